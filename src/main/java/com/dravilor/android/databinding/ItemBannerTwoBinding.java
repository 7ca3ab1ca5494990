/*
 * Binds a card layout that holds one image view and exposes both views to callers as public
 * fields; there are no data variables to push into them. Every static inflate and bind factory
 * ends in the constructor. The constructor maps the view tree into a two-slot array, takes the
 * card from slot 0 and the image from slot 1, then marks the binding dirty. The dirty flag is the
 * only state the class keeps; it is guarded by the object's lock and cleared when executeBindings
 * runs.
 */
package com.dravilor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;

public class ItemBannerTwoBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;

	@Nullable
	private static final SparseIntArray viewsWithIds = new SparseIntArray();

	static {
		// The image view is found by this id, not by tag, and placed in slot 1 of the bindings
		// array.
		viewsWithIds.put(R.id.bbs_img_sdv, 1);
	}

	/**
	 * Starts with every bit set; the constructor's call to invalidateAll narrows it to 0x1 before
	 * any rebind.
	 */
	private long dirtyFlags = -1;

	@NonNull
	public final SimpleDraweeView bbsImage;

	@NonNull
	public final CardView card;

	public ItemBannerTwoBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 2, includes,
				viewsWithIds);
		this.bbsImage = (SimpleDraweeView) bindings[1];
		this.card = (CardView) bindings[0];
		// The plain tag on the root is cleared here, and setRootTag then records this binding on
		// the root view instead.
		this.card.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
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
			// Reads and clears the flags in one locked step, so a flag set from another thread is
			// not lost between the read and the reset. With no views to update, clearing is the
			// only effect, and hasPendingBindings returns false afterward.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

	}

	@NonNull
	public static ItemBannerTwoBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBannerTwoBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return (ItemBannerTwoBinding) DataBindingUtil.inflate(inflater,
				R.layout.item_banner_two, root, attachToRoot,
				bindingComponent);
	}

	@NonNull
	public static ItemBannerTwoBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBannerTwoBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(R.layout.item_banner_two, null, false),
				bindingComponent);
	}

	@NonNull
	public static ItemBannerTwoBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBannerTwoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Only a view inflated from this layout carries this tag. A null tag or another layout's
		// tag, such as one from item_consume_image, fails the check and throws.
		if (!"layout/item_banner_two_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		return new ItemBannerTwoBinding(bindingComponent, view);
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
