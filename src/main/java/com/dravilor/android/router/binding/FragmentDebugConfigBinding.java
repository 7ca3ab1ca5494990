/*
 * Connects the debug configuration screen's views to a DebugConfigHandler presenter. Seven of the
 * presenter's ObservableFields set the text of labelFirst, labelThird and valueFirst and the
 * checked state of four check boxes. Clicks and checked changes on the views go back to presenter
 * methods. Pending changes are kept as bits in mDirtyFlags, which setPresenter, invalidateAll and
 * onFieldChange set and executeBindings reads and clears in one pass after requestRebind. The
 * constructor only builds the callback objects and calls invalidateAll, so the first
 * executeBindings both attaches the listeners and pushes every value.
 */
package com.dravilor.android.router.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.android.router.debugconfig.DebugConfigHandler;

/**
 * Implements both callback listener interfaces, so each view event arrives here with a small
 * integer id and one of the two _internalCallback methods dispatches it.
 */
public class FragmentDebugConfigBinding extends ViewDataBinding
        implements OnCheckedChangeListener.Listener, OnClickListener.Listener {

    /**
     * Both null: the layout declares no included layouts and no views looked up by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView valueFirst;
    @NonNull
    public final TextView valueSecond;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final TextView labelFirst;
    @NonNull
    private final TextView labelSecond;
    @NonNull
    private final TextView labelThird;
    @NonNull
    private final CheckBox checkFirst;
    @NonNull
    private final CheckBox checkSecond;
    @NonNull
    private final CheckBox checkThird;
    @NonNull
    private final CheckBox checkFourth;
    @Nullable
    private final View.OnClickListener clickListener2;
    @Nullable
    private final View.OnClickListener clickListener9;
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener checkListener8;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener checkListener7;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener checkListener6;
    @Nullable
    private final View.OnClickListener clickListener5;
    @Nullable
    private final View.OnClickListener clickListener4;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener checkListener10;
    @Nullable
    private final View.OnClickListener clickListener3;
    /**
     * Bits 0x1 to 0x40 match observable slots 0 to 6 (bit = 1 << slot), 0x80 means the presenter
     * was replaced and 0x100 asks for a full rebind including listener wiring. Always read or
     * written under synchronized(this). It starts at -1, but the constructor's invalidateAll
     * replaces that with 0x100.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private DebugConfigHandler presenter;

    public FragmentDebugConfigBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of observable slots, one per presenter ObservableField registered in
        // executeBindings under ids 0 to 6.
        super(bindingComponent, root, 7);
        // Maps the 10 views into an array by index. The index order (0 the ScrollView, 1
        // valueFirst, 2 labelFirst, 4 valueSecond, 6 to 9 the check boxes) is not the field order,
        // so the casts below must keep these exact indices.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);

        this.scrollView = (ScrollView) bindings[0];
        // Each view's tag is cleared once its view has been mapped.
        this.scrollView.setTag(null);

        this.labelFirst = (TextView) bindings[2];
        this.labelFirst.setTag(null);

        this.labelSecond = (TextView) bindings[3];
        this.labelSecond.setTag(null);

        this.labelThird = (TextView) bindings[5];
        this.labelThird.setTag(null);

        this.checkFirst = (CheckBox) bindings[6];
        this.checkFirst.setTag(null);

        this.checkSecond = (CheckBox) bindings[7];
        this.checkSecond.setTag(null);

        this.checkThird = (CheckBox) bindings[8];
        this.checkThird.setTag(null);

        this.checkFourth = (CheckBox) bindings[9];
        this.checkFourth.setTag(null);

        this.valueFirst = (TextView) bindings[1];
        this.valueFirst.setTag(null);

        this.valueSecond = (TextView) bindings[4];
        this.valueSecond.setTag(null);

        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);

        // Each callback carries the id that the _internalCallback switches use: 1 to 5 and 9 are
        // clicks, 6 to 8 and 10 are checked changes. An id with no matching switch case is
        // ignored.
        this.clickListener2 = new OnClickListener(this, 2);
        this.clickListener9 = new OnClickListener(this, 9);
        this.clickListener1 = new OnClickListener(this, 1);
        this.checkListener8 = new OnCheckedChangeListener(this, 8);
        this.checkListener7 = new OnCheckedChangeListener(this, 7);
        this.checkListener6 = new OnCheckedChangeListener(this, 6);
        this.clickListener5 = new OnClickListener(this, 5);
        this.clickListener4 = new OnClickListener(this, 4);
        this.checkListener10 = new OnCheckedChangeListener(this, 10);
        this.clickListener3 = new OnClickListener(this, 3);
        // Schedules the first full bind (0x100), and only that pass attaches these callbacks to
        // the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x100 alone is enough because every mask in executeBindings
            // contains it, so all seven values are re-read and the listeners re-attached.
            this.mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit waits for executeBindings, which clears them all at once.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 13 is presenter's variable id, the same id passed to notifyPropertyChanged. Any other id
        // returns false and stores nothing.
        if (13 == variableId) {
            setPresenter((DebugConfigHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable DebugConfigHandler presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // 0x80 is part of every per-field mask, so the next pass re-reads all seven fields and
            // re-registers each slot against the new presenter's ObservableFields.
            this.mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(13);

        // Only schedules the work; the views change later, when executeBindings runs.
        super.requestRebind();
    }

    @Nullable
    public DebugConfigHandler getPresenter() {
        return presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, and each case
        // marks bit 1 << slot. A slot outside 0 to 6 returns false, which means no rebind.
        switch (localFieldId) {
            case 0 :
                return onFourthCheckedChanged((ObservableField) object, fieldId);
            case 1 :
                return onValueFirstChanged((ObservableField) object, fieldId);
            case 2 :
                return onSecondCheckedChanged((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onFirstCheckedChanged((ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onThirdTextChanged((ObservableField<String>) object, fieldId);
            case 5 :
                return onLabelFirstChanged((ObservableField<String>) object, fieldId);
            case 6 :
                return onThirdCheckedChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onFourthCheckedChanged(ObservableField<Boolean> fourthChecked, int fieldId) {
        // Only property id 0, the id an ObservableField reports when its value is set, marks the
        // slot dirty. Any other id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onValueFirstChanged(ObservableField<String> valueFirstText, int fieldId) {
        // Slot 1 maps to bit 0x2, and the handlers below follow the same rule, slot n to bit 1 <<
        // n, up to slot 6 and 0x40.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondCheckedChanged(ObservableField<Boolean> secondChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onFirstCheckedChanged(ObservableField<Boolean> firstChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onThirdTextChanged(ObservableField<String> thirdText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onLabelFirstChanged(ObservableField<String> labelFirstText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onThirdCheckedChanged(ObservableField<Boolean> thirdChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Takes and clears the bits together under the lock. A change that arrives while the views
        // are being updated sets a fresh bit and causes a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Defaults for values that are not recomputed. Each one is written to its view only under
        // the same mask that assigns it, so a default never overwrites a view.
        boolean fourthChecked = false;
        String labelFirstText = null;
        String valueFirstText = null;
        boolean secondChecked = false;
        boolean firstChecked = false;
        String labelThirdText = null;
        boolean thirdChecked = false;
        DebugConfigHandler presenter = this.presenter;

        // 0x1ff is the union of all nine bits. Each inner mask combines one field's bit with 0x80
        // and 0x100; for example 0x181 = 0x100 | 0x80 | 0x1 for fourthChecked.
        if ((dirtyFlags & 0x1ffL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {

                ObservableField<Boolean> presenterFourthChecked
                        = presenter != null ? presenter.fourthChecked : null;
                // Points slot 0 at the current presenter's field, so later sets on that field
                // arrive as onFieldChange(0, ...). With a null presenter the slot is registered to
                // null, and safeUnbox turns the missing value into false.
                updateRegistration(0, presenterFourthChecked);

                fourthChecked = DynamicUtil.safeUnbox(presenterFourthChecked != null ? presenterFourthChecked.get() : null);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                ObservableField<String> presenterValueFirstText
                        = presenter != null ? presenter.valueFirstText : null;
                updateRegistration(1, presenterValueFirstText);

                // Stays null when the presenter or its field is null, and that null is what
                // setText receives below.
                valueFirstText = presenterValueFirstText != null ? presenterValueFirstText.get() : null;
            }
            if ((dirtyFlags & 0x184L) != 0) {

                ObservableField<Boolean> presenterSecondChecked
                        = presenter != null ? presenter.secondChecked : null;
                updateRegistration(2, presenterSecondChecked);

                secondChecked = DynamicUtil.safeUnbox(presenterSecondChecked != null ? presenterSecondChecked.get() : null);
            }
            // Example: presenter.firstChecked.set(true) leads to onFieldChange(3, ..., 0), which
            // sets 0x8. Here 0x8 & 0x188 is non-zero, so only this block and the matching
            // setChecked run, and the other six views are left untouched.
            if ((dirtyFlags & 0x188L) != 0) {

                ObservableField<Boolean> presenterFirstChecked
                        = presenter != null ? presenter.firstChecked : null;
                updateRegistration(3, presenterFirstChecked);

                firstChecked = DynamicUtil.safeUnbox(presenterFirstChecked != null ? presenterFirstChecked.get() : null);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                ObservableField<String> presenterLabelThirdText
                        = presenter != null ? presenter.labelThirdText : null;
                updateRegistration(4, presenterLabelThirdText);

                labelThirdText = presenterLabelThirdText != null ? presenterLabelThirdText.get() : null;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                ObservableField<String> presenterLabelFirstText
                        = presenter != null ? presenter.labelFirstText : null;
                updateRegistration(5, presenterLabelFirstText);

                labelFirstText = presenterLabelFirstText != null ? presenterLabelFirstText.get() : null;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                ObservableField<Boolean> presenterThirdChecked
                        = presenter != null ? presenter.thirdChecked : null;
                updateRegistration(6, presenterThirdChecked);

                thirdChecked = DynamicUtil.safeUnbox(presenterThirdChecked != null ? presenterThirdChecked.get() : null);
            }
        }
        // Listeners are attached only on a full rebind, not when the presenter changes. The
        // callbacks read this.presenter at event time, so they follow later setPresenter calls
        // without re-attaching.
        if ((dirtyFlags & 0x100L) != 0) {

            this.labelFirst.setOnClickListener(this.clickListener2);

            this.labelSecond.setOnClickListener(this.clickListener3);

            this.labelThird.setOnClickListener(this.clickListener5);

            // A null InverseBindingListener means the check box state is not written back into
            // firstChecked automatically; it reaches the presenter only through checkListener6 and
            // onCheckFirstChanged.
            CompoundButtonBindingAdapter.setListeners(this.checkFirst, this.checkListener6, (InverseBindingListener) null);

            CompoundButtonBindingAdapter.setListeners(this.checkSecond, this.checkListener7, (InverseBindingListener) null);

            // checkThird gets both a click callback (id 9) and a checked-change callback (id 8),
            // so a tap reaches the presenter through onCheckThirdClick and onCheckThirdChanged.
            this.checkThird.setOnClickListener(this.clickListener9);
            CompoundButtonBindingAdapter.setListeners(this.checkThird, this.checkListener8, (InverseBindingListener) null);

            CompoundButtonBindingAdapter.setListeners(this.checkFourth, this.checkListener10, (InverseBindingListener) null);

            this.valueFirst.setOnClickListener(this.clickListener1);

            this.valueSecond.setOnClickListener(this.clickListener4);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // Each view update uses the same mask as the block that loaded its value, so a view is
            // set only when its value was recomputed in this pass.
            TextViewBindingAdapter.setText(this.labelFirst, labelFirstText);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.labelThird, labelThirdText);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // CompoundButtonBindingAdapter.setChecked only calls setChecked when the state
            // differs. A state change does fire the checked-change listener attached above, so a
            // value pushed from the presenter comes back to it through onCheckFirstChanged.
            CompoundButtonBindingAdapter.setChecked(this.checkFirst, firstChecked);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkSecond, secondChecked);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkThird, thirdChecked);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkFourth, fourthChecked);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.valueFirst, valueFirstText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int id, View sender) {
        // Dispatches on the id each OnClickListener was built with in the constructor. The
        // presenter is read once into a local, and the event is dropped while it is null.
        switch (id) {
            case 1: {

                DebugConfigHandler presenter = this.presenter;

                boolean case1 = (presenter != null);
                if (case1) {
                    presenter.onValueFirstClick(sender);
                }
                break;
            }
            case 2: {

                DebugConfigHandler presenter = this.presenter;

                boolean case2 = (presenter != null);
                if (case2) {
                    presenter.onLabelFirstClick(sender);
                }
                break;
            }
            case 3: {

                DebugConfigHandler presenter = this.presenter;

                boolean case3 = (presenter != null);
                if (case3) {
                    presenter.onLabelSecondClick(sender);
                }
                break;
            }
            case 4: {

                DebugConfigHandler presenter = this.presenter;

                boolean case4 = (presenter != null);
                if (case4) {
                    presenter.onValueSecondClick(sender);
                }
                break;
            }
            case 5: {

                DebugConfigHandler presenter = this.presenter;

                boolean case5 = (presenter != null);
                if (case5) {
                    presenter.onLabelThirdClick(sender);
                }
                break;
            }
            case 9: {

                DebugConfigHandler presenter = this.presenter;

                boolean case9 = (presenter != null);
                if (case9) {
                    presenter.onCheckThirdClick(sender);
                }
                break;
            }
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int id, CompoundButton sender, boolean value) {
        // Same pattern for checked changes. Id 10 passes only the new state, while ids 6 to 8 also
        // pass the check box.
        switch (id) {
            case 10: {

                DebugConfigHandler presenter = this.presenter;

                boolean case10 = (presenter != null);
                if (case10) {
                    presenter.onCheckFourthChanged(value);
                }
                break;
            }
            case 6: {

                DebugConfigHandler presenter = this.presenter;

                boolean case6 = (presenter != null);
                if (case6) {
                    presenter.onCheckFirstChanged(sender, value);
                }
                break;
            }
            case 7: {

                DebugConfigHandler presenter = this.presenter;

                boolean case7 = (presenter != null);
                if (case7) {
                    presenter.onCheckSecondChanged(sender, value);
                }
                break;
            }
            case 8: {

                DebugConfigHandler presenter = this.presenter;

                boolean case8 = (presenter != null);
                if (case8) {
                    presenter.onCheckThirdChanged(sender, value);
                }
                break;
            }
        }
    }


    @NonNull
    public static FragmentDebugConfigBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default DataBindingComponent. The four-argument form inflates
        // R.layout.fragment_debug_config through DataBindingUtil and can attach the result to
        // parent.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDebugConfigBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_debug_config, parent, attachToParent, bindingComponent);
    }

    @NonNull
    public static FragmentDebugConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDebugConfigBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the tag check there applies.
        return bind(inflater.inflate(R.layout.fragment_debug_config, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentDebugConfigBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDebugConfigBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. Any other view fails here with a
        // RuntimeException before a single view is cast.
        if (!"layout/fragment_debug_config_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDebugConfigBinding(bindingComponent, view);
    }
}
