/*
 * Builds a full-screen popup that shows a shop as swipeable share posters and lets the user share,
 * save or copy the link for the poster on screen. The setters only store the shop fields. show()
 * then builds the pager pages from those fields, opens the window and slides the four action
 * buttons in. Handler messages drive the animations. Messages 0–3 slide the buttons in, messages
 * 4–7 slide them out, and the copy button's slide-out end dismisses the window. The pager listener
 * keeps currentPage up to date. That index chooses which page is screenshotted for sharing or
 * saving, and which analytics codes are recorded.
 */
package com.dravilor.android.router.common.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.CanvasRQ;
import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.basic.umeng.ShareSession;
import com.dravilor.android.router.R;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.media.ViewScreenshotSaver;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.json.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A PopupWindow that also handles clicks on the back icon and the four platform buttons.
 */
public class ShopSharePopup extends PopupWindow implements View.OnClickListener {
    private LinearLayout contentLayout;
    private ImageView backImage;
    private TextView titleText;
    private Activity activity;
    /**
     * Set by the caller and passed unchanged to the umeng share call as "um_share_listener".
     */
    private ShareSession shareListener;
    private LinearLayout weixinFriendLayout;
    private LinearLayout weixinCircleLayout;
    private LinearLayout saveLayout;
    private LinearLayout copyLayout;
    private View rootView;
    /**
     * Container inflated from view_shop_share that holds the ViewPager; it is added to
     * contentLayout on each show().
     */
    private View shareView;

    private Animation slideInAnimation;
    /**
     * Each button gets its own slide-out instance so the four can run at once with staggered
     * starts; only slideOutCopy has a listener attached.
     */
    private Animation slideOutFriend;
    private Animation slideOutCircle;
    private Animation slideOutSave;
    private Animation slideOutCopy;

    private String profileUrl;
    private String shopName;
    private String shopCategory;
    private String shopSubtitle;
    private String shareUrl;
    /**
     * The first URL goes to the first page builder; each later URL produces one extra poster page.
     */
    private List<String> imageUrls;
    private List<View> pageViews;
    /**
     * Index into pageViews of the selected pager page; it starts at 0 and is updated only by
     * onPageSelected.
     */
    private int currentPage = 0;

    /**
     * bindViews must run before setTitle and setListeners, because both use the views it looks up.
     */
    public ShopSharePopup(Activity context) {
        super(context);
        this.activity = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mInflater.inflate(R.layout.shop_share, null);
        this.setContentView(rootView);
        //设置窗口相关属性
        initWindow();

        //绑定组件
        bindViews();
        //设置显示内容
        setTitle();
        //设置事件监听
        setListeners();
    }

    /**
     * Sizes the window to the full display width in pixels and to match-parent height. It is made
     * focusable so key events reach the content view's key listener.
     */
    private void initWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x999999);
        setBackgroundDrawable(null);
    }

    private void bindViews() {
        backImage = (ImageView) rootView.findViewById(R.id.normal_title_left_iv);
        titleText = (TextView) rootView.findViewById(R.id.normal_title_center_tv);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.addview_ll);
        weixinFriendLayout = (LinearLayout) rootView.findViewById(R.id.platform_weixin_friend_ll);
        weixinCircleLayout = (LinearLayout) rootView.findViewById(R.id.platform_weixin_circle_ll);
        saveLayout = (LinearLayout) rootView.findViewById(R.id.platform_save_ll);
        copyLayout = (LinearLayout) rootView.findViewById(R.id.platform_copy_ll);

        // Out animations keep fill-after so each button stays at its end position once it has slid
        // away, instead of jumping back.
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_in_translate);
        slideOutFriend = AnimationUtils.loadAnimation(activity, R.anim.share_out_translate);
        slideOutFriend.setFillEnabled(true);
        slideOutFriend.setFillAfter(true);
        slideOutCircle = AnimationUtils.loadAnimation(activity, R.anim.share_out_translate);
        slideOutCircle.setFillEnabled(true);
        slideOutCircle.setFillAfter(true);
        slideOutSave = AnimationUtils.loadAnimation(activity, R.anim.share_out_translate);
        slideOutSave.setFillEnabled(true);
        slideOutSave.setFillAfter(true);
        slideOutCopy = AnimationUtils.loadAnimation(activity, R.anim.share_out_translate);
        slideOutCopy.setFillEnabled(true);
        slideOutCopy.setFillAfter(true);
    }

    /**
     * Builds one page per image URL: page 0 from view_shop_share_1 and pages 1..n-1 from
     * view_shop_share_2. For example, three URLs give three pages. A null or empty list still
     * gives the single first page.
     */
    private void setupPager() {
        //构造viewpager
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shareView = inflater.inflate(R.layout.view_shop_share, null);
        ViewPager pager = (ViewPager) shareView.findViewById(R.id.view_vp);
        pager.setPageMargin(0);
        // Keeps up to two pages on each side of the current one attached, so nearby pages are not
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(2);
        //第一页
        View page1 = inflater.inflate(R.layout.view_shop_share_1, null);
        pageViews = new ArrayList<View>();
        pageViews.add(page1);
        if(imageUrls != null && imageUrls.size() > 0) {
            fillFirstPage(page1, imageUrls.get(0));
        } else {
            fillFirstPage(page1, null);
        }
        //其余图片页
        for (int i= 0; imageUrls != null && i < imageUrls.size(); i++) {
            if(i != 0) {
                View pageX = inflater.inflate(R.layout.view_shop_share_2, null);
                pageViews.add(pageX);
                fillPage(pageX, imageUrls.get(i), i);
            }
        }
        // Only registers a layout listener; the real resizing happens after the pages are laid
        // out.
        fitPageSizes(pageViews);
        SharePagerAdapter adapter = new SharePagerAdapter(pageViews);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This index is read later by onClick and shareToPlatform.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Calling show() more than once inflates and adds another pager here.
        contentLayout.addView(shareView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Fills the first poster. The profile image is loaded from profileUrl on a new background
     * thread, and the bitmap is set on the main looper. If loading returns null, the empty_loading
     * drawable is decoded and shown instead.
     */
    private void fillFirstPage(View page1, String imageUrl) {
        final ImageView profileImage = (ImageView) page1.findViewById(R.id.shop_profile_iv);
        TextView nameText = (TextView) page1.findViewById(R.id.shop_name_tv);
        TextView descText = (TextView) page1.findViewById(R.id.shop_desc_tv);
        final ImageView qrImage = (ImageView) page1.findViewById(R.id.shop_url_iv);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapLoader.loadBitmap(profileUrl);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            profileImage.setImageBitmap(bitmap);
                        }
                    });
                }else {
                    final Bitmap bp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.empty_loading);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            profileImage.setImageBitmap(bp);
                        }
                    });
                }
            }
        }).start();

        nameText.setText(shopName);
        // String concatenation turns a null category or subtitle into the text "null"; the two
        // values are joined by a full-width comma.
        descText.setText(""+shopCategory+"，"+shopSubtitle);
        // Draws a 70dp square QR code for shareUrl with no centre icon, in color_3. A
        // WriterException is only printed, which leaves the QR image view unset.
        CanvasRQ rqc = new CanvasRQ(activity);
        final Bitmap qrBitmap;
        try {
            rqc.setUrl(shareUrl);
            rqc.setSize(AppUtils.dpToPx(activity, 70),AppUtils.dpToPx(activity, 70));
            rqc.setIconSize(AppUtils.dpToPx(activity, 0));
            rqc.setFOREGROUND_COLOR(activity.getResources().getColor(R.color.color_3));
            qrBitmap = rqc.createQrBitmap(shareUrl, null);
            qrImage.setImageBitmap(qrBitmap);
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a later poster page. The index i (1, 2 or 3) picks the name background drawable;
     * higher indexes keep the layout's default.
     */
    private void fillPage(View pageX, String imageUrl, int i) {
        SimpleDraweeView pageImage = (SimpleDraweeView) pageX.findViewById(R.id.shop_bg_sdv);
        TextView nameText = (TextView) pageX.findViewById(R.id.shop_name_tv);
        TextView descText = (TextView) pageX.findViewById(R.id.shop_desc_tv);
        final ImageView qrImage = (ImageView) pageX.findViewById(R.id.shop_url_iv);
        nameText.setText(shopName);
        if (i == 1) {
            nameText.setBackground(activity.getResources().getDrawable(R.drawable.shop_share_bg_1));
        }else if (i == 2) {
            nameText.setBackground(activity.getResources().getDrawable(R.drawable.shop_share_bg_2));
        }else if (i == 3) {
            nameText.setBackground(activity.getResources().getDrawable(R.drawable.shop_share_bg_3));
        }
        descText.setText(""+shopCategory+"，"+shopSubtitle);
        // An empty URL skips loading and leaves the drawee's layout default in place.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.displayImageFull(imageUrl, pageImage, R.drawable.loading, null, false, 0, false);
        }

        // Same QR setup as the first page, but at 50dp.
        CanvasRQ rqc = new CanvasRQ(activity);
        final Bitmap qrBitmap;
        try {
            rqc.setUrl(shareUrl);
            rqc.setSize(AppUtils.dpToPx(activity, 50),AppUtils.dpToPx(activity, 50));
            rqc.setIconSize(AppUtils.dpToPx(activity, 0));
            rqc.setFOREGROUND_COLOR(activity.getResources().getColor(R.color.color_3));
            qrBitmap = rqc.createQrBitmap(shareUrl, null);
            qrImage.setImageBitmap(qrBitmap);
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按比例调整分享图的宽高
     */
    private void fitPageSizes(final List<View> pageViews) {
        // With one page there is nothing to align, so the layout sizes are kept. Otherwise page
        // index 1 serves as the reference for measuring.
        if (pageViews.size() < 2) {
            return;
        }
        View firstView = pageViews.get(1);
        if (firstView == null) {
            return;
        }
        final View layout = firstView.findViewById(R.id.addview_cv);
        // Width and height are zero until layout has run, so the measurement waits for the first
        // global layout pass.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so that the setLayoutParams calls below, which trigger layout
                // again, do not re-enter this method.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取视图宽高
                int layoutWidth = layout.getWidth();
                int layoutHeight = layout.getHeight();
                //比例
                final float HEIGHT_WIDTH = 1.5338346f;
                //按宽的比例计算高度
                int widthHeightRatio = (int) (layoutWidth * HEIGHT_WIDTH);
                //按高的比例计算宽度
                int heightWidthRatio = (int) (layoutHeight / HEIGHT_WIDTH);
                //选最小
                int actualWidth;
                int actualHeight;
                // Fits a height/width ratio of 1.5338346 inside the measured box. For a 600x1000
                // box, 600*1.5338346=920 ≤ 1000, which gives 600x920. For a 600x800 box, 920 >
                // 800, so the width is 800/1.5338346=521, which gives 521x800.
                if (widthHeightRatio <= layoutHeight) {
                    actualHeight = widthHeightRatio;
                    actualWidth = layoutWidth;
                } else {
                    actualWidth = heightWidthRatio;
                    actualHeight = layoutHeight;
                }
                //设置各页宽高
                for (int i = 0; i < pageViews.size(); i++) {
                    View pageView = pageViews.get(i);
                    final View pageLayout = pageView.findViewById(R.id.addview_cv);
                    ViewGroup.LayoutParams layoutParams = pageLayout.getLayoutParams();
                    layoutParams.height = actualHeight;
                    layoutParams.width = actualWidth;
                    pageLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Pages are built once and reused. instantiateItem attaches the stored view and returns it as
     * the key, destroyItem detaches it, and isViewFromObject compares by identity.
     */
    class SharePagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public SharePagerAdapter(List<View> views) {
            pageViews = views;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pageViews.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void setListeners() {
        backImage.setOnClickListener(this);
        weixinFriendLayout.setOnClickListener(this);
        weixinCircleLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on ACTION_DOWN so a single press does not start the exit twice.
                // Returning false leaves the key event unconsumed.
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    playExitAnimation();
                }
                return false;
            }
        });
        // The copy button's slide-out is the last of the four to start (300ms delay), so the
        // window is dismissed when it ends.
        slideOutCopy.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                ShopSharePopup.this.dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    private void setTitle() {
        titleText.setText("分享我的小店");
    }

    /**
     * Like the other setters, this stores a value and returns this for chaining. The values take
     * effect only when show() builds the pager.
     */
    public ShopSharePopup setShareListener(ShareSession shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public ShopSharePopup setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
        return this;
    }

    public ShopSharePopup setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public ShopSharePopup setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
        return this;
    }

    public ShopSharePopup setShopSubtitle(String shopSubtitle) {
        this.shopSubtitle = shopSubtitle;
        return this;
    }

    public ShopSharePopup setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public ShopSharePopup setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public ShopSharePopup show(View parent) {
        // The pager is built here from the current fields, so all setters must be called before
        // show. Each call inflates another pager and adds it to contentLayout.
        setupPager();
        showAtLocation(parent, Gravity.FILL, 0, 0);
        // Posts messages 0–3 at 0, 100, 200 and 300 ms, so the buttons slide in one after another.
        for(int i = 0; i < 4; i++) {
            animHandler.sendEmptyMessageDelayed(i, i*100);
        }
        return this;
    }

    private void playExitAnimation() {
        // Posts messages 4–7 with the same 100 ms stagger to slide the buttons out in the same
        // order.
        for(int i = 0; i < 4; i++) {
            animHandler.sendEmptyMessageDelayed(4+i, i*100);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A new in-animation is loaded for each button. The button is also made
                    // visible, so it stays shown after the animation ends.
                    weixinFriendLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.share_in_translate));
                    weixinFriendLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    weixinCircleLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.share_in_translate));
                    weixinCircleLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    saveLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.share_in_translate));
                    saveLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    copyLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.share_in_translate));
                    copyLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // Out-animations reuse the fill-after instances created in bindViews.
                    weixinFriendLayout.startAnimation(slideOutFriend);
                    break;
                case 5:
                    weixinCircleLayout.startAnimation(slideOutCircle);
                    break;
                case 6:
                    saveLayout.startAnimation(slideOutSave);
                    break;
                case 7:
                    copyLayout.startAnimation(slideOutCopy);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normal_title_left_iv) {
            playExitAnimation();
        } else {
            if (v.getId() == R.id.platform_weixin_friend_ll) {
                shareToPlatform(SharePlatform.WEIXIN);
                if (currentPage == 0) {
                    // The first page records two codes: 24045 plus a platform-specific one.
                    Navigator.recordBusiness(24045, 10, new Object[0]);
                    Navigator.recordBusiness(24046, 10, new Object[0]);
                }else if (currentPage == 1) {
                    Navigator.recordBusiness(24050, 10, new Object[0]);
                }else if (currentPage == 2) {
                    Navigator.recordBusiness(24053, 10, new Object[0]);
                }else if (currentPage == 3) {
                    Navigator.recordBusiness(24056, 10, new Object[0]);
                }else
                    return;
            } else if (v.getId() == R.id.platform_weixin_circle_ll) {
                shareToPlatform(SharePlatform.WEIXIN_CIRCLE);
                if (currentPage == 0) {
                    Navigator.recordBusiness(24045, 10, new Object[0]);
                    Navigator.recordBusiness(24047, 10, new Object[0]);
                }else if (currentPage == 1) {
                    Navigator.recordBusiness(24051, 10, new Object[0]);
                }else if (currentPage == 2) {
                    Navigator.recordBusiness(24054, 10, new Object[0]);
                }else if (currentPage == 3) {
                    Navigator.recordBusiness(24057, 10, new Object[0]);
                }else
                    return;
            } else if (v.getId() == R.id.platform_save_ll) {
                shareToPlatform(SharePlatform.SAVE);
                if (currentPage == 0) {
                    Navigator.recordBusiness(24048, 10, new Object[0]);
                }else if (currentPage == 1) {
                    Navigator.recordBusiness(24052, 10, new Object[0]);
                }else if (currentPage == 2) {
                    Navigator.recordBusiness(24055, 10, new Object[0]);
                }else if (currentPage == 3) {
                    Navigator.recordBusiness(24058, 10, new Object[0]);

                }else
                    return;
            } else if (v.getId() == R.id.platform_copy_ll) {
                // The copy button copies shareUrl only when it is non-empty and shows a toast.
                // Code 24049 is recorded either way.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!TextUtils.isEmpty(shareUrl)) {
                    cm.setText(shareUrl);
                    Toast.makeText(activity, "复制成功", Toast.LENGTH_LONG).show();
                }
                Navigator.recordBusiness(24049, 10, new Object[0]);
            }
        }
    }

    /**
     * Only the WeChat and QQ platforms first check that their app is installed, and they return
     * with a toast when it is not. SAVE skips the check.
     */
    private void shareToPlatform(final SharePlatform platform) {
        if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCLE) {
            if(!AppUtils.isWeixinInstalled(activity)) {
                ToastUtil.showShortToastTextUncached(activity, "未安装微信");
                return;
            }
        } else if (platform == SharePlatform.QQ || platform == SharePlatform.QZONE) {
            if(!AppUtils.isQQInstalled(activity)) {
                ToastUtil.showShortToastTextUncached(activity, "未安装QQ～");
                return;
            }
        }

        // Screenshots the addview_ll view inside the selected page; the callback receives the
        // saved file path.
        ViewScreenshotSaver screenshotSaver = new ViewScreenshotSaver(pageViews.get(currentPage).findViewById(R.id.addview_ll), true);
        screenshotSaver.saveView(new ViewScreenshotSaver.SaveCallback() {
            @Override
            public void onResult(View view, boolean success, String path) {
                Logger.error("保存成功,路径为" + path);
                // For SAVE, the success flag chooses the toast text. Other platforms instead need
                // a non-empty path to go on.
                if(platform == SharePlatform.SAVE) {
                    Toast.makeText(activity, success ? "海报已保存至相册" : "保存图片失败！", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(path)) {
                        ShareInforBean shareInforBean = new ShareInforBean(null, path, -1, "", "", "");
                        // Passes the image path, platform, listener and IMAGE content type to the
                        // "umeng" component's "share" action through CC.
                        CC.obtainBuilder("umeng").setContext(activity).setActionName("share").addParam("share_platform", platform)
                                .addParam("um_share_listener", shareListener).addParam("um_share_bean", shareInforBean)
                                .addParam("um_share_type", ShareContentType.IMAGE)
                                .build().call();
                    } else {
                        Toast.makeText(activity, "保存图片失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
