/*
 * Pages a list of shopping guides in a WrapContentHeightViewPager, inflating one guide card per
 * position. instantiateItem binds the guide and shows its DESC label as a tag. It also wires a
 * click that opens the guide's page and records an event tagged with the category id. The first
 * page whose image gets a height sets the pager's default height. The pager reference is then
 * cleared so no later page resizes it.
 */
package com.norvomex.android.mall_category.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.norvomex.android.mall_category.R;
import com.norvomex.android.mall_category.databinding.ItemMallCategoryShoppingGuideBinding;
import com.norvomex.android.mall_category.model.CategoryInfo;
import com.norvomex.android.mall_category.view.WrapContentHeightViewPager;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.mall_category.GoodsGuideBean;

import java.util.List;

public class BannerPageAdapter extends PagerAdapter {
  private List<GoodsGuideBean> guides;
  private Context context;
  /**
   * Non-null only until the pager's height has been set; a null value means sizing is done.
   */
  private WrapContentHeightViewPager pager;

  public BannerPageAdapter(Context context, List<GoodsGuideBean> goodsGuides, CategoryInfo categoryInfo, WrapContentHeightViewPager viewPager) {
    this.context = context;
    guides = goodsGuides;
    pager = viewPager;
    this.categoryInfo = categoryInfo;
  }

  @Override
  public int getCount() {
    return guides.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    final ItemMallCategoryShoppingGuideBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.item_mall_category_shopping_guide, container, false);
    binding.setGoodsGuide(guides.get(position));
    if (pager != null) {
      // Size the pager once, from the first page whose image gets measured
      binding.image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // Kept until that image has a height (or the pager is already sized), then removed.
          if (pager != null && binding.image.getHeight() == 0) {
            return true;
          }
          // Removed before sizing, so this listener does its work at most once per page view.
          binding.image.getViewTreeObserver().removeOnPreDrawListener(this);
          if (pager != null) {
            synchronized (pager) {
              if (pager != null) {
                int height;
                // Example: with an image 300 high and dp2px returning 360 for 120, Lollipop and
                // later get 660. Older versions add dp2px of 160 instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                  height = binding.image.getHeight() + AppUtils.dp2px(context, 120);
                } else {
                  height = binding.image.getHeight() + AppUtils.dp2px(context, 160);
                }
                if (height != 0) {
                  pager.setDefaultHeight(height);
                  pager = null;
                }
              }
            }
          }
          return true;
        }
      });
    }
    final GoodsGuideBean goodsGuide = guides.get(position);
    boolean hasDesc = false;
    if (goodsGuide != null && goodsGuide.getLabelInfo() != null && goodsGuide.getLabelInfo().size() > 0) {
      for (GoodsGuideBean.TagBean tagBean : goodsGuide.getLabelInfo()) {
        // Every DESC label with a named first item rewrites the tag, so the last such label wins;
        // items after the first one are ignored.
        if ("DESC".equals(tagBean.type)) {
          if (tagBean.items != null && tagBean.items.size() > 0) {
            if (tagBean.items.get(0)!=null && !TextUtils.isEmpty(tagBean.items.get(0).name)) {
              binding.tag.setText("# " + tagBean.items.get(0).name);
              hasDesc = true;
            }
          }
        }
      }
    }
    // The card is hidden unless a DESC name was found, so guides without one show no empty tag.
    if (hasDesc) {
      binding.cardView.setVisibility(View.VISIBLE);
    } else {
      binding.cardView.setVisibility(View.GONE);
    }
    binding.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Navigator.openMallPageDetail(goodsGuide.getPageId());
        // The event is logged only when a CategoryInfo was supplied; position is the page index in
        // guides.
        if (categoryInfo != null) {
          Navigator.recordBusiness(20101, 10, "pro_id", categoryInfo.getId(), "index", position, "id", goodsGuide.getPageId());
        }
      }
    });
    container.addView(binding.getRoot());
    return binding.getRoot();
  }

  private CategoryInfo categoryInfo;

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // instantiateItem returns the root view itself, which is why isViewFromObject compares by
    // identity and why this cast holds.
    container.removeView((View) object);
  }

}
