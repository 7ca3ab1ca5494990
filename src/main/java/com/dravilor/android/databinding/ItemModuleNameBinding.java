/*
 * Shows a module's title and subtitle in two text views, filled from a nullable ModuleName value.
 * The value arrives through setModuleName or through setVariable with id 7. Setting it records bit
 * 0x1 in dirtyFlags, notifies listeners and requests a rebind, while invalidateAll records bit 0x2
 * instead. When the rebind runs, executeBindings takes and clears the flags under the object's
 * lock; if either bit is set, it copies both strings from the value onto the views. The three
 * views are private, so callers reach the data only through the setter and getter.
 */
package com.dravilor.android.databinding;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;

public class ItemModuleNameBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;

	@Nullable
	private static final SparseIntArray viewsWithIds = null;

	private long dirtyFlags = -1;

	@Nullable
	private HomeDataV4Bean.ModuleName moduleName;

	@NonNull
	private final LinearLayout container;

	@NonNull
	private final TextView title;

	@NonNull
	private final TextView subTitle;

	public ItemModuleNameBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 3, includes,
				viewsWithIds);
		this.container = (LinearLayout) bindings[0];
		this.container.setTag(null);
		this.title = (TextView) bindings[1];
		this.title.setTag(null);
		this.subTitle = (TextView) bindings[2];
		this.subTitle.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x2 is distinct from the 0x1 that setModuleName sets, so either cause passes the
			// 0x3 test in executeBindings.
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Any id other than 7 is left alone and false is returned, telling the caller this binding
		// has no such variable.
		if (7 == variableId) {
			setModuleName((HomeDataV4Bean.ModuleName) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setModuleName(@Nullable HomeDataV4Bean.ModuleName moduleName) {
		// The field is written before the flag is raised, so the rebind that follows reads the new
		// value. Notifying id 7 informs property-change callbacks registered on this binding.
		this.moduleName = moduleName;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Nullable
	public HomeDataV4Bean.ModuleName getModuleName() {
		return this.moduleName;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		java.lang.String moduleNameSubTitle = null;
		java.lang.String moduleNameTitle = null;
		// Reading the field once keeps the title and subtitle in one pass from the same object,
		// even if setModuleName runs meanwhile.
		com.dravilor.mobile.model.bean.HomeDataV4Bean.ModuleName moduleName = this.moduleName;

		// Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so both
		// strings are read. If no value was ever set, they stay null.
		if ((dirtyFlags & 0x3L) != 0) {

			// A null ModuleName leaves both strings null, so the two text views are cleared rather
			// than the read throwing.
			if (moduleName != null) {
				// read moduleName.subTitle
				moduleNameSubTitle = moduleName.subTitle;
				// read moduleName.title
				moduleNameTitle = moduleName.title;
			}
		}
		// batch finished
		if ((dirtyFlags & 0x3L) != 0) {

			TextViewBindingAdapter.setText(this.title, moduleNameTitle);
			TextViewBindingAdapter.setText(this.subTitle, moduleNameSubTitle);
		}
	}

	@NonNull
	public static ItemModuleNameBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemModuleNameBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return (ItemModuleNameBinding) DataBindingUtil.inflate(inflater,
				R.layout.item_module_name, root, attachToRoot,
				bindingComponent);
	}

	@NonNull
	public static ItemModuleNameBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemModuleNameBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(R.layout.item_module_name, null, false),
				bindingComponent);
	}

	@NonNull
	public static ItemModuleNameBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemModuleNameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// A view from any other layout, or one with no tag, throws here, and the message shows the
		// tag that was found.
		if (!"layout/item_module_name_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		return new ItemModuleNameBinding(bindingComponent, view);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object,
			int fieldId) {
		return false;
	}
}
