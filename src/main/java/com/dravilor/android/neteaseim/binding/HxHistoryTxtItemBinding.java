/*
 * Data-binding class for one text history row: it maps the avatar, nickname, time and message
 * views from nim_txt_item_hx_history and fills the three text views from an HXHistoryResp.Result.
 * setResult stores the result, sets dirty bit 1 and requests a rebind, while invalidateAll sets
 * bit 4. executeBindings acts when either bit in mask 5 is set and copies message, nick and send
 * time into the views. The view model is only stored and plays no part in binding, and the avatar
 * is exposed as a field but never written here.
 */
package com.dravilor.android.neteaseim.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.neteaseim.R;
import com.dravilor.android.neteaseim.common.ui.imageview.HeadImageView;
import com.dravilor.android.neteaseim.dravilor.hxhistory.HxItemListener;
import com.dravilor.mobile.model.response.HXHistoryResp;

public class HxHistoryTxtItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final HeadImageView avatar;
    @Nullable
    private HXHistoryResp.Result result;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView nickText;
    @NonNull
    public final TextView timeText;
    @Nullable
    private HxItemListener viewModel;
    /**
     * Bit 1 marks a changed result and bit 4 a full invalidation; the starting value of -1 sets
     * both, so the first executeBindings writes the text.
     */
    private long dirtyFlags = -1L;

    public HxHistoryTxtItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Only the avatar is looked up by id, at slot 4, through viewIds; slots 1 to 3 are the
        // text views, found through the tags mapBindings reads, which is why the constructor
        // clears those tags next.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds);
        this.avatar = (HeadImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each tag is cleared once its view is mapped; the avatar, found by id, keeps its own tag.
        this.mboundView0.setTag(null);
        this.messageText = (TextView) bindings[3];
        this.messageText.setTag(null);
        this.nickText = (TextView) bindings[1];
        this.nickText.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies inside mask 5, so a full invalidation rewrites all three texts.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 maps to the result and id 11 to the view model; each cast throws on a wrong type,
        // and other ids return false.
        if (3 == variableId) {
            this.setResult((HXHistoryResp.Result) variable);
        } else if (11 == variableId) {
            this.setViewModel((HxItemListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setResult(@Nullable HXHistoryResp.Result result) {
        this.result = result;
        synchronized (this) {
            // Sets bit 1 under the lock. For example, flags of 0 become 1, and 1 & 5 is non-zero,
            // so the next executeBindings copies the new text.
            this.dirtyFlags |= 1L;
        }

        // Property 3 is notified before the rebind is requested, so observers of this binding hear
        // of the new result.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public HXHistoryResp.Result getResult() {
        return this.result;
    }

    public void setViewModel(@Nullable HxItemListener viewModel) {
        // Stores the listener only; no dirty bit is set and no rebind follows.
        this.viewModel = viewModel;
    }

    @Nullable
    public HxItemListener getViewModel() {
        return this.viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // The result is read into a local after the flags are taken, so one pass works from a
        // single result even if setResult runs again in the meantime.
        HXHistoryResp.Result result = this.result;
        String resultMsg = null;
        String resultSendTime = null;
        String resultNick = null;
        // A null result leaves all three strings null, and they are still passed to the views
        // below instead of being skipped.
        if ((5L & dirtyFlags) != 0L && result != null) {
            resultMsg = result.getMsg();
            resultNick = result.getNick();
            resultSendTime = result.getSendTime();
        }

        // For example, flags of 4 from invalidateAll give 4 & 5 = 4, so the text is written, while
        // flags of 0 after a setViewModel-only change give 0 and nothing is written.
        if ((5L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.messageText, resultMsg);
            TextViewBindingAdapter.setText(this.nickText, resultNick);
            TextViewBindingAdapter.setText(this.timeText, resultSendTime);
        }
    }

    @NonNull
    public static HxHistoryTxtItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HxHistoryTxtItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates and binds directly; attachToRoot decides whether
        // the row is added to root.
        return (HxHistoryTxtItemBinding) android.databinding.DataBindingUtil.inflate(inflater, com.dravilor.android.R.layout.nim_txt_item_hx_history, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HxHistoryTxtItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HxHistoryTxtItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then routes through bind for the tag check.
        return bind(inflater.inflate(com.dravilor.android.R.layout.nim_txt_item_hx_history, null, false), bindingComponent);
    }

    @NonNull
    public static HxHistoryTxtItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HxHistoryTxtItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout fails here with a RuntimeException showing its actual tag.
        if (!"layout/nim_txt_item_hx_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HxHistoryTxtItemBinding(bindingComponent, view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes are never handled.
        return false;
    }

    static {
        viewIds.put(R.id.iv_head, 4);
    }
}
