/*
 * Connects the password layout's views to two bound objects, a popup listener and a keyboard view
 * model, and pushes their values into those views. Each setter stores its object, sets a bit in
 * dirtyFlags under a lock and requests a rebind. executeBindings later takes and clears those bits
 * and updates only the views that depend on the changed object. The view model drives the
 * visibility of the left icon, back button and error area and the text of three views. The
 * listener receives back-button clicks through a reused ClickHandler, and static inflate and bind
 * methods create instances from the layout.
 */
package com.dravilor.mobile.widget.password;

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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.android.widget.PasswordPopupWindow;
import com.dravilor.mobile.widget.PasswordKeyboardView;
import com.dravilor.mobile.widget.R;

public class PasswordViewBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings is given null for them.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to binding slots 7 to 15 for views that are looked up by id; slots 0 to 6 come
     * from views that the layout tags for binding.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linear_pass, 7);
        sViewsWithIds.put(R.id.tv_pass1, 8);
        sViewsWithIds.put(R.id.tv_pass2, 9);
        sViewsWithIds.put(R.id.tv_pass3, 10);
        sViewsWithIds.put(R.id.tv_pass4, 11);
        sViewsWithIds.put(R.id.tv_pass5, 12);
        sViewsWithIds.put(R.id.tv_pass6, 13);
        sViewsWithIds.put(R.id.space_line, 14);
        sViewsWithIds.put(R.id.gv_keybord, 15);
    }

    @Nullable
    private PasswordPopupWindow.PasswordPopupListener presenter;
    @Nullable
    private PasswordKeyboardView.PasswordViewModel keyboardListener;
    /**
     * Created the first time a non-null presenter is bound and reused afterward, so changing the
     * presenter does not allocate a new listener.
     */
    private ClickHandler presenterClickListener;

    /**
     * Bit 0x1 marks the presenter as changed, 0x2 the view model and 0x4 everything. The -1 start
     * value is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout linearPass;
    @NonNull
    public final GridView keyboardGrid;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    private final LinearLayout errorLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    private final TextView titleText;
    @NonNull
    public final View spaceLine;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView passText1;
    @NonNull
    public final TextView passText2;
    @NonNull
    public final TextView passText3;
    @NonNull
    public final TextView passText4;
    @NonNull
    public final TextView passText5;
    @NonNull
    public final TextView passText6;

    /**
     * The 16 passed to mapBindings is the slot count, the highest index 15 plus one. Tagged views
     * have their tags cleared after lookup, setRootTag links the root to this binding, and
     * invalidateAll schedules a first full bind.
     */
    public PasswordViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.keyboardGrid = (GridView) bindings[15];
        this.leftIcon = (ImageView) bindings[1];
        this.leftIcon.setTag(null);
        this.backButton = (ImageView) bindings[3];
        this.backButton.setTag(null);
        this.linearPass = (LinearLayout) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorLayout = (LinearLayout) bindings[4];
        this.errorLayout.setTag(null);
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.spaceLine = (View) bindings[14];
        this.confirmButton = (Button) bindings[6];
        this.confirmButton.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.passText1 = (TextView) bindings[8];
        this.passText2 = (TextView) bindings[9];
        this.passText3 = (TextView) bindings[10];
        this.passText4 = (TextView) bindings[11];
        this.passText5 = (TextView) bindings[12];
        this.passText6 = (TextView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting only 0x4 still matches both the 0x5 and 0x6 masks in executeBindings, so every bound
     * view is updated on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any change bit is set, that is after a setter or invalidateAll and before
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 6 and 12 are routed to the typed setters; any other id returns false, telling the caller
     * this binding has no such variable. An object of the wrong type throws ClassCastException on
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case 6:
                setPresenter((PasswordPopupWindow.PasswordPopupListener) variable);
                return true;
            case 12:
                setKeyboardListener((PasswordKeyboardView.PasswordViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets bit 0x1, so the next pass reassigns only the back button's click listener and leaves
     * the view model's views alone.
     */
    public void setPresenter(@Nullable PasswordPopupWindow.PasswordPopupListener presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public PasswordPopupWindow.PasswordPopupListener getPresenter() {
        return presenter;
    }

    /**
     * Sets bit 0x2, which selects the visibility and text updates in executeBindings but not the
     * click listener.
     */
    public void setKeyboardListener(@Nullable PasswordKeyboardView.PasswordViewModel keyboardListener) {
        this.keyboardListener = keyboardListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public PasswordKeyboardView.PasswordViewModel getKeyboardListener() {
        return keyboardListener;
    }

    /**
     * Copies and clears the flags under the lock, so a setter running during this pass sets fresh
     * bits and causes another pass instead of being lost. Both fields are read once into locals,
     * so one pass works on one consistent pair of values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int keyboardListenerLeftIconVisibleVisibilityLeftIconVisibleINVISIBLEVISIBLE = 0;
        int keyboardListenerShowCloseButtonVisibilityShowCloseButtonINVISIBLEVISIBLE = 0;
        ClickHandler presenterClickListener = null;
        PasswordPopupWindow.PasswordPopupListener presenter = this.presenter;
        String keyboardListenerHintString = null;
        PasswordKeyboardView.PasswordViewModel keyboardListener = this.keyboardListener;
        int keyboardListenerErrorTextIsEmptyViewVISIBLEGONE = 0;
        boolean keyboardListenerErrorTextIsEmpty = false;
        boolean keyboardListenerLeftIconVisible = false;
        boolean keyboardListenerShowCloseButton = false;
        String keyboardListenerErrorText = null;
        String keyboardListenerTitle = null;

        // The 0x5 mask matches a presenter change or a full invalidate. With a null presenter the
        // local listener stays null, and the back button's click listener is cleared further down.
        if ((dirtyFlags & 0x5L) != 0) {
                if (presenter != null) {
                    // read presenter::onViewClicked
                    if (this.presenterClickListener == null) {
                        this.presenterClickListener = new ClickHandler();
                    }
                    presenterClickListener = this.presenterClickListener.setPresenter(presenter);
                } else {
                    presenterClickListener = null;
                }
        }
        // When the view model is null the locals keep their defaults: false gives INVISIBLE for
        // both icons, TextUtils.isEmpty(null) is true so the error area becomes GONE, and null
        // text is set on all three text views.
        if ((dirtyFlags & 0x6L) != 0) {
                if (keyboardListener != null) {
                    // read keyboardListener.hint
                    keyboardListenerHintString = keyboardListener.hint;
                    // read keyboardListener.leftIconVisible
                    keyboardListenerLeftIconVisible = keyboardListener.secure;
                    // read keyboardListener.errorText
                    keyboardListenerErrorText = keyboardListener.errorText;
                    // read keyboardListener.showCloseButton
                    keyboardListenerShowCloseButton = keyboardListener.cancelable;
                    // read keyboardListener.title
                    keyboardListenerTitle = keyboardListener.title;
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(keyboardListenerLeftIconVisible) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(keyboardListenerShowCloseButton) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read android.text.TextUtils.isEmpty(keyboardListener.errorText)
            keyboardListenerErrorTextIsEmpty = android.text.TextUtils.isEmpty(keyboardListenerErrorText);
            if((dirtyFlags & 0x6L) != 0) {
                if(keyboardListenerErrorTextIsEmpty) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read keyboardListener.leftIconVisible ? View.VISIBLE : View.INVISIBLE
                keyboardListenerLeftIconVisibleVisibilityLeftIconVisibleINVISIBLEVISIBLE = ((keyboardListenerLeftIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read keyboardListener.showCloseButton ? View.VISIBLE : View.INVISIBLE
                keyboardListenerShowCloseButtonVisibilityShowCloseButtonINVISIBLEVISIBLE = ((keyboardListenerShowCloseButton) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read android.text.TextUtils.isEmpty(keyboardListener.errorText) ? View.GONE : View.VISIBLE
                keyboardListenerErrorTextIsEmptyViewVISIBLEGONE = ((keyboardListenerErrorTextIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The view model's secure flag shows or hides leftIcon and cancelable does the same for
        // backButton, with INVISIBLE keeping their space. A non-empty errorText makes errorLayout
        // VISIBLE and also becomes the confirm button's text. hint goes to titleText and title to
        // subtitleText. For example, cancelable true with a null errorText gives a VISIBLE back
        // button and a GONE error area.
        if ((dirtyFlags & 0x6L) != 0) {
            this.leftIcon.setVisibility(keyboardListenerLeftIconVisibleVisibilityLeftIconVisibleINVISIBLEVISIBLE);
            this.backButton.setVisibility(keyboardListenerShowCloseButtonVisibilityShowCloseButtonINVISIBLEVISIBLE);
            this.errorLayout.setVisibility(keyboardListenerErrorTextIsEmptyViewVISIBLEGONE);
            TextViewBindingAdapter.setText(this.titleText, keyboardListenerHintString);
            TextViewBindingAdapter.setText(this.confirmButton, keyboardListenerErrorText);
            TextViewBindingAdapter.setText(this.subtitleText, keyboardListenerTitle);
        }
        // The listener is reassigned only for presenter changes or a full bind, so a view-model
        // update alone never replaces the click handler.
        if ((dirtyFlags & 0x5L) != 0) {
            this.backButton.setOnClickListener(presenterClickListener);
        }
    }
    /**
     * Uses the default binding component and lets the caller choose whether the view is attached
     * to root.
     */
    @NonNull
    public static PasswordViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PasswordViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PasswordViewBinding)DataBindingUtil.inflate(inflater, R.layout.layout_password_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so parent layout params are not applied, then binds the detached
     * view through the tag-checking bind method.
     */
    @NonNull
    public static PasswordViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_password_view, null, false), bindingComponent);
    }
    @NonNull
    public static PasswordViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a root view carrying this layout's binding tag. Any other view, including one
     * with no tag, fails with RuntimeException before a binding is built.
     */
    @NonNull
    public static PasswordViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/layout_password_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PasswordViewBinding(bindingComponent, view);
    }

    /**
     * No observable fields are registered, since the constructor passes 0 to the superclass, so
     * there is no field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards back-button clicks to the presenter that executeBindings placed in it.
     */
    public static class ClickHandler implements View.OnClickListener {
        private PasswordPopupWindow.PasswordPopupListener presenter;
        /**
         * Returns null for a null value, so the caller's listener becomes null instead of this
         * handler holding no presenter.
         */
        public ClickHandler setPresenter(PasswordPopupWindow.PasswordPopupListener value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.presenter.onViewClicked(view);
        }
    }
}
