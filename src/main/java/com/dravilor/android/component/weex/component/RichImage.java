/*
 * Shows a remote image in an ImageView through Glide and sizes the view so its height is the
 * layout width divided by a width-to-height ratio. Setting src runs display, which resets the load
 * flags, animates the placeholder and starts the request. A failed load installs a tap-to-retry
 * listener; a successful one may adopt the image's own ratio, store it in the node's rate
 * attribute and request a new layout. Each layout pass records the width and reapplies the stored
 * ratio.
 */
package com.dravilor.android.component.weex.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dravilor.android.component.weex.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.DOMActionContext;
import com.taobao.weex.dom.WXDomManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;

public class RichImage extends WXComponent<ImageView> implements ImageSaver.SaveImageCallback {
    public static final String PROPERTY_RATE = "rate";
    private ImageView imageView;
    private String imgUrl;
    private int height = -2;
    /**
     * Layout width from the last setHostLayoutParams call; it is 0 until the first layout, so a
     * ratio applied earlier gives a height of 0.
     */
    private int width;
    private float rate;
    private OnClickListener refreshClickListener;
    private volatile boolean loadSuccess;
    /**
     * True once the current image's own ratio was applied; while set, a non-positive rate from the
     * node is ignored instead of falling back to 2.
     */
    private volatile boolean ratedByImage;
    /**
     * Last ratio taken from a loaded image and written into the node's rate attribute.
     */
    private float imageRate;
    
    private ImageSaver longClickSaveImageUtil;
	
	public RichImage(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
		super(instance, node, parent);
	}
	   
	@Override
    protected ImageView initComponentHostView(@NonNull Context context) {
        imageView = new ImageView(context);
        longClickSaveImageUtil = new ImageSaver(context, this);
        return imageView;
    }
    
    @Override
    protected void setHostLayoutParams(ImageView view, int width, int height, int left, int top, int right, int bottom) {
    	super.setHostLayoutParams(view, width, height, left, top, right, bottom);
        this.width = width;
        setRate(this.rate);
    }
    
    @WXComponentProp(name = "src")
    public void src(String url) {
        display(url);
    }

    @WXComponentProp(name = PROPERTY_RATE)
    public void setRate(float rate) {
        // A non-positive rate is dropped when the image already supplied its ratio; otherwise it
        // falls back to 2. Example: width 720 with rate 0 gives height 360, and with rate 1.5
        // gives 480.
        if(ratedByImage && rate <= 0){
            //ignore
        } else {
            if(rate <= 0){
                rate = 2;
            }
            this.rate = rate;
            ImageView imageView = getHostView();
            height = (int) (width / rate);

            // The cast requires the host's layout params to be FrameLayout.LayoutParams; any other
            // type throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }

    private void removeRefreshClickListener() {
        if(refreshClickListener != null){
            removeClickListener(refreshClickListener);
            refreshClickListener = null;
        }
    }

    private void display(final String url) {
        // Both flags are reset first so a new src can take its ratio from the image again and
        // getUrl stops returning the previous URL.
        this.ratedByImage = false;
        this.loadSuccess = false;

        this.imgUrl = url;
        final ImageView imageView = getHostView();
        Context context = imageView.getContext();

        //loading
        final ObjectAnimator animator = ObjectAnimator.ofInt(imageView, "ImageLevel", 0, 10000);
        // Cycles the drawable level through its full 0 to 10000 range every 500 ms without end, so
        // a level-driven placeholder keeps moving; both listener callbacks cancel it.
        animator.setDuration(500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();

        //placeholder
        RequestOptions options = new RequestOptions().placeholder(R.drawable.weex_image_placeholder_rotate).error(R.drawable.weex_image_retry_holder);

        imageView.setScaleType(ImageView.ScaleType.CENTER);

        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        //error
                        animator.cancel();
                        // Drops any earlier retry listener before adding a new one, so repeated
                        // failures leave exactly one; a tap reruns display with the same URL.
                        removeRefreshClickListener();
                        refreshClickListener = new RefreshClickListener(url);
                        addClickListener(refreshClickListener);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadSuccess = true;
                        Object rate = getDomObject().getAttrs().get(PROPERTY_RATE);
                        //use image's rate
                        if(rate == null || (rate instanceof  Number && (((Number)rate).floatValue() <= 0 || ((Number)rate).floatValue() == imageRate))) {
                            int intWidth = resource.getIntrinsicWidth() ;
                            int intHeight = resource.getIntrinsicHeight();
                            // Intrinsic sizes are -1 for drawables with no inherent size, so the
                            // height check guards the division. Example: an 800 by 400 px image
                            // gives ratio 2.0.
                            if (intHeight > 0) {
                                float imgRate = (intWidth * 1f) / intHeight;
                                setRate(imgRate);
                                ratedByImage = true;
                                imageRate = imgRate;
                                refreshLayout(imgRate);
                            }
                        }
                        animator.cancel();
                        removeRefreshClickListener();

                        getHostView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return false;
                    }
                })
                .into(imageView);
    }

    private void refreshLayout(float rate) {
        WXDomManager domManager = WXSDKManager.getInstance().getWXDomManager();
        DOMActionContext domActionContext = domManager.getDomContext(getInstanceId());
        // Returns without change when the instance has no DOM context or the context has no object
        // for this ref.
        if(domActionContext == null){
            return;
        }
        WXDomObject domObject = domActionContext.getDomByRef(getRef());
        if(domObject == null){
            return;
        }
        domObject.getAttrs().put(PROPERTY_RATE, rate);
        domObject.markDirty();
        domActionContext.markDirty();
        // Posts an empty message with what 255 to the DOM manager after 10 ms, the same request
        // RichText.setLines sends after changing the line count.
        domManager.sendEmptyMessageDelayed(255, 10);
    }

    class RefreshClickListener implements OnClickListener{
        String url;
        RefreshClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onHostViewClick() {
            display(this.url);
        }

    }
    
    @Override
    public View getLongClickView() {
      return imageView;
    }

    @Override
    public String getUrl() {
        // Null while loading or after a failure, so saving works only for an image that actually
        // displayed.
        return loadSuccess ? imgUrl : null;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if(longClickSaveImageUtil != null){
            longClickSaveImageUtil.unregister();
        }
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public String getNotice() {
        return null;
    }

    @Override
    public String getSuccessMsg() {
        return null;
    }


    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new RichImage(instance, node, parent);
        }
    }
	
}
