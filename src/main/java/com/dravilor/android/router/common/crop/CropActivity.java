/*
 * Lets the user pan and pinch-zoom an image file, passed by path in the launching Intent, under a
 * screen-wide square crop frame, then cuts out what lies inside the frame and returns it. initData
 * decodes the file and fits it to the screen width just below a fixed top offset. onTouch turns
 * drags and pinches into changes of the shared imageMatrix, and on release ZoomAnimator and
 * adjustToBounds animate the image back to at least its starting scale and into the frame. On
 * confirm, cropBitmap captures the window with the overlay hidden and slices out the frame region.
 * For the "auth" type the crop is saved as a JPEG and its path returned; other types fetch an
 * upload token, upload the bitmap, and then either update the user's avatar or return the uploaded
 * URL.
 */
package com.dravilor.android.router.common.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.widget.ClipView;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.FileUtils;
import com.dravilor.common.util.QiniuUploader;
import com.dravilor.common.util.ViewPostUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.response.QiniuTokenResponse;
import com.dravilor.mobile.model.response.ResultResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Route(path = "/router/CropActivity")
public class CropActivity extends BFragmentActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Gap, in dp, between the top of the content area and the top edge of the crop square;
     * initData's bounds, adjustTipsLayout and cropBitmap all convert it with dip2px, so they must
     * agree on it.
     */
    public static final int CROP_TOP_OFFSET_DP = 50;
    /**
     * tipsInAnimation is loaded in initViews, but clipFadeInAnimation is loaded only once the
     * bitmap has decoded, and the end of clipFadeInAnimation starts tipsInAnimation.
     */
    Animation tipsInAnimation, clipFadeInAnimation;
    /**
     * 最大缩放倍数
     */
    public static final float MAX_SCALE = 3.0f;
    /**
     * 1.75倍缩放
     */
    public static final float MID_SCALE = 1.75f;
    /**
     * 1倍缩放
     */
    public static final float MIN_SCALE = 1.0f;
    /**
     * 这个Activity要crop的图片路径
     */
    public static final String PATH_EXTRA = "path";
    private LoadingDialog progressDialog;
    private TextView tipsView;
    /**
     * 取消按钮
     */
    private Button cancelButton;
    /**
     * 确认按钮
     */
    private Button certainButton;
    /**
     * 裁剪内容面板
     */
    private ImageView contentView;
    /**
     * 裁剪视图
     */
    private ClipView clipView;
    /**
     * 原始图片位图
     */
    private Bitmap sourceBitmap;

    /**
     * Latest crop output; kept in a field so the token callback can upload it and so a repeated
     * confirm can recycle the previous one first.
     */
    private Bitmap resultBitmap;
    /**
     * 图片宽
     */
    private int bitmapWidth;
    /**
     * 图片高
     */
    private int bitmapHeight;

    /**
     * Scratch buffer reused by getMatrixValue so no array is allocated on every touch event.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Shared output of getMappedRect; every call overwrites it and returns this same object.
     */
    private final RectF imageRect = new RectF();

    private GestureDetector gestureDetector;
    /**
     * 待裁剪的图片路径
     */
    private String imagePath;
    /**
     * 图片裁剪类型
     */
    private String cropType = "avatar";
    private String tipsText = "";

    protected Handler handler = new Handler();

    /**
     * Live transform of the image; touch handling, ZoomAnimator and animateTranslate all mutate it
     * in place and push it to contentView.
     */
    Matrix imageMatrix = new Matrix();
    /**
     * Snapshot taken when a drag or pinch starts; each move rebuilds imageMatrix from it, so
     * offsets and scale ratios are measured from the gesture start instead of compounding.
     */
    Matrix savedMatrix = new Matrix();

    static final int MODE_NONE = 0;
    /**
     * 拖动
     */
    static final int MODE_DRAG = 1;
    /**
     * 缩放
     */
    static final int MODE_ZOOM = 2;

    /**
     * 手势模式
     */
    int touchMode = MODE_NONE;

    /**
     * Position of the first finger at ACTION_DOWN, the origin for drag offsets.
     */
    PointF startPoint = new PointF();
    /**
     * Midpoint between the two fingers when a pinch starts, used as the zoom pivot for the whole
     * pinch.
     */
    PointF midPoint = new PointF();

    /**
     * Finger spacing when the pinch started; the divisor for the zoom ratio.
     */
    float oldDistance = 1f;

    /**
     * 回弹动画已经平移的距离
     */
    float translatedY = 0f, translatedX = 0f;

    /**
     * Both stay 0 until measureSystemBars runs, which happens only inside cropBitmap.
     */
    private int statusBarHeight = 0;
    private int titleBarHeight = 0;

    /**
     * Scale that makes the bitmap exactly as wide as the screen, set once after decoding; a
     * gesture released below it triggers ZoomAnimator back up to it.
     */
    private float initialScale = 1.0f;

    /**
     * Corners of the crop square in the view's coordinates: x from 0 to screenWidth, y from the
     * top offset down by screenWidth. They are filled at the end of initData, and adjustToBounds
     * compares the image rectangle against them.
     */
    private PointF topLeftBound = new PointF();
    private PointF topRightBound = new PointF();
    private PointF bottomLeftBound = new PointF();
    private PointF bottomRightBound = new PointF();

    /**
     * Pushes imageMatrix to the view after ZoomAnimator has changed it in place.
     */
    private void resetMatrix() {
        applyMatrix(imageMatrix);
    }

    private void applyMatrix(Matrix matrix) {
        if (contentView != null) {
            contentView.setImageMatrix(matrix);
        }
    }

    /**
     * 返回当前的缩放尺寸
     */
    public final float getCurrentScale() {
        return getMatrixValue(imageMatrix, Matrix.MSCALE_X);
    }

    /**
     * Reads one of the nine matrix entries; getCurrentScale uses MSCALE_X, which equals the zoom
     * factor because every transform here is a uniform scale plus a translation.
     */
    private float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public final RectF getDisplayRect() {
        return getMappedRect(imageMatrix);
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix to find where the image currently
     * sits in the view; returns null while the view or its drawable is absent. Example: a 1080 px
     * wide bitmap at scale 0.667, translated by (0, 100), maps to left 0, right 720, top 100.
     */
    private RectF getMappedRect(Matrix matrix) {
        if (contentView != null) {
            final Drawable d = contentView.getDrawable();
            if (d != null) {
                imageRect.set(
                        0,
                        0,
                        d.getIntrinsicWidth(), d.getIntrinsicHeight()
                );
                matrix.mapRect(imageRect);
                return imageRect;
            }
        }
        return null;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 释放内存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the decoded source so its pixel memory is released with the Activity.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        // A dialog still showing after the Activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cropper;
    }

    @Override
    protected void initViews() {
        cancelButton = (Button) this.findViewById(R.id.cropper_cancel_btn);
        certainButton = (Button) this.findViewById(R.id.cropper_certain_btn);
        contentView = (ImageView) this.findViewById(R.id.activity_cropper_content_iv);
        tipsView = (TextView) this.findViewById(R.id.activity_cropper_tips_tv);
        clipView = (ClipView) this.findViewById(R.id.clipview);
        tipsInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // imagePath decides whether anything is shown, cropType selects the crop shape and result
        // handling, and tipsText is shown only for "auth".
        imagePath = getIntent().getStringExtra(PATH_EXTRA);
        cropType = getIntent().getStringExtra("type");
        tipsText = getIntent().getStringExtra("tips");

        // 获取图片，并显示在视图里面
        if (imagePath != null) {

            // Decoding is posted to contentView's queue, so it runs on the main thread after
            // initData returns and the views are set up. adjustTipsLayout runs at the end of the
            // Runnable whether or not the file decoded.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (new File(imagePath).exists()) {
                        try {
                            // An OutOfMemoryError from decoding is caught and leaves sourceBitmap
                            // null, which skips all of the setup below.
                            sourceBitmap = BitmapFactory.decodeFile(imagePath);
                        } catch (OutOfMemoryError e) {
                            Logger.error(e.getMessage());
                            sourceBitmap = null;
                        }
                        if (sourceBitmap != null) {

                            bitmapWidth = sourceBitmap.getWidth();
                            bitmapHeight = sourceBitmap.getHeight();

                            // The image is fitted to the screen width. For a 1080 px bitmap on a
                            // 720 px screen the scale is 720 / 1080 = 0.667, so the image spans
                            // the full width of the square and its top sits at the crop offset,
                            // level with the square's top edge.
                            float scale = (float) screenWidth / (float) bitmapWidth;
                            imageMatrix.postScale(scale, scale);
                            imageMatrix.postTranslate(0, AppUtils.dip2px(CropActivity.this, CROP_TOP_OFFSET_DP));
                            contentView.setImageMatrix(imageMatrix);
                            // The matrix started as identity, so this reads back exactly the fit
                            // scale applied above.
                            initialScale = getCurrentScale();

                            clipFadeInAnimation = AnimationUtils.loadAnimation(CropActivity.this, R.anim.fade_in_400);
                            // Fill-after keeps the overlay in the animation's final state. When
                            // the fade ends, the tips text slides in, so the clip frame appears
                            // first and the tips follow.
                            clipFadeInAnimation.setFillEnabled(true);
                            clipFadeInAnimation.setFillAfter(true);
                            clipFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    tipsView.setVisibility(View.VISIBLE);
                                    tipsView.startAnimation(tipsInAnimation);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            contentView.setImageBitmap(sourceBitmap);
                            // The overlay fades in 200 ms after the image is set.
                            clipView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clipView.setVisibility(View.VISIBLE);
                                    clipView.startAnimation(clipFadeInAnimation);
                                }
                            }, 200L);

                        } else {
                            // Decoding returned null; the logged values still hold their defaults.
                            Logger.error("initial scale:" + initialScale + "--" + bitmapHeight + "--" + bitmapWidth);
                        }
                    }
                    adjustTipsLayout();
                }
            });
        }
        // 实例化手势检测对象
        gestureDetector = new GestureDetector(this, new SingleTapListener());
        // Crop square corners. Example: with the 50 dp offset at 100 px and a 720 px screen, the
        // square runs from (0, 100) to (720, 820).
        topLeftBound.set(0, AppUtils.dip2px(this, CROP_TOP_OFFSET_DP));
        topRightBound.set(screenWidth, AppUtils.dip2px(this, CROP_TOP_OFFSET_DP));
        bottomLeftBound.set(0, AppUtils.dip2px(this, CROP_TOP_OFFSET_DP) + screenWidth);
        bottomRightBound.set(screenWidth, AppUtils.dip2px(this, CROP_TOP_OFFSET_DP) + screenWidth);
    }

    /**
     * Sizes the tips view to the space left below the crop square minus 100 dp. Example:
     * screenHeight 1280, screenWidth 720, an offset of 100 px, 100 dp = 200 px and both bar
     * heights still 0 give 1280 - 720 - 100 - 200 = 260 px.
     */
    private void adjustTipsLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        layoutParams.height = screenHeight - screenWidth - AppUtils.dip2px(this, CROP_TOP_OFFSET_DP) - titleBarHeight - statusBarHeight - AppUtils.dip2px(this, 100);
        tipsView.setLayoutParams(layoutParams);
        // Only the "auth" type sets the text, preferring the tips extra and falling back to a
        // string resource.
        if (cropType.equals("auth")) {
            if (!TextUtils.isEmpty(tipsText)) {
                tipsView.setText(tipsText);
            } else {
                tipsView.setText(R.string.posting_crop_tips);
            }
        }
    }

    @Override
    protected void initListeners() {
        cancelButton.setOnClickListener(CropActivity.this);
        certainButton.setOnClickListener(CropActivity.this);
        // Touch events go to onTouch, which returns false, so the view's own touch handling still
        // runs afterwards.
        contentView.setOnTouchListener(this);
        if (null != contentView) {
            // An empty click listener makes the ImageView clickable. A clickable view consumes
            // ACTION_DOWN, so it keeps receiving the MOVE and UP events that the pan and pinch
            // logic needs.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back plays the same exit sequence as the cancel button: the tips slide out, the overlay
        // fades out, and finish runs 300 ms later so the animations can play.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Animation tipsOutAnimation = AnimationUtils.loadAnimation(CropActivity.this, R.anim.push_left_out);
            tipsOutAnimation.setFillEnabled(true);
            tipsOutAnimation.setFillAfter(true);
            tipsView.startAnimation(tipsOutAnimation);
            Animation animation = AnimationUtils.loadAnimation(CropActivity.this, R.anim.fade_out_400);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            clipView.startAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300L);
        }
        return false;
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Cancel starts the exit animations and schedules finish, then disables the button so
        // repeated taps cannot queue more finish calls.
        if (id == R.id.cropper_cancel_btn) {
            Animation tipsOutAnimation = AnimationUtils.loadAnimation(CropActivity.this, R.anim.push_left_out);
            tipsOutAnimation.setFillEnabled(true);
            tipsOutAnimation.setFillAfter(true);
            tipsView.startAnimation(tipsOutAnimation);
            Animation animation = AnimationUtils.loadAnimation(CropActivity.this, R.anim.fade_out_400);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            clipView.startAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300L);
            view.setEnabled(false);
            return;
        }
        if (id == R.id.cropper_certain_btn) {
            // The button stays disabled for the whole crop and upload; the save, token, upload and
            // avatar error handlers below re-enable it.
            view.setEnabled(false);
            // 回收裁剪结果
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
                resultBitmap = null; // 立刻启动垃圾回收器
                System.gc();
            }

            // 获取裁剪结果
            try {
                // cropBitmap returns null when the overlay is 2 px wide or less, and then nothing
                // further happens here.
                resultBitmap = cropBitmap();
                if (resultBitmap != null) {
                    if (cropType.equals("auth")) {
                        // 保存裁剪结果到文件
                        File file = FileUtils.createImageFile(CropActivity.this);
                        FileOutputStream os = null;
                        try {
                            os = new FileOutputStream(file);
                            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            Intent intent = new Intent();
                            intent.putExtra("image_url", file.getAbsolutePath());
                            // Both reported dimensions are the screen width.
                            intent.putExtra("image_width", screenWidth);
                            intent.putExtra("image_height", screenWidth);
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A partially written file is removed before the error is shown.
                            if (file.exists()) {
                                file.delete();
                            }
                            Toast.makeText(CropActivity.this, getResources().getString(R.string.image_crop_failure), Toast.LENGTH_LONG).show();
                            certainButton.setEnabled(true);
                        } finally {
                            try {
                                if (os != null) {
                                    // The stream is flushed and closed whether or not writing
                                    // succeeded.
                                    os.flush();
                                    os.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Every other type first requests an upload key and token; the request is
                        // registered through addSubscription.
                        addSubscription(MainHttp.getQiniuToken(new ResultCallback<QiniuTokenResponse>() {
                            @Override
                            public void onSuccess(QiniuTokenResponse response) {
                                // The response code is compared as the string "200"; any other
                                // code shows the server's message and re-enables confirm.
                                if ("200".equals(response.getCode())) {
                                    String key = response.getKey();
                                    String token = response.getToken();
                                    uploadBitmap(resultBitmap, key, token);
                                } else {
                                    Toast.makeText(CropActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                                    certainButton.setEnabled(true);
                                }
                            }

                            @Override
                            public void onError(String code, String message) {
                                Logger.error(message);
                                Toast.makeText(CropActivity.this, getResources().getString(R.string.image_crop_failure), Toast.LENGTH_LONG).show();
                                certainButton.setEnabled(true);
                            }

                            @Override
                            public void onFinish() {

                            }
                        }));

                    }

                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while capturing or cropping shows the failure toast.
                e.printStackTrace();
                Toast.makeText(CropActivity.this, this.getResources().getString(R.string.image_crop_failure), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 上传裁剪后的图片
     */
    private void uploadBitmap(Bitmap originalBitmap, String key, String token) {
        // Uploads the cropped bitmap under the given key and token, then acts on cropType.
        // "avatar" reports success and updates the profile, "group" and "crowd" return the
        // uploaded URL with Back_Home, and any other type only dismisses the loading dialog.
        QiniuUploader uploader = QiniuUploader.getInstance();
        // A dialog is created only when none exists yet.
        if (progressDialog == null)
            progressDialog = LoadingDialog.showLoading(CropActivity.this, this.getResources().getString(R.string.uploading_image));
        uploader.upload(originalBitmap, key, token, new QiniuUploader.UploadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String url) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (cropType.equals("avatar")) {
                    Toast.makeText(CropActivity.this, getResources().getString(R.string.image_crop_success), Toast.LENGTH_LONG).show();
                    // 更新用户头像
                    postAvatarUrl(url, "", "", "", "", "", "", "", "", "", "");
                } else if (cropType.equals("group")) {
                    Intent intent = new Intent();
                    intent.putExtra("Back_Home", "true");
                    intent.putExtra("image_url", url);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (cropType.equals("crowd")) {
                    Intent intent = new Intent();
                    intent.putExtra("Back_Home", "true");
                    intent.putExtra("image_url", url);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int status, String error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Logger.error(error);
                Toast.makeText(CropActivity.this, getResources().getString(R.string.image_crop_failure), Toast.LENGTH_LONG).show();
                certainButton.setEnabled(true);
            }
        });
    }

    /**
     * Sends avatarUrl as the only non-null field of modifyUserInfo2, in the fifth argument
     * position. On success the Activity closes with Back_Home set but no URL; an expired login
     * opens the token-expired dialog with code 155.
     */
    public void postAvatarUrl(String avatarUrl, String siteUrl, String webchat, String signature, String email, String nickname, String cardId,
                              String age, String gender, String cardBackUrl, String customName) {
        addSubscription(MainHttp.modifyUserInfo2(null, null, null, null, avatarUrl, null, null, null,
                null, null, null, null, null, null, null, null, null, new UnauthorizedListener<ResultResponse<String>>() {

                    @Override
                    public void onUnauthorized() {
                        showTokenExpiredDialog(155);
                    }

                    @Override
                    public void onSuccess(ResultResponse<String> response) {
                        Intent intent = new Intent();
                        intent.putExtra("Back_Home", "true");
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(CropActivity.this, msg, Toast.LENGTH_LONG).show();
                        certainButton.setEnabled(true);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shifts m by (x, y) relative to its current state and pushes it to the view at once.
     */
    public void translateMatrix(final ImageView imageView, Matrix m, float x, float y) {
        m.postTranslate(x, y);
        imageView.setImageMatrix(m);
    }

    /**
     * Moves the image by (deltaX, deltaY) over durationMs by reposting itself to handler. Each run
     * works out the total distance the elapsed time calls for and applies only the difference from
     * the previous run, so the total equals the delta even though frame timing varies.
     */
    protected void animateTranslate(final ImageView imageView, final Matrix m, final float deltaX, final float deltaY, final float durationMs) {

        // Progress is kept in fields, so they are zeroed for each new animation.
        translatedY = 0;
        translatedX = 0;

        final float yPerMs = deltaY / durationMs;
        final float xPerMs = deltaX / durationMs;

        final long startTime = System.currentTimeMillis();

        handler.post(new Runnable() {

            @Override
            public void run() {

                long now = System.currentTimeMillis();
                // Elapsed time is clamped to the duration. Example: deltaY 100 over 200 ms gives
                // 0.5 px/ms; a run at 80 ms reaches 40 px in total, and any run at or after 200 ms
                // lands on exactly 100 px and ends the loop.
                float currentMs = Math.min(durationMs, now - startTime);
                float target = yPerMs * currentMs;
                float xTarget = xPerMs * currentMs;

                // 每一帧只平移相对上一帧的增量
                translateMatrix(imageView, m, currentMs * xPerMs - translatedX, currentMs * yPerMs - translatedY);

                translatedY = target;
                translatedX = xTarget;

                // The run is reposted until the clamped time reaches the duration; by then the
                // last run has already applied the remainder.
                if (currentMs < durationMs)
                    handler.post(this);

            }
        });

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The detector sees each event first; only when it reports the event as handled does the
        // pan and zoom logic below get skipped.
        if (gestureDetector.onTouchEvent(event))
            return true;

        ImageView touchImageView = (ImageView) view;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个手指按下
            case MotionEvent.ACTION_DOWN: {
                // A drag starts from a snapshot of the current matrix and the first finger's
                // position.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                getDisplayRect();
                touchMode = MODE_DRAG;
                break;
            }
            // 在屏幕上有非主要的手指被按下
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger starts a pinch only if the fingers are more than 10 px apart,
                // which also keeps the later division by oldDistance away from zero.
                oldDistance = spacing(event);
                if (oldDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    computeMidPoint(midPoint, event);
                    touchMode = MODE_ZOOM;
                }
                break;
            }
            // 	Sent when the current gesture has been completed. 手抬起，所有手指抬起
            case MotionEvent.ACTION_UP: {
                // The returned RectF is the shared imageRect, and the next getDisplayRect call
                // overwrites it. ZoomAnimator copies centerX and centerY out of it before that can
                // happen.
                RectF rect = getDisplayRect();
                // A release below the fit scale animates back up to it around the image centre.
                if (getCurrentScale() < initialScale && rect != null) {
                    touchImageView.post(new ZoomAnimator(getCurrentScale(), initialScale, rect.centerX(), rect.centerY()));
                }
                // Only a plain drag reaches this point in MODE_DRAG; after a pinch, the earlier
                // POINTER_UP has already set MODE_NONE.
                if ((touchMode == MODE_DRAG) && rect != null) {
                    adjustToBounds(rect);
                }
            }
            //有非主要的手指抬起
            case MotionEvent.ACTION_POINTER_UP: {
                // ACTION_UP has no break and falls through to here, so every gesture end, full or
                // partial, clears the mode. After one finger lifts from a pinch, moves are ignored
                // until the next ACTION_DOWN.
                touchMode = MODE_NONE;
                break;
            }
            // 手指移动
            case MotionEvent.ACTION_MOVE: {
                getDisplayRect();
                if (touchMode == MODE_DRAG) {
                    // Each move rebuilds from savedMatrix and applies the total offset since
                    // ACTION_DOWN, so rounding does not accumulate.
                    imageMatrix.set(savedMatrix);
                    // 计算此刻手指所在坐标点和按下坐标点的XY距离，并让图形按此进行移动
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == MODE_ZOOM) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        imageMatrix.set(savedMatrix);
                        // Ratio to the starting spacing, applied to the starting matrix. Example:
                        // fingers that began 200 px apart and are now 300 px apart give 1.5 times
                        // the scale at gesture start, pivoting on the initial midpoint.
                        float tScale = newDistance / oldDistance;
                        imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                    }
                }
                break;
            }
        }
        // The matrix is applied to the touched view for every event, including those that changed
        // nothing.
        touchImageView.setImageMatrix(imageMatrix);
        return false;
    }

    /**
     * 将图片回弹到裁剪区域内
     */
    private void adjustToBounds(final RectF bounding) {
        // top right bounding
        if ((bounding.right < topRightBound.x - 2) && bounding.top > topRightBound.y) {
            // Corner gaps are tested before edge gaps, and the first match runs a single 200 ms
            // translation and returns. This case is a gap at the right with the image top below
            // the frame top. Example: with a 720 px screen and a 100 px offset, right 700 and top
            // 130 move by (18, -30), leaving the right edge at 718 and the top at 100.
            animateTranslate(contentView, imageMatrix, //
                    topRightBound.x - 2 - bounding.right, -(bounding.top - topRightBound.y), 200);
            return;
        }

        // Gap at the top-left. Example: left 20 and top 130 with a 100 px offset move by (-20,
        // -30), so the image corner meets the frame corner.
        if (bounding.left > topLeftBound.x && bounding.top > topLeftBound.y) {
            animateTranslate(contentView, imageMatrix, //
                    -(bounding.left - topLeftBound.x), -(bounding.top - topLeftBound.y), 200);
            return;
        }

        // Gap at the bottom-left: the left edge is pulled to 0 and the bottom edge down to the
        // square's bottom.
        if (bounding.left > bottomLeftBound.x && bounding.bottom < bottomLeftBound.y) {
            animateTranslate(contentView, imageMatrix, //
                    -(bounding.left - bottomLeftBound.x), (bottomLeftBound.y - bounding.bottom), 200);
            return;
        }

        // Gap at the bottom-right. Unlike the top-right case, this moves the right edge all the
        // way to screenWidth rather than 2 px short of it.
        if (bounding.right < bottomRightBound.x - 2 && bounding.bottom < bottomRightBound.y) {
            animateTranslate(contentView, imageMatrix, //
                    (bottomRightBound.x - bounding.right), (bottomRightBound.y - bounding.bottom), 200);
            return;
        }

        // left bounding
        if ((bounding.left > bottomLeftBound.x) && bounding.top < topLeftBound.y && bounding.bottom > bottomLeftBound.y) {
            // The edge cases apply only while the image still overhangs both the frame top and
            // bottom, so a horizontal shift alone closes the gap.
            animateTranslate(contentView, imageMatrix, //
                    -(bounding.left - bottomLeftBound.x), 0, 200);
            return;
        }

        // right bounding
        if ((bounding.right < topRightBound.x) && bounding.top < topLeftBound.y && bounding.bottom > bottomLeftBound.y) {
            // Right-side gap while covering the full height: shift right only.
            animateTranslate(contentView, imageMatrix, //
                    (topRightBound.x - bounding.right), 0, 200);
            return;
        }

        // top bounding
        if (bounding.top > topLeftBound.y && bounding.left < bottomLeftBound.x && bounding.right > topRightBound.x) {
            // Top gap while overhanging both sides: shift up only.
            animateTranslate(contentView, imageMatrix, //
                    0, -(bounding.top - topLeftBound.y), 200);
            return;
        }

        // bottom bounding
        if (bounding.bottom < bottomLeftBound.y && bounding.left < bottomLeftBound.x && bounding.right > topRightBound.x) {
            // Bottom gap while overhanging both sides: shift down only.
            animateTranslate(contentView, imageMatrix, //
                    0, (bottomLeftBound.y - bounding.bottom), 200);
            return;
        }

    }

    private float spacing(MotionEvent event) {
        // Distance between the first two pointers; it is called only while at least two pointers
        // are down, from POINTER_DOWN and from moves in zoom mode.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        // Average of the first two pointers' positions, written into the given point.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 获取裁剪后的图片
     */
    private Bitmap cropBitmap() {
        // 测量状态栏高度和标题栏高度
        measureSystemBars();
        // 拿到裁剪区域，注意边线的大小
        int w = clipView.getWidth();
        // The overlay and its grid are hidden while the window is captured, so the captured pixels
        // show only the image; both are restored right after.
        clipView.setNineDosesVisible(false);
        clipView.setVisibility(View.GONE);
        Bitmap bitmap = captureDecorView();
        clipView.setVisibility(View.VISIBLE);
        clipView.setNineDosesVisible(true);
        Bitmap temp = null;
        // The overlay width w sets the crop size. One pixel is skipped on each side, and the top
        // starts 1 px below the frame's top edge, measured from the window top past the status and
        // title bars. Example: w 720 gives a 718 x 718 square starting at x 1.
        if (w > 2) {
            if (cropType.equals("group")) {
                // The "group" type uses a 640:360 aspect in integer pixels: w 720 gives a height
                // of 720 * 360 / 640 = 405.
                int height = w * 360 / 640;
                int top = titleBarHeight + statusBarHeight + 1 + AppUtils.dip2px(this, CROP_TOP_OFFSET_DP);
                temp = Bitmap.createBitmap(bitmap, 1, top, w - 2, height);
            } else {
                int top = titleBarHeight + statusBarHeight + 1 + AppUtils.dip2px(this, CROP_TOP_OFFSET_DP);
                temp = Bitmap.createBitmap(bitmap, 1, top, w - 2, w - 2);
            }
        }
        // The drawing cache is released once the crop has been cut from it; a w of 2 or less
        // returns null.
        getWindow().getDecorView().destroyDrawingCache();
        return temp;
    }

    /**
     * 测量系统状态栏高度和标题栏高度
     */
    private void measureSystemBars() {
        // 测量状态栏高度
        Rect outRect = new Rect();
        getWindow().getDecorView()//
                .getWindowVisibleDisplayFrame(outRect);
        // The top of the visible display frame is taken as the status bar height.
        statusBarHeight = outRect.top;
        // 测量标题栏高度
        int contentViewTop = getWindow()//
                .findViewById(Window.ID_ANDROID_CONTENT)//
                .getTop();
        // The title bar height is the content view's top minus the status bar, floored at 0.
        // Example: a content top of 75 with a 75 px status bar gives 0.
        titleBarHeight = contentViewTop - statusBarHeight > 0 ? contentViewTop - statusBarHeight : 0;

        Logger.verbose("statusBarHeight = " + statusBarHeight + ", titleBarHeight = " + titleBarHeight);
    }

    /**
     * 捕获decorView的Bitmap
     */
    private Bitmap captureDecorView() {
        // Enables and builds the decor view's drawing cache, returning the whole window as
        // currently rendered, bar areas included; cropBitmap offsets past those.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * ZoomAnimator类，用于缩放过小时把图片逐步缩放回目标比例
     */
    private class ZoomAnimator implements Runnable {
        /**
         * Per-frame factors: the image grows or shrinks by 7% each frame.
         */
        static final float ZOOM_IN_FACTOR = 1.07f;
        static final float ZOOM_OUT_FACTOR = 0.93f;

        private final float targetScale;
        private final float focusX;
        private final float focusY;

        private final float stepScale;

        public ZoomAnimator(float currentScale, float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;

            // The direction comes from comparing the start with the target. From onTouch it is
            // always a zoom-in, since it is posted only when the scale is below the target.
            stepScale = (currentScale < targetScale) ? ZOOM_IN_FACTOR : ZOOM_OUT_FACTOR;
        }

        @Override
        public void run() {
            if (null != contentView) {
                // Each frame scales about the fixed focus point until the target is reached or
                // passed, and then a final correction lands exactly on it. Example: from 0.8
                // towards 1.0 the frames give 0.856, 0.916, 0.980 and 1.049; the last passes 1.0,
                // so a deltaScale of 1.0 / 1.049 ≈ 0.953 brings it back to 1.0.
                imageMatrix.postScale(stepScale, stepScale, focusX, focusY);
                resetMatrix();

                float currentScale = getCurrentScale();

                if ((stepScale > 1f && currentScale < targetScale) || //
                        (stepScale < 1f && targetScale < currentScale)) {

                    // Reposted for the next animation frame while still short of the target.
                    ViewPostUtil.postOnAnimation(contentView, this);

                } else {
                    float deltaScale = targetScale / currentScale;
                    imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                    resetMatrix();

                    // Once at the target, the image is bounced into the frame with adjustToBounds.
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        adjustToBounds(rect);
                    }
                }
            }

        }
    }

    /**
     * Gesture listener for the detector in onTouch; its onSingleTapUp returns false, which leaves
     * taps to the touch handling.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }
}
