/*
 * Builds a share card with a story image, an avatar, names, a count and a QR code of the share
 * link, and presents it in a SharePopup2. The constructor inflates and binds at once, bindData can
 * rebind later, and each show call puts the same card view into a new popup. Tapping a share
 * target first saves a screenshot of the card, and its file path or a fallback image goes into a
 * ShareInforBean before the popup runs the share. handleActivityResult passes activity results to
 * the share SDK, and release tears that SDK down.
 */
package com.dravilor.android.router.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.CanvasRQ;
import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.router.R;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.media.ViewScreenshotSaver;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * 分享用的卡片视图
 */
public class ShareCardView {
    private Activity activity;
    /**
     * The click callback in show reads this again when a share is made, so rebinding before a tap
     * changes what is shared.
     */
    private ShareData shareData;

    private View shareView;
    private SimpleDraweeView storyImage;
    private SimpleDraweeView userIcon;
    private TextView userNameView;
    private TextView projectNameView;
    private TextView createUserView;
    private TextView numView;
    private CanvasRQ qrCode;
    private SharePopup2 sharePopup;


    /**
     * Inflates the card right away, then binds the data. A null shareData leaves the views empty,
     * and show then does nothing.
     */
    public ShareCardView(Activity activity,ShareData shareData){
        this.activity=activity;
        this.shareData = shareData;
        initViews();
        bindData(shareData);
    }

    private void initViews() {
        // Inflated without a parent, so the card is attached nowhere until show puts it into the
        // popup's content area.
        shareView = View.inflate(activity, R.layout.share_data, null);
        //故事照片imageview
         storyImage = (SimpleDraweeView) shareView.findViewById(R.id.share_data_story_image_iv);
        //投资人／作者icon
         userIcon = (SimpleDraweeView) shareView.findViewById(R.id.share_data_user_icon);
        //投资人／作者名字
        userNameView = (TextView) shareView.findViewById(R.id.share_data_user_name);
        //项目名称
        projectNameView = (TextView) shareView.findViewById(R.id.share_data_project_name);
        //投资／发帖
        createUserView = (TextView) shareView.findViewById(R.id.share_data_create_user);
        //支持人数
        numView = (TextView) shareView.findViewById(R.id.share_data_num_tv);
        //二维码
        qrCode = (CanvasRQ) shareView.findViewById(R.id.share_data_story_qrcode_crq);
    }

    /**
     * Can be called again to rebind. A null argument also clears the stored data, so later show
     * calls return early.
     */
    public void bindData(ShareData shareData){
        this.shareData=shareData;
        if(this.shareData==null){
            return;
        }
        ImageLoader2.displayImageWithOptions(this.shareData.getStoryImageUrl(),storyImage, R.drawable.loading,null,false,300);
        ImageLoader2.displayImageWithOptions(shareData.getUserIconUrl(),userIcon,R.drawable.default_avater,null,false,300);
        // Concatenating with an empty string turns each value into text, and a null field shows as
        // the word null instead of throwing.
        userNameView.setText(shareData.getUserName()+"");
        projectNameView.setText(shareData.getProjectName()+"");
        numView.setText(shareData.getCreateUserNum()+"");
        // The same URL goes to setUrl and to createQrBitmap, so within one bind the QR code
        // encodes the link that is also shared.
        String shareUrl=shareData.getShareUrl();
        qrCode.setUrl(shareUrl);
        try {
            qrCode.setSize(AppUtils.dip2px(activity,70),AppUtils.dip2px(activity,70));
            qrCode.setIconSize(AppUtils.dip2px(activity,6));
            qrCode.setFOREGROUND_COLOR(activity.getResources().getColor(R.color.color_3));
            qrCode.createQrBitmap(shareUrl, BitmapFactory.decodeResource(activity.getResources(),R.drawable.ic_launcher));
            qrCode.invalidate();

        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();

        }
    }
    public void show() {
        if(shareData==null){
            return;
        }
        // from parent
        if(shareView.getParent()!=null) ((ViewGroup)shareView.getParent()).removeView(shareView);
        // The card starts at a scale of 0.8, and the popup's layout listener can only lower it.
        // Example: a container 800 px high and a card measured at 1250 px give 0.64, which is
        // below 0.8 and replaces it.
        shareView.setScaleX(0.8f);
        shareView.setScaleY(0.8f);



        // An image share with both the Douban and QQ Zone flags on, so the list starts with
        // WEIXIN, WEIXIN_CIRCLE, SINA, QQ and QZONE entries, and copy and save are appended below.
        sharePopup = new SharePopup2(activity, ShareContentType.IMAGE, true, true)

                .addContentViewWithBackground(shareView, R.color.common_color_f2)
                .setShareClickListener(new SharePopup2.ShareClickListener() {

                    @Override
                    public void onItemClick(final ShareContent shareContent, final SharePopup2 popup) {
                        // Copying needs only the link the popup already holds, so it skips the
                        // screenshot and goes straight to the popup's handler.
                        if (shareContent.getAction() == ShareContent.ContentAction.COPY) {
                            popup.onPlatformClicked(shareContent);
                            return;
                        }

                        ViewScreenshotSaver viewScreenshotSaver = new ViewScreenshotSaver(shareView);

                        viewScreenshotSaver.saveView(new ViewScreenshotSaver.SaveCallback() {
                            @Override
                            public void onResult(View screeningView, boolean success, String filePath) {
                                Logger.log("截屏成功,路径为" + filePath);
                                ShareInforBean shareInforBean = null;
                                // The share image falls back in this order: the screenshot path
                                // when it is not blank, else the story image URL, else the
                                // launcher drawable. Only the path decides; the success flag is
                                // not read.
                                if (!ValidationUtil.isBlank(filePath)) {
                                    shareInforBean = new ShareInforBean(null, filePath, -1, shareData.getProjectName()+"【示例应用】", shareData.getShareUrl(), null);
                                } else {
                                    if(shareData.getStoryImageUrl() !=null) {
                                        shareInforBean = new ShareInforBean(shareData.getStoryImageUrl(), null, -1, shareData.getProjectName()+"【示例应用】", shareData.getShareUrl(), null);
                                    }else {
                                        shareInforBean = new ShareInforBean(null,null,R.drawable.ic_launcher,shareData.getProjectName()+"【示例应用】",shareData.getShareUrl(),null);
                                    }
                                }
                                // Save only shows the path in a toast here; onPlatformClicked
                                // below has no case for SAVE and just dismisses the popup when no
                                // DismissListener is set.
                                if (shareContent.getAction() == ShareContent.ContentAction.SAVE) {
                                    String text = "截屏成功,路径为" + filePath;
                                    Logger.log(text);
                                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                                }
                                // setShareInfo must come first, because replaceUrlParams does
                                // nothing while the popup has no bean; the shareTypeKey parameter
                                // with value 2 is then applied to the bean's URL before the
                                // platform handler runs.
                                popup.setShareInfo(shareInforBean).replaceUrlParams(AppConstants.shareTypeKey, "2");
                                popup.onPlatformClicked(shareContent);
                            }
                        });

                    }
                });
        sharePopup.addCopyLink(shareData.getShareUrl())
                .addSave()

                .showAt(shareView);
    }


    public void handleActivityResult(int requestCode,int resultCode,Intent data){
        UMShareAPI.get(activity).onActivityResult(requestCode,resultCode,data);
    }

    public void release(){
        UMShareAPI.get(activity).release();
        qrCode.recycle();
    }

}
