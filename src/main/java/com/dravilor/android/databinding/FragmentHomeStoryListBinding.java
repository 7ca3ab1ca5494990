/*
 * Binds the story list layout. Its root LinearLayout holds an included title bar with its own
 * binding, plus a RefreshLayout, a tab strip and a JazzyViewPager. The one variable is a
 * BackViewModel: setItem registers it for change callbacks and marks it dirty, and executeBindings
 * passes it on to the included title binding and then runs that binding's pending work.
 * Invalidation and the pending check both reach into the included binding, so the two bindings
 * refresh together.
 */
package com.dravilor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.dravilor.android.R;
import com.dravilor.android.widget.PagerSlidingTabStrip;
import com.dravilor.android.router.binding.NormalTitleBinding;
import com.dravilor.android.router.state.BackViewModel;
import com.dravilor.refresh.RefreshLayout;

public class FragmentHomeStoryListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root (slot 0) includes the title layout into slot 1, and the three ids take slots 2
        // to 4, for five slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"normal_title_common_databinding"}, new int[]{1}, new int[]{R.layout.normal_title_common_databinding});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.tab, 3);
        sViewsWithIds.put(R.id.pager, 4);
    }

    @NonNull
    public final JazzyViewPager viewPager;
    @NonNull
    public final RefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final PagerSlidingTabStrip tabStrip;
    /**
     * Binding of the included title layout. The constructor reads it from slot 1 and calls
     * setContainedBinding to mark it as contained in this binding.
     */
    @Nullable
    private final NormalTitleBinding viewModel;
    @Nullable
    private BackViewModel item;
    /**
     * Starts at -1 so a bind is pending from the start. Bit 0x1 marks the item as replaced or
     * changed, and 0x2 marks a full rebind.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeStoryListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // The 1 reserves one observable slot, which updateRegistration in setItem uses for the
        // item.
        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        viewModel = (NormalTitleBinding) bindings[1];
        setContainedBinding(viewModel);
        viewPager = (JazzyViewPager) bindings[4];
        refreshLayout = (RefreshLayout) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag((Object) null);
        tabStrip = (PagerSlidingTabStrip) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static FragmentHomeStoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, boolean attachToParent) {

        return inflate(inflater, group, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeStoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, boolean attachToParent, @Nullable DataBindingComponent component) {
        return (FragmentHomeStoryListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_home_story_list, group, attachToParent, component);
    }

    @NonNull
    public static FragmentHomeStoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeStoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.fragment_home_story_list, null, false), component);
    }

    @NonNull
    public static FragmentHomeStoryListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeStoryListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if (!"layout/fragment_home_story_list_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        return new FragmentHomeStoryListBinding(component, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // Also invalidates the included binding, so a full rebind refreshes the title bar too.
        viewModel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title binding counts as well, even when this binding's own
        // flags are zero.
        if (viewModel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 10 is accepted, the same id setItem reports. Other ids return false. A value that is
     * not a BackViewModel throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setItem((BackViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable BackViewModel item) {
        // Registration comes before the field write: slot 0 stops listening to the previous item
        // and starts listening to this one. A null item only removes the old listener.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public BackViewModel getItem() {
        return item;
    }

    /**
     * Slot 0 is the item registered in setItem. Changes reported from any other slot are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((BackViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 sets bit 0x1 and returns true, which tells the base class to schedule a
     * rebind. Any other field id is ignored and returns false.
     */
    private boolean onChangeItem(BackViewModel item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The current item is handed to the title binding only when bit 0x1 or 0x2 is set.
     * executeBindingsOn then always runs, so the title binding's own pending changes are applied
     * in the same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BackViewModel item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
            viewModel.setViewModel(item);
        }
        executeBindingsOn(viewModel);
    }
}
