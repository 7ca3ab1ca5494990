/*
 * Binds a layout whose root is a single image view, exposed as the public image field, with no
 * data variables. One pair of inflate overloads goes through DataBindingUtil with a parent and an
 * attach choice. The other pair inflates without a parent and passes the view to bind, which
 * checks the root's layout tag before constructing. The constructor maps a one-slot array, takes
 * the image from slot 0 and marks the binding dirty. executeBindings only clears that flag under
 * the object's lock.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;

public class ItemConsumeImageBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;

	/**
	 * No view is looked up by id; the only view is the root itself, which lands in slot 0.
	 */
	@Nullable
	private static final SparseIntArray viewsWithIds = null;

	private long dirtyFlags = -1;

	@NonNull
	public final SimpleDraweeView image;

	public ItemConsumeImageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 1, includes,
				viewsWithIds);
		this.image = (SimpleDraweeView) bindings[0];
		this.image.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x1 is the only flag bit used. Any nonzero value makes hasPendingBindings report
			// true until executeBindings resets it to 0.
			dirtyFlags = 0x1L;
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
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

	}

	@NonNull
	public static ItemConsumeImageBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemConsumeImageBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return (ItemConsumeImageBinding) DataBindingUtil.inflate(inflater,
				R.layout.item_consume_image, root, attachToRoot,
				bindingComponent);
	}

	@NonNull
	public static ItemConsumeImageBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemConsumeImageBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// With no parent, the root's layout attributes from the XML are not applied against any
		// container. Use the overload taking a ViewGroup when the view will sit inside a list or
		// layout.
		return bind(inflater.inflate(R.layout.item_consume_image, null, false),
				bindingComponent);
	}

	@NonNull
	public static ItemConsumeImageBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemConsumeImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// A view from any other layout, or one with no tag, throws here, and the message shows the
		// tag that was found.
		if (!"layout/item_consume_image_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		return new ItemConsumeImageBinding(bindingComponent, view);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object,
			int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		return variableSet;
	}
}
