/*
 * Builds a centred dialog in one of two modes chosen at construction: IMAGE shows a large advert
 * image, and TEXT shows a header, title, body and button. The constructor inflates the layout,
 * looks up the child views and sizes margins from the screen. It then shows one mode's views and
 * hooks that mode's clickable view to onClick. Callers chain setters to fill in text, images and a
 * listener. A click on the button or the advert image goes to the listener's onConfirmed, or
 * dismisses the dialog when no listener is set, while the optional close icon always dismisses it.
 */
package com.dravilor.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.widget.R;

/*
* IMAGE 图片广告
* TEXT 文字提醒
* */
public class NoticeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private NoticeClickListener listener;
    public enum NoticeStyle{IMAGE, TEXT};
    private NoticeStyle style;
    private View bodyLayout;

    public TextView progressText;

    public ProgressBar progressBar;

    /**
     * Receives clicks on the TEXT-mode button or the IMAGE-mode advert; while one is set, those
     * clicks no longer dismiss the dialog by themselves.
     */
    public interface NoticeClickListener{
        void onConfirmed();
    };
    //ad component
    private SimpleDraweeView adImage;
    private ImageView closeIcon;

    private View contentView;

    //notice component
    private LinearLayout contentLayout;
    private SimpleDraweeView headerImage;
    private TextView headerText;
    private TextView titleText;
    private TextView contentText;
    public TextView buttonView;
    private String text;

    public NoticeDialog(@NonNull Context context, NoticeStyle style) {
        super(context, R.style.ProgressHUD);
        this.context = context;
        this.style = style;
        setTitle("");
        contentView = View.inflate(context, R.layout.dialog_base_notice, null);
        setContentView(contentView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // perform initializations
        initViews();
        // initViews must run before adjustLayout and the mode methods, since both read the view
        // fields it assigns.
        adjustLayout();
        // A null style binds no click handler to either section and leaves their visibility as the
        // layout declares it.
        if(style == NoticeStyle.IMAGE){
            showImageMode();
        }else if(style == NoticeStyle.TEXT){
            showTextMode();
        }
    }

    protected void initViews(){
        adImage = (SimpleDraweeView) contentView.findViewById(R.id.notice_ad_image);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.notice_content_ll);
        headerImage = (SimpleDraweeView) contentView.findViewById(R.id.notice_header);
        headerText = (TextView) contentView.findViewById(R.id.notice_header_tv);
        titleText = (TextView) contentView.findViewById(R.id.notice_title_tv);
        contentText = (TextView) contentView.findViewById(R.id.notice_content_tv);
        buttonView = (TextView) contentView.findViewById(R.id.notice_button);
        closeIcon = (ImageView) contentView.findViewById(R.id.close_notice_iv);
        bodyLayout = (LinearLayout) contentView.findViewById(R.id.notice_ll);
        progressText = (TextView) contentView.findViewById(R.id.progress_txt);
        progressBar = (ProgressBar)contentView.findViewById(R.id.progress);
    }

    public void adjustLayout(){
        // The context must be an Activity, because it is cast to one here to read the display
        // size.
        Activity activity = (Activity) context;
        WindowManager wm = activity.getWindowManager();
        int mwidth = wm.getDefaultDisplay().getWidth();
        int mheight = wm.getDefaultDisplay().getHeight();
        double vpad = 0.17;
        double hpad = 0.08;
        // Margins are a fixed share of the screen: on 1080×1920 pixels the vertical margin is
        // (int)(1920×0.17)=326 and the horizontal one is (int)(1080×0.08)=86.
        int vpadPixel = (int) (mheight * vpad);
        int hpadPixel = (int) (mwidth * hpad);
        ((LinearLayout.LayoutParams)(bodyLayout.getLayoutParams())).setMargins(hpadPixel, vpadPixel, hpadPixel, vpadPixel);

        if(style == NoticeStyle.IMAGE){
            double height = 0.66;
            double width= 0.84;
            // The advert gets 66% of the screen height less the close icon's height and 32dp, and
            // 84% of the width; on a screen 1920 pixels high that starts from
            // (int)(1920×0.66)=1267 before the subtractions.
            adImage.getLayoutParams().height = (int) (mheight * height) - closeIcon.getLayoutParams().height - AppUtils.dpToPx(context,32);
            adImage.getLayoutParams().width = (int) (mwidth * width);
        }
    }

    //使用文本模式
    protected void showTextMode(){
        adImage.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        buttonView.setOnClickListener(this);
    }

    //使用图片模式
    protected void showImageMode(){
        adImage.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        adImage.setOnClickListener(this);
    }

    //显示关闭按钮
    public NoticeDialog showCloseButton(){
        // The close icon is visible and clickable only after this call; it returns the dialog for
        // chaining.
        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(this);
        return this;
    }
    public void onClick(View v){
        // Views are matched by identity against the fields assigned in initViews.
        if (v == closeIcon) {
            this.dismiss();
        }else if(v == buttonView){
            if(this.listener == null){
                this.dismiss();
            }else{
                this.listener.onConfirmed();
            }
        }else if(v == adImage){
            if (this.listener == null) {
                this.dismiss();
            }else{
                this.listener.onConfirmed();
            }
        }
    }

    //设置监听
    public NoticeDialog setListener(NoticeClickListener listener) {
        this.listener = listener;
        return this;
    };

    //设置图片广告链接
    public NoticeDialog setAdImage(String url) {
        // Loads the URL into the advert view through ImageLoader2, passing the notice_content_bg
        // drawable along with fixed extra arguments.
        ImageLoader2.displayImageFull(url, this.adImage, R.drawable.notice_content_bg, null, false, 0, false);
        return this;
    }

    //设置头部图片
    public NoticeDialog setHeaderImage(int resourceId){
        this.headerImage.setActualImageResource(resourceId);
        return this;
    }

    //设置提醒标题
    public NoticeDialog setTitleText(String titleText) {
        // Null or empty text is ignored and the view keeps its current text; the content, button
        // and header setters follow the same rule.
        if(!TextUtils.isEmpty(titleText)){
            this.titleText.setText(titleText);
        }
        return this;
    }

    //设置提醒主体文字
    public NoticeDialog setContentText(String contentText) {
        if(!TextUtils.isEmpty(contentText)){
            this.contentText.setText(contentText);
        }
        return this;
    }
    //设置提醒按钮文字
    public NoticeDialog setButtonText(String buttonText){
        if(!TextUtils.isEmpty(buttonText)){
            this.buttonView.setText(buttonText);
        }
        return this;
    }

    //设置头文字
    public NoticeDialog setHeaderText(String headerText){
        if(!TextUtils.isEmpty(headerText)){
            // The header text view is made visible only when non-empty text is given.
            this.headerText.setText(headerText);
            this.headerText.setVisibility(TextView.VISIBLE);
        }
        return this;
    }

}
