/*
 * Shows one key data point: its value, unit and tip text, plus an avatar and an icon whose
 * visibility follows the data. A nullable KeypointBean arrives through setKeypoint or through
 * setVariable with id 12, which sets bit 0x1 in dirtyFlags and requests a rebind; invalidateAll
 * sets bit 0x2 instead. executeBindings takes and clears the flags under the object's lock. When
 * either bit is set, it reads unit, explainInfo, tip, value and fixType from the bean, turns them
 * into three visibility values and applies them along with the texts. A fixType of 2 shows the
 * avatar alone, and any other fixType shows the tip, value and unit instead, so the two groups are
 * never visible together.
 */
package com.dravilor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.mobile.model.bean.SupportItemDataKeyBean;
import com.dravilor.mobile.widget.DinRegularTextView;

public class ItemParterDataBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;

	@Nullable
	private static final SparseIntArray viewsWithIds = null;

	/**
	 * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x2.
	 */
	private long dirtyFlags = -1;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final SimpleDraweeView avatar;

	@NonNull
	private final LinearLayout tipLayout;

	@NonNull
	public final TextView tip;

	@NonNull
	public final LinearLayout container;

	@NonNull
	public final DinRegularTextView unitText;

	@NonNull
	public final DinRegularTextView valueText;

	@Nullable
	private SupportItemDataKeyBean.KeypointBean keypoint;

	public ItemParterDataBinding(DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Seven slots, filled from the layout's tags: container 0, avatar 1, tip layout 2, value
		// 3, unit 4, tip 5, icon 6.
		final Object[] bindings = mapBindings(bindingComponent, root, 7, includes,
				viewsWithIds);
		this.icon = (ImageView) bindings[6];
		this.icon.setTag(null);
		this.avatar = (SimpleDraweeView) bindings[1];
		this.avatar.setTag(null);
		this.tipLayout = (LinearLayout) bindings[2];
		this.tipLayout.setTag(null);
		this.tip = (TextView) bindings[5];
		this.tip.setTag(null);
		this.container = (LinearLayout) bindings[0];
		this.container.setTag(null);
		this.unitText = (DinRegularTextView) bindings[4];
		this.unitText.setTag(null);
		this.valueText = (DinRegularTextView) bindings[3];
		this.valueText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x2 is distinct from the 0x1 that setKeypoint sets, so either cause passes the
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
		// Any id other than 12 is left alone and false is returned, telling the caller this
		// binding has no such variable.
		if (12 == variableId) {
			setKeypoint((SupportItemDataKeyBean.KeypointBean) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setKeypoint(@Nullable SupportItemDataKeyBean.KeypointBean keypoint) {
		// The field is written before the flag is raised, so the rebind that follows reads the new
		// bean. Notifying id 12 informs property-change callbacks registered on this binding.
		this.keypoint = keypoint;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(12);
		super.requestRebind();
	}

	@Nullable
	public SupportItemDataKeyBean.KeypointBean getKeypoint() {
		return this.keypoint;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			// Reads and clears the flags in one locked step, so a flag set from another thread
			// during the swap is kept for the next pass.
			this.dirtyFlags = 0;
		}
		int keypointExplainInfoEmptyVisibility = 0;
		int keypointFixTypeNot2Visibility = 0;
		int keypointFixType2Visibility = 0;
		java.lang.String keypointExplainInfo = null;
		java.lang.String keypointUnit = null;
		int keypointFixType = 0;
		// Reading the field once means every value in this pass comes from the same bean, even if
		// setKeypoint runs meanwhile.
		com.dravilor.mobile.model.bean.SupportItemDataKeyBean.KeypointBean keypoint = this.keypoint;
		java.lang.String keypointTip = null;
		java.lang.String keypointValue = null;

		if ((dirtyFlags & 0x3L) != 0) {

			// With a null keypoint the strings stay null and fixType keeps its default of 0. The
			// pass then treats it as a non-2 type with an empty explanation.
			if (keypoint != null) {
				// read keypoint.unit
				keypointUnit = keypoint.getUnit();
				// read keypoint.explainInfo
				keypointExplainInfo = keypoint.getExplainInfo();
				// read keypoint.tip
				keypointTip = keypoint.getTip();
				// read keypoint.value
				keypointValue = keypoint.getValue();
				// read keypoint.fixType
				keypointFixType = keypoint.getFixType();
			}

			// read TextUtils.isEmpty(keypoint.explainInfo)
			boolean keypointExplainInfoEmpty = TextUtils
					.isEmpty(keypointExplainInfo);
			// read keypoint.fixType == 2
			boolean keypointFixTypeIs2 = keypointFixType == 2;
			// read keypoint.fixType != 2
			boolean keypointFixTypeNot2 = keypointFixType != 2;
			if ((dirtyFlags & 0x3L) != 0) {
				if (keypointExplainInfoEmpty) {
					dirtyFlags |= 0x20L;
				} else {
					dirtyFlags |= 0x10L;
				}
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if (keypointFixTypeIs2) {
					dirtyFlags |= 0x80L;
				} else {
					dirtyFlags |= 0x40L;
				}
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if (keypointFixTypeNot2) {
					dirtyFlags |= 0x8L;
				} else {
					dirtyFlags |= 0x4L;
				}
			}

			// read TextUtils.isEmpty(keypoint.explainInfo) ? View.GONE : View.VISIBLE
			keypointExplainInfoEmptyVisibility = keypointExplainInfoEmpty ? View.GONE
					: View.VISIBLE;
			// read keypoint.fixType == 2 ? View.GONE : View.VISIBLE
			keypointFixType2Visibility = keypointFixTypeIs2 ? View.GONE
					: View.VISIBLE;
			// read keypoint.fixType != 2 ? View.GONE : View.VISIBLE
			keypointFixTypeNot2Visibility = keypointFixTypeNot2 ? View.GONE
					: View.VISIBLE;
		}
		// batch finished
		if ((dirtyFlags & 0x3L) != 0) {

			// Example: an explainInfo of null or "" hides the icon with GONE, and any non-empty
			// text shows it.
			this.icon.setVisibility(keypointExplainInfoEmptyVisibility);
			// Example: with fixType 2 the avatar is VISIBLE, while the tip layout, unit and value
			// are GONE. With fixType 1, or a null keypoint, the avatar is GONE and those three are
			// VISIBLE.
			this.avatar.setVisibility(keypointFixTypeNot2Visibility);
			this.tipLayout
					.setVisibility(keypointFixType2Visibility);
			// The tip text is written in every pass, whether or not its layout is currently shown.
			TextViewBindingAdapter.setText(this.tip, keypointTip);
			TextViewBindingAdapter.setText(this.unitText, keypointUnit);
			this.unitText
					.setVisibility(keypointFixType2Visibility);
			// A null value or unit clears the text view rather than keeping the previous bean's
			// text.
			TextViewBindingAdapter.setText(this.valueText, keypointValue);
			this.valueText
					.setVisibility(keypointFixType2Visibility);
		}
	}

	@NonNull
	public static ItemParterDataBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemParterDataBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return (ItemParterDataBinding) DataBindingUtil.inflate(inflater,
				R.layout.item_parter_data, root, attachToRoot,
				bindingComponent);
	}

	@NonNull
	public static ItemParterDataBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemParterDataBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(R.layout.item_parter_data, null, false),
				bindingComponent);
	}

	@NonNull
	public static ItemParterDataBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemParterDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// A view from any other layout, or one with no tag, throws here, and the message shows the
		// tag that was found.
		if (!"layout/item_parter_data_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		return new ItemParterDataBinding(bindingComponent, view);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object,
			int fieldId) {
		return false;
	}
}
