/*
 * Drives an auto-scrolling image banner inside a home feed row, either the main banner or the flow
 * banner as chosen by isFlow. The constructor sizes the banner from the screen width and a height
 * ratio. bindItem hands a copy of the configs to the banner widget together with a Fresco-based
 * image loader and a click listener. Clicks go through handleBannerClick, which opens a target by
 * actType and sends analytics. BannerActType holds the actType strings, which BannerAdapter also
 * uses.
 */
package com.dravilor.android.main.home.view.holder;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.MainActivity;
import com.dravilor.android.R;
import com.dravilor.android.databinding.HomeItemBannerBinding;
import com.dravilor.android.router.base.BindingViewHolder;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerViewHolder extends BindingViewHolder<HomeItemBannerBinding,List<HomeDataV4Bean.BannerConfig>> {
    /**
     * Set once in the constructor; it selects shadow visibility, the page-stat source and the
     * analytics event name.
     */
    private boolean isFlow = false;//是否是流量banner

    public BannerPagerViewHolder(HomeItemBannerBinding binding, float ratio, boolean isFlow) {
        super(binding);
        this.isFlow = isFlow;
        try {
            DisplayMetrics display = new DisplayMetrics();
            // The width comes from the top activity's display. For a 1080 px screen at density 3
            // with ratio 0.4242, the width is 1080 - 120 = 960 and the height is (int)(960 *
            // 0.4242) = 407 px; the flow ratio 0.2749 gives 263 px.
            ActivityStack.getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
            int width = display.widthPixels - AppUtils.dpToPx(binding.banner.getContext() , 40);
            ViewGroup.LayoutParams layoutParams = binding.banner.getLayoutParams();
            layoutParams.height = (int)(width * ratio);
            binding.banner.setLayoutParams(layoutParams);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if (isFlow) {
            getBinding().shadowImage.setVisibility(View.GONE);
        } else {
            getBinding().shadowImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null config ends here with no analytics. Otherwise the target is opened first, and then
     * one analytics event carrying the position is sent, even when actType matches no known type.
     */
    public void handleBannerClick(View view, HomeDataV4Bean.BannerConfig item, int position) {
        if (item == null) {
            return;
        }

        if (BannerActType.TYPE_PROJECT.equals(item.actType)) {
            // Project clicks are recorded under "flowBanner" or "banner1" so the two banners can
            // be told apart in page stats; both open with the same "index_banner" source.
            if (isFlow) {
                PageStatBean.setEnterAndExtras(view.getContext(), "flowBanner", "" + position);
            } else {
                PageStatBean.setEnterAndExtras(view.getContext(), "banner1", "" + position);
            }

            Navigator.openStoryMoreMarker(item.actValue, "index_banner", "" + position, null);
        } else if (BannerActType.TYPE_H5.equals(item.actType)) {
            Navigator.openUrl(item.actValue);
        } else if (BannerActType.TYPE_PAGE.equals(item.actType)) {
            Navigator.openMallPageDetail(item.actValue);
        } else if (BannerActType.TYPE_THEME.equals(item.actType)) {
            Navigator.openTopicDetail(item.actValue);
        } else if (BannerActType.TYPE_ITEM.equals(item.actType)) {
            Navigator.openMallItemDetail(item.actValue);
        } else if (BannerActType.TYPE_BBS.equals(item.actType)) {
            // The tab switch happens only when the clicked view sits in a MainActivity; elsewhere
            // the click sends analytics and does nothing else.
            if (view.getContext() instanceof MainActivity) {
                ((MainActivity) getBinding().banner.getContext()).switchTab(MainActivity.TAB_MSG_INDEX, null, false);
            }
        } else if (BannerActType.TYPE_MALL.equals(item.actType)) {
            if (view.getContext() instanceof MainActivity) {
                ((MainActivity) getBinding().banner.getContext()).switchTab(MainActivity.TAB_FIND_INDEX, null, false);
            }
        }

        if (isFlow) {
            MobclickAgent.onEvent(view.getContext(), "HOME_BANNER_CLICK_5", position+"");
        } else {
            MobclickAgent.onEvent(view.getContext(), "KSHomeAdvert_Project", position+"");
        }
    }

    @Override
    public void bindItem(List<HomeDataV4Bean.BannerConfig> item, int pos) {
        boundPosition = pos;
        // The copy is final and captured by the click listener, so a click indexes exactly the
        // list given to this bind; a null list gives an empty banner.
        final List<HomeDataV4Bean.BannerConfig> images = new ArrayList<>();
        if (item != null) {
            images.addAll(item);
        }

        getBinding().banner.setImages(images)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, View imageView) {
                        loadImage(context, path, (ImageView) imageView);
                    }

                    public void loadImage(Context context, Object path, ImageView imageView) {
                        if (path instanceof HomeDataV4Bean.BannerConfig) {
                            ImageLoader2.displayImage(((HomeDataV4Bean.BannerConfig) path).pic,
                                    (SimpleDraweeView) imageView, R.drawable.loading);
                        }
                    }

                    @Override
                    public ImageView createImageView(Context context) {
                        // Each page is a SimpleDraweeView cropped around focus point (0,1), the
                        // bottom-left corner in Fresco's relative coordinates, so that corner
                        // stays in view; paths that are not a BannerConfig are never loaded.
                        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
                        if (simpleDraweeView.getHierarchy() != null) {
                            simpleDraweeView.getHierarchy().setActualImageScaleType(
                                    ScalingUtils.ScaleType.FOCUS_CROP);
                            simpleDraweeView.getHierarchy().setActualImageFocusPoint(new PointF(0,1));
                        }
                        return simpleDraweeView;
                    }
                });
        getBinding().banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                handleBannerClick(getBinding().banner, images.get(position), position);
            }
        });

        // Pages advance every 3000 ms; start is called only after images, loader, listener and
        // delay are set, so the banner begins with this bind's setup.
        getBinding().banner.setDelayTime(3000);
        getBinding().banner.start();

    }

    /**
     * Compared with BannerConfig.actType through equals on the constant, so matching is
     * case-sensitive and a null actType matches none.
     */
    public static final class BannerActType {
        /**
         *项目
         */
        public static final String TYPE_PROJECT = "project";
        /**
         *h5链接
         */
        public static final String TYPE_H5 = "h5";
        /**
         *积分商城专题
         */
        public static final String TYPE_PAGE = "page";
        /**
         *话题详情
         */
        public static final String TYPE_THEME = "theme";
        /**
         *商品详情
         */
        public static final String TYPE_ITEM = "item";
        /**
         *社区tab
         */
        public static final String TYPE_BBS = "bbs";
        /**
         *积分商城tab
         */
        public static final String TYPE_MALL = "mall";
    }
}
