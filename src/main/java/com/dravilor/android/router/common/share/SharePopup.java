/*
 * Shows a full-screen share poster with a QR code for shareUrl, plus platform buttons that slide
 * in and out. The poster is either a large image or a goods card with name, description, prices
 * and tag. Callers chain setters and then call show(), which reads those fields and builds the
 * poster at that moment. A Handler staggers the button animations by message code, and the end of
 * the last slide-out dismisses the window. Sharing takes a screenshot of the poster and sends it
 * through the CC "umeng" component; copying puts shareUrl on the clipboard.
 */
package com.dravilor.android.router.common.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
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
import com.google.zxing.CanvasRQ;
import com.google.zxing.WriterException;
import com.dravilor.android.basic.image.ImageLoader2;
import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.basic.umeng.ShareSession;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.router.R;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ViewScreenshotSaver;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.UserSession;

public class SharePopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View rootView;

    private ImageView backIcon, shareImage, qrCodeImage;
    private ShareSession shareListener;
    private TextView titleText, rightText, redRemindText, goodsNameText, goodsDescText, goodsPriceText, originPriceText, tagView;
    /**
     * Read by fillContent when show() runs; changing them afterwards does not rebuild the poster.
     */
    private String imageUrl, bigImageUrl, goodsName, goodsDesc, goodsPrice, originPrice, tagText, remarkText, hintText;

    private LinearLayout weixinFriendLayout, weixinCircleLayout, saveLayout, copyLayout, contentContainer;

    /**
     * Each button gets its own out-animation instance so all four can run at once; fill-after
     * keeps each button at its end position. Only copyOutAnimation has a listener, and that
     * listener dismisses the window.
     */
    private Animation slideInAnimation, friendOutAnimation, circleOutAnimation, saveOutAnimation, copyOutAnimation;
    private View contentView;
    private CanvasRQ qrCodeView;
    private String shareUrl;

    /**
     * The null check is needed because qrCodeView is created only inside fillContent, during
     * show().
     */
    public void releaseQrCode(){
        if(qrCodeView != null){
            qrCodeView.recycle();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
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
                // The out codes never change visibility; the fill-after setting is what keeps the
                // buttons hidden.
                case 4:
                    weixinFriendLayout.startAnimation(friendOutAnimation);
                    break;
                case 5:
                    weixinCircleLayout.startAnimation(circleOutAnimation);
                    break;
                case 6:
                    saveLayout.startAnimation(saveOutAnimation);
                    break;
                // Copy is the last of the staggered out messages, and its animation end dismisses
                // the popup.
                case 7:
                    copyLayout.startAnimation(copyOutAnimation);
                    break;
            }
        }
    };

    /**
     * The order matters: the content view is set before initViews looks up children, and
     * bindListeners needs those views plus getContentView().
     */
    public SharePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.dist_share, null);
        this.setContentView(rootView);
        setupWindow();
        initViews();
        initLoginState();
        bindListeners();
    }

    /**
     * The window takes the screen width and the parent's full height. It is focusable so the
     * back-key listener on the content view receives key events.
     */
    private void setupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.setWidth(dm.widthPixels);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x999999);
        this.setBackgroundDrawable(null);
    }

    private void initViews() {
        backIcon = (ImageView) rootView.findViewById(R.id.normal_title_left_iv);
        titleText = (TextView) rootView.findViewById(R.id.normal_title_center_tv);
        rightText = (TextView) rootView.findViewById(R.id.normal_title_right_tv);
        redRemindText = (TextView) rootView.findViewById(R.id.normal_title_right_red_remind_tv);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.addview_ll);
        weixinFriendLayout = (LinearLayout) rootView.findViewById(R.id.platform_weixin_friend_ll);
        weixinCircleLayout = (LinearLayout) rootView.findViewById(R.id.platform_weixin_circle_ll);
        saveLayout = (LinearLayout) rootView.findViewById(R.id.platform_save_ll);
        copyLayout = (LinearLayout) rootView.findViewById(R.id.platform_copy_ll);

        // The out animations get fill-after so buttons stay off-screen until dismiss.
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_in_translate);
        friendOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_out_translate);
        friendOutAnimation.setFillEnabled(true);
        friendOutAnimation.setFillAfter(true);
        circleOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_out_translate);
        circleOutAnimation.setFillEnabled(true);
        circleOutAnimation.setFillAfter(true);
        saveOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_out_translate);
        saveOutAnimation.setFillEnabled(true);
        saveOutAnimation.setFillAfter(true);
        copyOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.share_out_translate);
        copyOutAnimation.setFillEnabled(true);
        copyOutAnimation.setFillAfter(true);
    }

    /**
     * Chooses the layout by bigImageUrl: if it is non-empty, an image-only poster with a 50 dp QR
     * code; otherwise the goods layout with a 64 dp QR code and text fields. On a WriterException
     * the QR image is left empty.
     */
    private void fillContent() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        qrCodeView = new CanvasRQ(activity);
        if(!TextUtils.isEmpty(bigImageUrl)){
            contentView = inflater.inflate(R.layout.view_dist_share_content, null);
            shareImage = (ImageView) contentView.findViewById(R.id.share_image_iv);
            qrCodeImage = (ImageView) contentView.findViewById(R.id.share_qrcode_iv);
            if (!TextUtils.isEmpty(bigImageUrl)) {
                ImageLoader2.getInstance().loadUrl(activity, bigImageUrl, shareImage);
            }
            qrCodeView.setUrl(shareUrl);
            try {
                qrCodeView.setSize(AppUtils.dip2px(activity, 50.0F),
                        AppUtils.dip2px(activity, 50.0F));
                qrCodeView.setIconSize(AppUtils.dip2px(activity, 6.0F));
                qrCodeView.setFOREGROUND_COLOR(activity.getResources().getColor(
                        R.color.color_3));
                // The QR bitmap is built with the launcher icon as its centre image.
                Bitmap bp = qrCodeView.createQrBitmap(shareUrl,
                        BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.ic_launcher));
                qrCodeImage.setImageBitmap(bp);

            } catch (WriterException e) {
                e.printStackTrace();
            }
        }else {
            contentView = inflater.inflate(R.layout.view_dist_share_content_1, null);
            shareImage = (ImageView) contentView.findViewById(R.id.share_image_iv);
            qrCodeImage = (ImageView) contentView.findViewById(R.id.share_qrcode_iv);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader2.getInstance().loadUrl(activity, imageUrl, shareImage);
            }
            qrCodeView.setUrl(shareUrl);
            try {
                qrCodeView.setSize(AppUtils.dip2px(activity, 64.0F),
                        AppUtils.dip2px(activity, 64.0F));
                qrCodeView.setIconSize(AppUtils.dip2px(activity, 6.0F));
                qrCodeView.setFOREGROUND_COLOR(activity.getResources().getColor(
                        R.color.color_3));
                Bitmap bp = qrCodeView.createQrBitmap(shareUrl,
                        BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.ic_launcher));
                qrCodeImage.setImageBitmap(bp);

            } catch (WriterException e) {
                e.printStackTrace();
            }

            goodsNameText = (TextView) contentView.findViewById(R.id.goods_name_tv);
            goodsDescText = (TextView) contentView.findViewById(R.id.goods_desc_tv);
            goodsPriceText = (TextView) contentView.findViewById(R.id.goods_price_tv);
            originPriceText = (TextView) contentView.findViewById(R.id.goods_origin_price_tv);
            tagView = (TextView) contentView.findViewById(R.id.goods_tag_tv);
            // The "" + concatenation turns null fields into the text null rather than failing.
            goodsNameText.setText("" + goodsName);
            goodsDescText.setText("" + goodsDesc);
            goodsPriceText.setText("" + goodsPrice);
            if (!TextUtils.isEmpty(originPrice)) {
                // The strike-through flag is OR'd into the existing flags so the other paint flags
                // are kept.
                originPriceText.setPaintFlags(originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                originPriceText.setText("" + originPrice);
                originPriceText.setVisibility(View.VISIBLE);
            } else {
                originPriceText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tagText)) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText("" + tagText);
            } else {
                tagView.setVisibility(View.GONE);
            }
        }
        contentContainer.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Runs after the first layout so the real container size is known, then removes itself so
        // it runs only once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int ch = contentContainer.getHeight();
                int cvh = contentView.getMeasuredHeight();
                float sy = contentView.getScaleY();

                View view = rootView.findViewById(R.id.addview_cv);
                int w = view.getWidth();
                int h = view.getHeight();
                // 按照宽充满算的高,取最小的那个
                int nh = (int) (w * 1.78f);
                int nw = (int) (h / 1.78f);

                if (nh <= h) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = nh;
                    view.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = nw;
                    view.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        weixinFriendLayout.setOnClickListener(this);
        weixinCircleLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        // A back-key press starts the animated dismiss; returning false leaves the event
        // unconsumed.
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissWithAnimation();
                    }
                }
                return false;
            }
        });
        // Copy's out animation is the last to start, so its end is where the popup finally
        // dismisses.
        copyOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Clears the title and calls the login component's isLogin action synchronously through CC.
     */
    private void initLoginState() {
        titleText.setText("");
        CC.obtainBuilder("login")
                .setContext(activity).setActionName("isLogin")
                .build().call().isSuccess();
    }

    /**
     * The listener is later passed to the umeng share call as um_share_listener.
     */
    public SharePopup setShareListener(ShareSession listener) {
        this.shareListener = listener;
        return this;
    }

    public SharePopup setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    public SharePopup setShareUrl(String url) {
        this.shareUrl = url;
        return this;
    }

    public SharePopup setBigImageUrl(String url) {
        this.bigImageUrl = url;
        return this;
    }

    public SharePopup setGoodsName(String name) {
        this.goodsName = name;
        return this;
    }

    public SharePopup setGoodsDesc(String desc) {
        this.goodsDesc = desc;
        return this;
    }

    public SharePopup setGoodsPrice(String price) {
        this.goodsPrice = price;
        return this;
    }

    public SharePopup setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
        return this;
    }

    public SharePopup setTagText(String tag) {
        this.tagText = tag;
        return this;
    }

    public SharePopup setRemarkText(String remark) {
        this.remarkText = remark;
        return this;
    }

    public SharePopup setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    /**
     * Builds the poster, shows the popup filling the parent, then queues slide-in codes 0–3 at 0,
     * 100, 200 and 300 ms. The red remind text follows UserSession's first-in flag, which a click
     * on the right text clears.
     */
    public SharePopup show(View parent) {
        fillContent();
        showAtLocation(parent, Gravity.FILL, 0, 0);

        for (int i = 0; i < 4; i++) {
            animationHandler.sendEmptyMessageDelayed(i, i * 100);
        }

        if (UserSession.isFirstInShopInDist()) {
            redRemindText.setVisibility(View.VISIBLE);
        } else {
            redRemindText.setVisibility(View.GONE);
        }

        // Records a business event through Navigator each time the popup is shown.
        Navigator.recordBusiness(24016, 10, new Object[]{});
        return this;
    }

    /**
     * Queues out codes 4–7 at 0, 100, 200 and 300 ms; the window itself closes only when the copy
     * animation ends.
     */
    private void dismissWithAnimation() {
        for (int i = 0; i < 4; i++) {
            animationHandler.sendEmptyMessageDelayed(4 + i, i * 100);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normal_title_left_iv) {
            dismissWithAnimation();
        } else if (v.getId() == R.id.normal_title_right_tv) {
            // Clearing the flag hides the red remind on the next show().
            UserSession.setFirstInShopInDist(false);
            Navigator.openUrlWithHeader(AppConstants.myShopUrl, "");
            Navigator.recordBusiness(24059, 10, new Object[0]);
        } else if (v.getId() == R.id.platform_weixin_friend_ll) {
            Navigator.recordBusiness(24017, 10, new Object[]{});
            shareTo(SharePlatform.WEIXIN);
        } else if (v.getId() == R.id.platform_weixin_circle_ll) {
            Navigator.recordBusiness(24018, 10, new Object[]{});
            shareTo(SharePlatform.WEIXIN_CIRCLE);
        } else if (v.getId() == R.id.platform_save_ll) {
            Navigator.recordBusiness(24019, 10, new Object[]{});
            shareTo(SharePlatform.SAVE);
        } else if (v.getId() == R.id.platform_copy_ll) {
            // Copies only when shareUrl is non-empty; otherwise the click does nothing.
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(shareUrl)) {
                cmb.setText(shareUrl);
                Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The WEIXIN pair and the QQ pair first check that the matching app is installed and return
     * early if it is not; SAVE skips the check. The poster view is then captured. A successful
     * SAVE shows a saved-to-album toast, and an empty path shows a toast. Any other result builds
     * a bean with the local image path and calls the CC umeng share action with the platform,
     * listener, bean and IMAGE type.
     */
    private void shareTo(final SharePlatform platform) {
        if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCLE) {
            if (!AppUtils.isWeixinInstalled(activity)) {
                ToastUtil.showShortToastTextUncached(activity, "");
                return;
            }
        } else if (platform == SharePlatform.QQ || platform == SharePlatform.QZONE) {
            if (!AppUtils.isQQInstalled(activity)) {
                ToastUtil.showShortToastTextUncached(activity, "");
                return;
            }
        }

        ViewScreenshotSaver screenshotSaver = new ViewScreenshotSaver(contentView, true);
        screenshotSaver.saveView(new ViewScreenshotSaver.SaveCallback() {
            @Override
            public void onResult(View view, boolean success, String path) {
                Logger.error("保存成功,路径为" + path);
                if (platform == SharePlatform.SAVE && success) {
                    Toast.makeText(activity, "海报已保存至相册", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(path)) {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                } else {
                    ShareInforBean bean = new ShareInforBean(null, path, -1, "", "", "");
                    CC.obtainBuilder("umeng")
                            .setContext(activity)
                            .setActionName("share")

                            .addParam("share_platform", platform)
                            .addParam("um_share_listener", shareListener)
                            .addParam("um_share_bean", bean)
                            .addParam("um_share_type", ShareContentType.IMAGE)
                            .build()
                            .call();
                }
            }
        });
    }
}
