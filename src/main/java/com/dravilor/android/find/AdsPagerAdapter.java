/*
 * Feeds advert banners into a recycling view pager: updateAdverts replaces or appends AdvertBean
 * items, and getView recycles a page view whose AdViewHolder sizes and loads the image and wires a
 * click handler. Clicks log analytics events chosen by sourceType, home or find page, then open a
 * project story, a shareable web page or a plain web page depending on the advert's type string.
 * When a JazzyViewPager is set, each instantiated page is registered with it by position.
 */
package com.dravilor.android.find;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.mine.settings.UrlActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.mobile.model.bean.AdvertBean;
import com.dravilor.mobile.refresh.LoadType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告
 */

public class AdsPagerAdapter extends RecyclingPagerAdapter {


    /**
     * Optional; while it is null, instantiateItem skips registering pages by position.
     */
    private JazzyViewPager viewPager;

    public AdsPagerAdapter(Activity activity, int sourceType) {
        this.activity = activity;
        this.sourceType = sourceType;
    }

    public void setViewPager(JazzyViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Backing list for getCount and getAdvert; a refresh swaps in a new list and a load-more
     * appends to the current one.
     */
    private List<AdvertBean> adverts = new ArrayList<>();
    private Activity activity;
    /**
     * Compared with AdSource.HOME and AdSource.FIND to pick the analytics event name and the page
     * source passed to the story screen.
     */
    private int sourceType;


    /**
     * REFRESH replaces the list with a copy of the given items, BOTTOM_LOAD_MORE appends them, and
     * any other type leaves the list unchanged but still notifies the pager. A null list throws on
     * both the REFRESH and BOTTOM_LOAD_MORE branches.
     */
    public void updateAdverts(List<AdvertBean> list, LoadType type) {
        if (LoadType.REFRESH == type) {
            adverts.clear();
            adverts = new ArrayList<>();
            for (AdvertBean advertBean : list) {
                adverts.add(advertBean);
            }
        } else if (LoadType.BOTTOM_LOAD_MORE == type) {
            if (!list.isEmpty()) {
                try {
                    for (AdvertBean advertBean : list) {
                        adverts.add(advertBean);
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // The recycling base class builds or reuses the page first; it is then tagged in the
        // JazzyViewPager so that pager can look the page up by position.
        Object page = super.instantiateItem(container, position);
        if(viewPager != null) {
            viewPager.setObjectForPosition(page,position);
        }
        return page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        AdViewHolder holder = null;
        // A view is inflated only when there is none to recycle; the holder is stored as its tag
        // so a recycled view reuses it.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_advert, null);
            holder = new AdViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }
        // Both binds run every time because a recycled view may still hold an earlier advert's
        // image and click listener.
        holder.bindImage(position);
        holder.bindClick(position);
        return convertView;
    }

    @Override
    public int getCount() {
        return (adverts == null) ? 0 : adverts.size();
    }


    /**
     * Holds the banner image view of one page and binds it to the advert at a given position.
     */
    final class AdViewHolder {
        SimpleDraweeView image;

        AdViewHolder(View view) {
            image = (SimpleDraweeView) view.findViewById(R.id.ads_bg_iv);
        }

        /**
         * 设置banner图片高度并加载图片
         */
        public void bindImage(int position) {
            // getAdvert returns null only when the list is null; an out-of-range position throws
            // instead.
            AdvertBean advert = getAdvert(position);
            if (advert == null) {
                return;
            }
            try {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                ViewGroup.LayoutParams params = image.getLayoutParams();
                // Height keeps a 640:360 ratio to screen width, with integer division: a
                // 1080-pixel-wide screen gives 1080 * 360 / 640 = 607 pixels.
                int height = dm.widthPixels * 360 / 640;
                params.height = height;
                image.setLayoutParams(params); //  根据屏幕宽度按比例设置图片高度
            }catch (Exception e) {
                e.printStackTrace();
            }finally {
                    // The image still loads when sizing fails, with the loading drawable shown
                    // until it arrives.
                    if(advert != null)
                        ImageLoader2.displayImage(advert.getPhoto(), image, R.drawable.loading);
            }

        }

        public void bindClick(final int position) {
            final AdvertBean advert = getAdvert(position);
            if (advert != null)
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Analytics run only while an activity is held; the map records the banner
                        // position and share title, and a general click event follows.
                        if (activity != null) {
                            HashMap<String, String> map = new HashMap<>();
                            // String concatenation turns the position into text, and a null share
                            // title into the text null.
                            map.put("number", "" + position);
                            map.put("name", "" + advert.getShareTitle());
                            if (sourceType == AdSource.HOME) {
                                AnalyticsHelper.onEvent(activity, "home_advert_v2", map); // 首页广告位
                            } else {
                                AnalyticsHelper.onEvent(activity, "find_advert_v2", map); // 发现页广告栏
                            }

                            AnalyticsHelper.onEvent(activity, "advertClick_v2");
                        }
                        if (AdType.TYPE_PROJECT.equals(advert.getType())) { //众筹项目
                            // Stays null when sourceType is neither HOME nor FIND.
                            String pageSource = null;
                            if (sourceType == AdSource.HOME) {
                                pageSource = "index_banner";
                            } else if (sourceType == AdSource.FIND) {
                                pageSource = "find_banner";
                            }
                            Navigator.openStory(advert.getProjectOrGroupId(), pageSource, null);

                        } else if (AdType.TYPE_SHARE.equals(advert.getType())) { //分享
                            ShareInforBean shareInforBean;
                            // Without a photo the share card uses the launcher icon resource;
                            // otherwise it uses the photo URL and passes -1 as the resource.
                            if (TextUtils.isEmpty(advert.getPhoto())) {
                                shareInforBean = new ShareInforBean(null, null,
                                        R.drawable.ic_launcher, advert.getShareTitle() + "【开始吧】",
                                        advert.getUrl(), advert.getShareContent());
                            } else {
                                shareInforBean = new ShareInforBean(advert.getPhoto(), null, -1,
                                        advert.getShareTitle() + "【开始吧】",
                                        advert.getUrl(), advert.getShareContent());
                            }

                            UrlActivity.launch(activity, advert.getUrl(), null, true, shareInforBean);

                        }
                        else if (AdType.TYPE_URL.equals(advert.getType())) {
                            // Plain link adverts open UrlActivity with only the url extra; any
                            // other type string, TYPE_ACTIVITY included, falls through with no
                            // navigation.
                            Intent intent = new Intent(activity, UrlActivity.class);
                            intent.putExtra("url", advert.getUrl());
                            activity.startActivity(intent);
                        }
                    }
                });
        }
    }

    /**
     * Returns null only when the list is null; an out-of-range position throws
     * IndexOutOfBoundsException from the list.
     */
    public AdvertBean getAdvert(int position) {
        if (adverts == null)
            return null;
        return adverts.get(position);
    }

    /**
     * 广告类型
     */
    public static final class AdType {
        /**
         * Type codes compared with equals against AdvertBean.getType() in the click handler.
         */
        public final static String TYPE_PROJECT = "1"; //众筹项目
        public final static String TYPE_ACTIVITY = "2";
        public final static String TYPE_SHARE = "3"; //带分享的链接
        public final static String TYPE_URL = "4"; //链接
    }

    public class AdSource {
        //广告位置来源:1首页；2发现页；
        public static final int HOME = 1;
        public static final int FIND = 2;
    }
}
