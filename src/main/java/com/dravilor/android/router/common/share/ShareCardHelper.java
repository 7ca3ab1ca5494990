/*
 * Builds a shareable story card off-screen: a card layout is nested inside a blurred-background
 * wrapper, filled with story data that is either passed in or fetched by id, and given a QR code
 * drawn from a share URL requested from the server. share() opens a SharePopup2 only once both the
 * story and that URL are present; if either is missing it starts the request and returns, so the
 * caller has to call share() again later. When a platform item is clicked, the capture layout is
 * screenshotted onto white, packed into a ShareInforBean and handed back to the popup to send.
 * onActivityResult and release forward to the Umeng share API.
 */
package com.dravilor.android.router.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.CanvasRQ;
import com.google.zxing.WriterException;
import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.router.R;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.media.ViewScreenshotSaver;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryBaseInfoBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.umeng.socialize.UMShareAPI;

public class ShareCardHelper {
    /**
     * The inflated card; after construction it is a child of the wrapper's content layout, not a
     * standalone view.
     */
    public View cardView;
    RelativeLayout captureLayout;
    SimpleDraweeView storyImage;
    SimpleDraweeView personImage;
    TextView titleText;
    CanvasRQ qrCodeView;
    /**
     * The wrapper that the popup displays; share() detaches it from any earlier parent before each
     * reuse.
     */
    private View backgroundView;
    private RelativeLayout contentLayout;
    private SimpleDraweeView backgroundImage;
    private TextView introText;
    private Context context;
    private String storyId;
    private StoryBaseInfoBean story;

    private SharePopup2 sharePopup;
    private SharePopup2.ShareClickListener shareCallback;

    /**
     * Read at each share() call: when true, a save entry is added to the popup.
     */
    public void setAutoCapture(boolean autoCapture) {
        this.autoCapture = autoCapture;
    }

    /**
     * Read at each share() call: when true, a copy-link entry for qrUrl is added to the popup.
     */
    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
    }

    private boolean autoCapture = false;
    private boolean showQr = false;
    /**
     * Set only by a successful loadQrCode response; while it is empty, share() requests it again
     * instead of showing.
     */
    private String qrUrl;

    /**
     * Binds the given story at once; when story is null, storyId stays null and loadQrCode is
     * called with a null id.
     */
    public ShareCardHelper(Context context, StoryBaseInfoBean story) {
        this.context = context;
        this.story = story;
        if(story != null){
            storyId = story.getId();
        }
        initViews();
        bindStory(story);
        loadQrCode(storyId);
    }

    /**
     * Here story stays null until loadStory's response arrives with code "200", so a share()
     * before then only repeats the request.
     */
    public ShareCardHelper(Context context, String storyId) {
        this.context = context;
        this.storyId = storyId;
        initViews();
        loadStory(storyId);
        loadQrCode(storyId);
    }

    private void initViews() {
        cardView = View.inflate(context, R.layout.share_card_pop, null);
        backgroundView = View.inflate(context, R.layout.share_card_pop_bg, null);
        backgroundImage = (SimpleDraweeView) backgroundView.findViewById(R.id.share_image_story_image_bg_iv);
        contentLayout = (RelativeLayout) backgroundView.findViewById(R.id.content);


        qrCodeView = (CanvasRQ) cardView.findViewById(R.id.share_image_story_qrcode_crq);
        captureLayout = (RelativeLayout) cardView.findViewById(R.id.share_image_ll);
        storyImage = (SimpleDraweeView) cardView.findViewById(R.id.share_image_story_image_iv);
        personImage = (SimpleDraweeView) cardView.findViewById(R.id.share_image_person_iv);
        titleText = (TextView) cardView.findViewById(R.id.share_image_story_title_tv);
        introText = (TextView) cardView.findViewById(R.id.introduction_tv);

        contentLayout.addView(cardView, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.setGravity(Gravity.CENTER);
        // The card starts at 90% scale; the layout listener below can only shrink it further,
        // never enlarge it.
        cardView.setScaleX(0.9f);
        cardView.setScaleY(0.9f);
        backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the fit runs only once, on the first layout pass.
                backgroundView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: wrapper 900 px tall, card measured 1200 px gives 0.75, which is below
                // 0.9, so the card shrinks to 0.75; a card of 800 px gives 1.125 and the 0.9 scale
                // stays.
                float scale = backgroundView.getHeight() / (float) cardView.getMeasuredHeight();
                if (scale < cardView.getScaleY()) {
                    cardView.setScaleY(scale);
                    cardView.setScaleX(scale);
                }
            }
        });
    }

    public void bindStory(StoryBaseInfoBean storyInfo) {
        // Stored even when null, which makes the next share() reload the story.
        story = storyInfo;
        if (storyInfo == null) {
            return;
        }
        // The "" + concatenation turns a null name into the text null instead of throwing.
        titleText.setText("" + storyInfo.getName());
        com.dravilor.common.media.ImageLoader2.displayImageWithOptions(storyInfo.getMobilePic(), storyImage, R.drawable.loading, null, false, 300);
        // The background reuses the story picture, blurred with radius 100, with no placeholder
        // and no fade.
        ImageLoader2.ImageOptions options = new ImageLoader2.ImageOptions(storyInfo.getMobilePic(), backgroundImage);
        options.placeholderRes = 0;
        options.blurRadius = 100;
        options.fadeEnabled = false;
        options.appendResize = true;
        ImageLoader2.displayWithOptions(options);
        com.dravilor.common.media.ImageLoader2.displayImageWithOptions(UserSession.getHeader(), personImage, R.drawable.default_avater, null, false, 300);
        introText.setText("" + storyInfo.getDigest());
    }

    public void loadStory(String storyId) {
        MainHttp.getStoryBaseInfo(storyId, new ResultCallback<ResultResponse<StoryBaseInfoBean>>() {
            @Override
            public void onSuccess(ResultResponse<StoryBaseInfoBean> response) {
                // Any other code is dropped without a message, leaving story unchanged.
                if ("200".equals(response.getCode())) {
                    bindStory(response.getResult());
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows the share popup, or starts whichever request is still missing and returns without
     * showing anything.
     */
    public void share() {
        if (story == null) {
            loadStory(storyId);
            return;
        }
        if (TextUtils.isEmpty(qrUrl)) {
            loadQrCode(storyId);
            return;
        }
        // A view can have only one parent, so without this a second share() would fail when the
        // new popup adds backgroundView.
        if (backgroundView.getParent() != null) {
            ((ViewGroup) backgroundView.getParent()).removeView(backgroundView);
        }
        sharePopup = new SharePopup2((Activity) context, ShareContentType.IMAGE, true, true)
                .addContentView(backgroundView)
                .setShareClickListener(new SharePopup2.ShareClickListener() {
                    @Override
                    public void onItemClick(final ShareContent shareContent, final SharePopup2 popup) {
                        // The external listener is notified first, for every action, before any
                        // capture happens.
                        if (shareCallback != null) {
                            shareCallback.onItemClick(shareContent, popup);
                        }
                        // Copying needs no screenshot, so the click goes straight to the popup.
                        if (shareContent.getAction() == ShareContent.ContentAction.COPY) {
                            popup.onPlatformClicked(shareContent);
                            return;
                        }
                        // Only captureLayout is captured, not the blurred wrapper around it.
                        final ViewScreenshotSaver screenshotSaver = new ViewScreenshotSaver(captureLayout);
                        screenshotSaver.setProcessor(new ViewScreenshotSaver.BitmapProcessor() {
                            @Override
                            public Bitmap process(Bitmap bitmap) {
                                // A same-size bitmap is filled with white and the capture is drawn
                                // on top, so transparent pixels come out white; the original is
                                // recycled and replaced. A null capture is returned unchanged.
                                if (bitmap != null) {
                                    // draw the capture onto a white background
                                    Paint bgpaint = new Paint();
                                    bgpaint.setColor(Color.WHITE);
                                    Bitmap bg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                                    bg.setDensity(bitmap.getDensity());
                                    Canvas canvas = new Canvas(bg);
                                    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), bgpaint);
                                    canvas.drawBitmap(bitmap, 0, 0, bgpaint);

                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    bitmap = bg;
                                }
                                return bitmap;
                            }
                        });
                        screenshotSaver.saveView(new ViewScreenshotSaver.SaveCallback() {
                            @Override
                            public void onResult(View savedView, boolean success, String path) {
                                Logger.error("截屏成功,路径为" + path);
                                ShareInforBean bean;
                                // Image source fallback: the local screenshot path if there is
                                // one, else the story's remote picture, else the launcher icon
                                // resource.
                                if (!ValidationUtil.isBlank(path)) {
                                    bean = new ShareInforBean(null, path, -1, story.getName() + "", qrUrl, story.getDigest());
                                } else if (story.getMobilePic() != null) {
                                    bean = new ShareInforBean(story.getMobilePic(), null, -1, story.getName() + "", qrUrl, story.getDigest());
                                } else {
                                    bean = new ShareInforBean(null, null, R.drawable.ic_launcher, story.getName() + "", qrUrl, story.getDigest());
                                }
                                // Save additionally toasts the path; the popup still receives the
                                // bean and the click afterwards.
                                if (shareContent.getAction() == ShareContent.ContentAction.SAVE) {
                                    String message = "截屏成功,路径为" + path;
                                    Logger.error(message);
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                                // The bean has to be set before onPlatformClicked so the popup
                                // sends the image built here.
                                popup.setShareInfo(bean);
                                popup.onPlatformClicked(shareContent);
                            }
                        });

                    }
                });
        // Both options are read at call time, so their setters must run before share().
        if (showQr) {
            sharePopup.addCopyLink(qrUrl);
        }
        if (autoCapture) {
            sharePopup.addSave();
        }
        sharePopup.showAt(backgroundView);
    }

    /**
     * Has to be called from the host Activity's onActivityResult so Umeng can deliver share
     * results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        UMShareAPI.get(context).release();
        // After this the QR view has been recycled.
        qrCodeView.recycle();
    }

    public void setShareCallback(SharePopup2.ShareClickListener shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Requests the share URL for the story with type "2" and the current user id; on success it
     * stores the URL and redraws the QR code. Errors are ignored, so qrUrl stays empty and the
     * next share() asks again.
     */
    public void loadQrCode(String storyId) {
        MainHttp.getProjectShareUrl2(storyId, "2", UserSession.getUid(),
                new ResultCallback<ResultResponse<String>>() {
                    @Override
                    public void onSuccess(ResultResponse<String> response) {
                        qrUrl = response.getResult();
                        drawQrCode();
                    }

                    @Override
                    public void onError(String code, String message) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Configures the on-card QR view at 70 dp with a 6 dp icon and the color_3 foreground, builds
     * the code around the launcher icon, then invalidates the view so it redraws. A
     * WriterException is only printed.
     */
    private void drawQrCode() {
        String shareUrl = qrUrl;
        qrCodeView.setUrl(shareUrl);
        try {
            qrCodeView.setSize(AppUtils.dip2px(context, 70.0F),
                    AppUtils.dip2px(context, 70.0F));
            qrCodeView.setIconSize(AppUtils.dip2px(context, 6.0F));
            qrCodeView.setFOREGROUND_COLOR(context.getResources().getColor(
                    R.color.color_3));
            Bitmap bp = qrCodeView.createQrBitmap(shareUrl,
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_launcher));
            qrCodeView.invalidate();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
