/*
 * Gives typed access to the views of the fragment_login_by_pwd layout, which has no variables. A
 * static table assigns 24 view ids to slots 1 to 24. The constructor passes the table to
 * mapBindings and casts each filled slot, with the root in slot 0, into a final field. The inflate
 * overloads lead either through DataBindingUtil or through bind, and both paths reach the
 * constructor. The dirty flags record only that a rebind is pending, since executeBindings changes
 * no view.
 */
package com.dravilor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.widget.ClearEditText;

public class FragmentLoginByPwdBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Each entry names the slot a view id lands in. Slots run from 1 to 24 with 0 kept for the
     * root, and slot numbers here must match the indexes read in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.quick_login_back_iv, 2);
        sViewsWithIds.put(R.id.tv_test_config, 3);
        sViewsWithIds.put(R.id.content_ll, 4);
        sViewsWithIds.put(R.id.pass_login_tv, 5);
        sViewsWithIds.put(R.id.quick_login_top_ll, 6);
        sViewsWithIds.put(R.id.login_content_ll, 7);
        sViewsWithIds.put(R.id.quick_login_phone_et, 8);
        sViewsWithIds.put(R.id.quick_login_pwd_et, 9);
        sViewsWithIds.put(R.id.show_or_hide_pwd_cb, 10);
        sViewsWithIds.put(R.id.quick_login_forget_pwd, 11);
        sViewsWithIds.put(R.id.quick_login_btn, 12);
        sViewsWithIds.put(R.id.quick_login_agree_cb, 13);
        sViewsWithIds.put(R.id.quick_login_agreement_tv, 14);
        sViewsWithIds.put(R.id.login_bottom_ll, 15);
        sViewsWithIds.put(R.id.login_type_weixin, 16);
        sViewsWithIds.put(R.id.login_weixin_iv, 17);
        sViewsWithIds.put(R.id.login_type_weibo, 18);
        sViewsWithIds.put(R.id.login_weibo_iv, 19);
        sViewsWithIds.put(R.id.login_type_qq, 20);
        sViewsWithIds.put(R.id.login_qq_iv, 21);
        sViewsWithIds.put(R.id.login_type_choice, 22);
        sViewsWithIds.put(R.id.login_choice_iv, 23);
        sViewsWithIds.put(R.id.tv_login_type, 24);
    }
    /**
     * Every bit is set at creation so a rebind is pending at once. invalidateAll sets 0x1, and
     * executeBindings sets 0.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final LinearLayout loginBottomLayout;
    @NonNull
    public final ImageView loginChoiceImage;
    @NonNull
    public final LinearLayout loginContentLayout;
    @NonNull
    public final ImageView loginQqImage;
    @NonNull
    public final ImageView loginTypeChoice;
    @NonNull
    public final ImageView loginTypeQq;
    @NonNull
    public final ImageView loginTypeWeibo;
    @NonNull
    public final ImageView loginTypeWeixin;
    @NonNull
    public final ImageView loginWeiboImage;
    @NonNull
    public final ImageView loginWeixinImage;
    @NonNull
    public final TextView passLoginText;
    @NonNull
    public final CheckBox quickLoginAgreeCheckBox;
    @NonNull
    public final TextView quickLoginAgreementText;
    @NonNull
    public final ImageView quickLoginBackImage;
    @NonNull
    public final Button quickLoginButton;
    @NonNull
    public final TextView quickLoginForgetPwdText;
    @NonNull
    public final ClearEditText quickLoginPhoneEdit;
    /**
     * Slot 9 is a plain EditText, while slot 8 is cast to ClearEditText. Swapping those view
     * classes in the layout makes the constructor's casts fail.
     */
    @NonNull
    public final EditText quickLoginPwdEdit;
    @NonNull
    public final LinearLayout quickLoginTopLayout;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final CheckBox showOrHidePwdCheckBox;
    @NonNull
    public final RelativeLayout toolBar;
    @NonNull
    public final TextView loginTypeText;
    @NonNull
    public final TextView testConfigText;

    public FragmentLoginByPwdBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 25 is one more than the highest slot in the table, 24, because slot 0 holds the
        // root. Adding a view at slot 25 requires raising this to 26.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.contentLayout = ((RelativeLayout) bindings[4]);
        this.loginBottomLayout = ((LinearLayout) bindings[15]);
        this.loginChoiceImage = ((ImageView) bindings[23]);
        this.loginContentLayout = ((LinearLayout) bindings[7]);
        this.loginQqImage = ((ImageView) bindings[21]);
        this.loginTypeChoice = ((ImageView) bindings[22]);
        this.loginTypeQq = ((ImageView) bindings[20]);
        this.loginTypeWeibo = ((ImageView) bindings[18]);
        this.loginTypeWeixin = ((ImageView) bindings[16]);
        this.loginWeiboImage = ((ImageView) bindings[19]);
        this.loginWeixinImage = ((ImageView) bindings[17]);
        this.passLoginText = ((TextView) bindings[5]);
        this.quickLoginAgreeCheckBox = ((CheckBox) bindings[13]);
        this.quickLoginAgreementText = ((TextView) bindings[14]);
        this.quickLoginBackImage = ((ImageView) bindings[2]);
        this.quickLoginButton = ((Button) bindings[12]);
        this.quickLoginForgetPwdText = ((TextView) bindings[11]);
        this.quickLoginPhoneEdit = ((ClearEditText) bindings[8]);
        this.quickLoginPwdEdit = ((EditText) bindings[9]);
        this.quickLoginTopLayout = ((LinearLayout) bindings[6]);
        // The root comes from slot 0. Clearing its plain tag removes the marker that bind
        // compares, so a second bind on this view throws.
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.showOrHidePwdCheckBox = ((CheckBox) bindings[10]);
        this.toolBar = ((RelativeLayout) bindings[1]);
        this.loginTypeText = ((TextView) bindings[24]);
        this.testConfigText = ((TextView) bindings[3]);
        // Records this binding on the root view for later lookup through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * No observable fields are registered, so any field id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            default: return false;
        }
    }

    /**
     * Resets the flags to the single bit 0x1 under the lock, then schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit remains. The read is locked, matching invalidateAll and
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies and zeroes the flags in one synchronized step. No view takes a bound value, so
     * nothing follows.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentLoginByPwdBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil performs both the inflation and, when attachToRoot is true, the attachment
     * to root. It returns the binding type registered for fragment_login_by_pwd.
     */
    @NonNull
    public static FragmentLoginByPwdBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentLoginByPwdBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_login_by_pwd, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentLoginByPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With a null parent, the inflated root gets no layout parameters from a container. bind then
     * checks the root's tag before building the binding.
     */
    @NonNull
    public static FragmentLoginByPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_login_by_pwd, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentLoginByPwdBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws a RuntimeException unless the view's tag equals this layout's marker string. A null
     * tag also fails, because equals on the literal returns false.
     */
    @NonNull
    public static FragmentLoginByPwdBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_login_by_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLoginByPwdBinding(bindingComponent, view);
    }

    /**
     * Always returns true and ignores the value, because this binding declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return true;
    }
}
