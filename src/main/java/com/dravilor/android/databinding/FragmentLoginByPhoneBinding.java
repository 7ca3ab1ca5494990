/*
 * Gives typed access to the views of the fragment_login_by_phone layout, which has no data
 * variables to bind. The static table maps 25 view ids to slots 1 to 25. The constructor passes
 * that table to mapBindings, which fills an array whose slot 0 is the root, and then casts each
 * slot into a public field. Callers obtain instances through the inflate or bind factories, all of
 * which end in the constructor. After that, the dirty-flag methods only track whether a rebind is
 * pending, because executeBindings writes to no view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.widget.VerifyCodeLinearLayout;
import com.dravilor.mobile.widget.ClearEditText;

public class FragmentLoginByPhoneBinding extends android.databinding.ViewDataBinding {

    /**
     * No other layouts are included, so mapBindings builds no nested bindings for this layout.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the slot it fills in the array from mapBindings. Slot 0 is reserved for
     * the root, so entries start at 1, and each must stay below the array size passed in the
     * constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.quick_login_back_iv, 2);
        sViewsWithIds.put(R.id.tv_test_config, 3);
        sViewsWithIds.put(R.id.content_ll, 4);
        sViewsWithIds.put(R.id.verify_login_tv, 5);
        sViewsWithIds.put(R.id.verify_login_tips, 6);
        sViewsWithIds.put(R.id.tv_phone_codes_hint, 7);
        sViewsWithIds.put(R.id.ll_phone_codes, 8);
        sViewsWithIds.put(R.id.reset_code_tv, 9);
        sViewsWithIds.put(R.id.quick_login_top_ll, 10);
        sViewsWithIds.put(R.id.login_content_ll, 11);
        sViewsWithIds.put(R.id.quick_login_phone_et, 12);
        sViewsWithIds.put(R.id.quick_login_btn, 13);
        sViewsWithIds.put(R.id.quick_login_agree_cb, 14);
        sViewsWithIds.put(R.id.quick_login_agreement_tv, 15);
        sViewsWithIds.put(R.id.login_bottom_ll, 16);
        sViewsWithIds.put(R.id.login_type_weixin, 17);
        sViewsWithIds.put(R.id.login_weixin_iv, 18);
        sViewsWithIds.put(R.id.login_type_weibo, 19);
        sViewsWithIds.put(R.id.login_weibo_iv, 20);
        sViewsWithIds.put(R.id.login_type_qq, 21);
        sViewsWithIds.put(R.id.login_qq_iv, 22);
        sViewsWithIds.put(R.id.login_type_choice, 23);
        sViewsWithIds.put(R.id.login_choice_iv, 24);
        sViewsWithIds.put(R.id.tv_login_type, 25);
    }
    /**
     * Starts with every bit set, so the binding counts as pending from the moment it exists.
     * invalidateAll narrows the flags to 0x1, and executeBindings resets them to 0.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final RelativeLayout contentLayout;
    /**
     * Slot 8 is held as the VerifyCodeLinearLayout type. If the layout puts a different view class
     * under ll_phone_codes, the cast in the constructor throws ClassCastException.
     */
    @NonNull
    public final VerifyCodeLinearLayout phoneCodesLayout;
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
    public final CheckBox quickLoginAgreeCheckBox;
    @NonNull
    public final TextView quickLoginAgreementText;
    @NonNull
    public final ImageView quickLoginBackImage;
    @NonNull
    public final Button quickLoginButton;
    @NonNull
    public final ClearEditText quickLoginPhoneEdit;
    @NonNull
    public final LinearLayout quickLoginTopLayout;
    @NonNull
    public final TextView resetCodeText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout toolBar;
    @NonNull
    public final TextView loginTypeText;
    @NonNull
    public final TextView phoneCodesHintText;
    @NonNull
    public final TextView testConfigText;
    @NonNull
    public final TextView verifyLoginTipsText;
    @NonNull
    public final TextView verifyLoginText;

    public FragmentLoginByPhoneBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 26 covers slot 0 for the root plus slots 1 to 25 from the table. A new view id
        // mapped to 26 would need this raised to 27, or its slot falls outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.contentLayout = ((RelativeLayout) bindings[4]);
        this.phoneCodesLayout = ((VerifyCodeLinearLayout) bindings[8]);
        this.loginBottomLayout = ((LinearLayout) bindings[16]);
        this.loginChoiceImage = ((ImageView) bindings[24]);
        this.loginContentLayout = ((LinearLayout) bindings[11]);
        this.loginQqImage = ((ImageView) bindings[22]);
        this.loginTypeChoice = ((ImageView) bindings[23]);
        this.loginTypeQq = ((ImageView) bindings[21]);
        this.loginTypeWeibo = ((ImageView) bindings[19]);
        this.loginTypeWeixin = ((ImageView) bindings[17]);
        this.loginWeiboImage = ((ImageView) bindings[20]);
        this.loginWeixinImage = ((ImageView) bindings[18]);
        this.quickLoginAgreeCheckBox = ((CheckBox) bindings[14]);
        this.quickLoginAgreementText = ((TextView) bindings[15]);
        this.quickLoginBackImage = ((ImageView) bindings[2]);
        this.quickLoginButton = ((Button) bindings[13]);
        this.quickLoginPhoneEdit = ((ClearEditText) bindings[12]);
        this.quickLoginTopLayout = ((LinearLayout) bindings[10]);
        this.resetCodeText = ((TextView) bindings[9]);
        // Slot 0 is the root. Its plain tag held the marker string that bind checked, so after it
        // is cleared here, calling bind again on the same view fails that check.
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.toolBar = ((RelativeLayout) bindings[1]);
        this.loginTypeText = ((TextView) bindings[25]);
        this.phoneCodesHintText = ((TextView) bindings[7]);
        this.testConfigText = ((TextView) bindings[3]);
        this.verifyLoginTipsText = ((TextView) bindings[6]);
        this.verifyLoginText = ((TextView) bindings[5]);
        // Stores this binding on the root view so DataBindingUtil can find the binding from the
        // view later.
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, which for this layout only clears the flag
        // again.
        invalidateAll();
    }

    /**
     * No observable fields are watched, so every change id is reported as unhandled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            default: return false;
        }
    }

    /**
     * The flag is written under the lock before the rebind is requested, so a rebind that reads
     * under the same lock sees it set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock the writers use. With no nested bindings, the flags
     * alone decide the answer.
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
     * Takes a copy of the flags and clears them in one locked step. No view depends on a variable,
     * so nothing is written afterwards.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Uses the app-wide default DataBindingComponent, which is null if none was set.
     */
    @NonNull
    public static FragmentLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true, and
     * returns the binding registered for this layout.
     */
    @NonNull
    public static FragmentLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater,@Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentLoginByPhoneBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_login_by_phone, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the root's parent layout parameters are not applied. The result
     * then goes through bind and its tag check.
     */
    @NonNull
    public static FragmentLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_login_by_phone, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentLoginByPhoneBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view tagged with this layout's marker string. Any other tag, null included,
     * throws a RuntimeException that names the tag found.
     */
    @NonNull
    public static FragmentLoginByPhoneBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_login_by_phone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLoginByPhoneBinding(bindingComponent, view);
    }

    /**
     * Reports every variable id as set while storing nothing, since this binding holds no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) { return true;
    }
}
