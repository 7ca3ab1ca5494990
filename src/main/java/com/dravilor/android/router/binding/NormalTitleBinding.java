/*
 * Binds the common title layout to a BackViewModel: the view model's title fills titleView, and
 * its finishActivity becomes the back button's click action. Changes are tracked as bits in
 * dirtyFlags. setViewModel, property notifications from the observed view model and invalidateAll
 * set these bits, and executeBindings updates only the views they affect. The static inflate and
 * bind methods build an instance from the layout or from a view already tagged for it.
 */
package com.dravilor.android.router.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.router.R;
import com.dravilor.android.router.state.BackViewModel;

public class NormalTitleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the three views without binding expressions to slots 3 to 5 of the bindings array;
     * slots 0 to 2 come from the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.normal_title_common_rl, 3);
        sViewsWithIds.put(R.id.normal_title_right_iv, 4);
        sViewsWithIds.put(com.dravilor.android.R.id.normal_title_right_tv, 5);
    }
    // views
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout titleContainer;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView rightButton;
    @NonNull
    public final TextView rightText;
    // variables
    private ClickHandler clickHandler;
    @Nullable
    private BackViewModel viewModel;

    // flag 0 (0x1L): viewModel, flag 1 (0x2L): viewModel title, flag 2 (0x4L): invalidate all
    private long dirtyFlags = -1L;
    public NormalTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed fields; slot 0 holds the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds);
        this.titleView = (TextView) bindings[2];
        // Clearing the tags removes the binding markers once these views are in their slots.
        this.titleView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleContainer = (RelativeLayout) bindings[3];
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.rightButton = (ImageView) bindings[4];
        this.rightText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 12 is accepted and goes to setViewModel; any other id returns false.
        if (12 == variableId) {
            setViewModel((BackViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable BackViewModel viewModel) {
        // Moves observed slot 0 to the new view model, so property changes from the old one stop
        // marking this binding dirty.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public BackViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((BackViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks the whole view model with bit 1, and field id 9 marks only the title with
     * bit 2; any other field returns false and requests no rebind.
     */
    private boolean onViewModelChanged(BackViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            }
            case 9: {
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset under the lock, so a change arriving during the pass sets
        // fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        NormalTitleBinding.ClickHandler viewModelClick = null;
        BackViewModel viewModel = this.viewModel;

        // The title depends on every bit (mask 7) and the click listener only on bits 1 and 4
        // (mask 5); a title-only change leaves 2, which refreshes the text and keeps the existing
        // listener.
        if ((dirtyFlags & 7) != 0) {



                if (viewModel != null) {
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getTitle();
                }
        }
        if ((dirtyFlags & 5) != 0) {



                // One ClickHandler is reused across passes and pointed at the current view model.
                if (viewModel != null) {
                    // read viewModel::click
                    viewModelClick = (((clickHandler == null) ? (clickHandler = new ClickHandler()) : clickHandler).setViewModel(viewModel));
                }
        }
        // batch finished
        if ((dirtyFlags & 7) != 0) {

            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
        }
        if ((dirtyFlags & 5) != 0) {

            // With a null view model viewModelClick stays null, which removes the back button's
            // listener.
            this.backButton.setOnClickListener(viewModelClick);
        }
    }
    public static class ClickHandler implements View.OnClickListener {
        private BackViewModel viewModel;
        /**
         * Returns null for a null view model, so the caller sets no listener.
         */
        public ClickHandler setViewModel(BackViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.finishActivity(view);
        }
    }
    @NonNull
    public static NormalTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NormalTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NormalTitleBinding)DataBindingUtil.inflate(inflater, R.layout.normal_title_common_databinding, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NormalTitleBinding inflateDefault(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NormalTitleBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bindWithComponent(inflater.inflate(R.layout.normal_title_common_databinding, null, false), bindingComponent);
    }
    @NonNull
    public static NormalTitleBinding bindDefault(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NormalTitleBinding bindWithComponent(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's binding tag can be bound; any other view throws, and
        // the message shows the tag found.
        if (!"layout/normal_title_common_databinding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NormalTitleBinding(bindingComponent, view);
    }
}
