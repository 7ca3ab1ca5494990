/*
 * Exposes native Android features to Weex JavaScript pages: navigation and page-stack control,
 * photo selection, cropping and upload, option pickers, sharing, keyboard handling, device and
 * login info, and a verification-code popup. Methods marked with JSMethod are called from JS, and
 * most reply by turning a JSONObject or JSONArray into a string and passing it to a JSCallback.
 * weexCropPhoto and weexAddCrowdNotice open another screen for a result. Each stores its callback
 * in the shared jsCallback field and uses request code 169 or 177, which onActivityResult matches
 * when the screen returns. Status fields use the string "1" for success and "0" for failure; the
 * verification-code popup also uses "2" for a resend request.
 */
package com.dravilor.android.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dravilor.android.R;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.global.LocalDataStore;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.component.weex.WeexActivity;
import com.dravilor.android.helper.KeyboardListener;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.common.jsbridge.NavigatorDispatcher;
import com.dravilor.android.router.common.media.PhotoUploadJsonHelper;
import com.dravilor.android.router.common.share.SharePopup2;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.weex.bean.PickerBean;
import com.dravilor.android.weex.bean.PickerResultBean;
import com.dravilor.android.weex.bean.PickerVIewListBean;
import com.dravilor.android.weex.bean.PickerViewBean;
import com.dravilor.android.weex.component.WeexDialogHelper;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.MediaUtils;
import com.dravilor.common.util.NotificationUtil;
import com.dravilor.common.util.QiniuUploader;
import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.json.GsonHelper;
import com.dravilor.mobile.model.response.QiniuTokenResponse;
import com.dravilor.mobile.widget.PasswordKeyboardView;
import com.dravilor.mobile.widget.PhotoSourceDialogFragment;
import com.dravilor.android.widget.PasswordPopupWindow;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonModule extends WXModule {

    /**
     * Holds the callback between launching the crop or notice-edit screen and onActivityResult.
     * Each new launch overwrites it, so only the most recent of those two requests can be
     * answered.
     */
    private JSCallback jsCallback;

    /**
     * Finishes the activity that hosts this Weex instance. It does nothing when the instance is
     * null or no activity can be resolved from its context.
     */
    @JSMethod(uiThread = true)
    public void weexGoBack() {
        if (mWXSDKInstance != null) {
            Activity activity = AppUtils.getActivity(mWXSDKInstance.getContext());
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Routes results by request code: 169 comes from the crop screen opened by weexCropPhoto, and
     * 177 from the editor opened by weexAddCrowdNotice. Any other code is ignored after the
     * superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 169:
                if (Config.isDebug()) {
                    Logger.error( "裁剪页面返回Weex页面");
                }
                // On RESULT_OK the cropped image's url and size come from the intent extras, with
                // width and height defaulting to 0. Any other result, such as backing out of the
                // crop screen, still answers JS with status "0" and empty values.
                if (resultCode == Activity.RESULT_OK) {
                    String imageUrl = data.getStringExtra("image_url");
                    int width = data.getIntExtra("image_width", 0);
                    int height = data.getIntExtra("image_height", 0);
                    if (jsCallback != null) {
                        weexCropPhotoCallback(jsCallback, imageUrl, width, height, "1");
                    }
                } else {
                    if (jsCallback != null) {
                        weexCropPhotoCallback(jsCallback, "", 0, 0, "0");
                    }
                }
                break;
            case 177:
                if (Config.isDebug()) {
                    Logger.error("发布新的公告编辑结果返回weex页面");
                }
                // Replies only on RESULT_OK with non-empty content, for example {"notice":"text"}.
                // A cancelled or empty edit leaves the callback uninvoked.
                if (resultCode == Activity.RESULT_OK) {
                    String content = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject first = new JSONObject();
                        try {
                            first.put("notice", content);
                            jsCallback.invoke(first.toString());
                        } catch (JSONException e) {
                            Logger.error(e.getMessage());
                        }
                    }
                }

                break;
        }
    }

    //flow 获取app的登录信息
    @JSMethod(uiThread = false)
    public String getAppLoginInfo() {
        String uid = LocalDataStore.getString("uid", null);
        String jwt = LocalDataStore.getString("token", null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", uid);
            jsonObject.put("token", jwt);
            if (Config.isDebug()) {
                Logger.error("getAppLoginInfo called!+  \n" + jsonObject.toString());
            }
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        } finally {
            return jsonObject.toString();
        }
    }

    /**
     * Records the statistics entry on the current page before NavigatorDispatcher handles the
     * route, so the stat is set before the next page opens.
     */
    @JSMethod(uiThread = true)
    public void weexNavigator(String json) {
        pageStat(json);
        NavigatorDispatcher.navigate(json);
    }

    /**
     * Reads an optional "statistics" object, such as
     * {"statistics":{"enter":"banner","extras":"id=3"}}, and copies enter and extras onto the
     * hosting BFragmentActivity's pageStat. Missing keys become empty strings through optString.
     * Empty input, malformed JSON or a host that is not a BFragmentActivity leave the page stat
     * untouched.
     */
    private void pageStat(String json) {
        //页面push统计
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                JSONObject statisticsObject = jsonObject.optJSONObject("statistics");
                if (statisticsObject != null) {
                    String tag = statisticsObject.optString("enter");
                    String enterExtras = statisticsObject.optString("extras");
                    if (mWXSDKInstance.getContext() instanceof BFragmentActivity) {
                        ((BFragmentActivity) mWXSDKInstance.getContext()).pageStat.setEnter(tag);
                        ((BFragmentActivity) mWXSDKInstance.getContext()).pageStat.setExtras(enterExtras);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The WeexDialogHelper constructor receives the raw JSON, the callback and the context; the
     * helper instance is not kept by this module.
     */
    @JSMethod(uiThread = true)
    public void weexModal(String data, JSCallback cb) {
        new WeexDialogHelper(data, cb, mWXSDKInstance.getContext());
    }

    /**
     * Shows the photo-source dialog and replies with {"image":path,"width":w,"height":h} for the
     * chosen image. When several images come back, only the first is reported, and an empty or
     * null list gets no reply. The dialog is shown only when the context is an Activity.
     */
    @JSMethod(uiThread = true)
    public void weexSelectPhoto(final JSCallback callback) {
        PhotoSourceDialogFragment photoDialog = new PhotoSourceDialogFragment();
        photoDialog.setListener(new PhotoSourceDialogFragment.OnPhotoSelectedListener() {
            @Override
            public void onImageSelected(MediaUtils.MediaItem image, boolean imageStoredInDevice) {
                weexSelectPhotoCallback(callback, image.path, image.width, image.height);
            }

            @Override
            public void onImagesSelected(ArrayList<MediaUtils.MediaItem> images, boolean imageStoredInDevice) {
                //目前只支持单张图片
                if (images != null && images.size() > 0) {
                    MediaUtils.MediaItem image = images.get(0);
                    weexSelectPhotoCallback(callback, image.path, image.width, image.height);
                }
            }
        });
        if (mWXSDKInstance.getContext() instanceof Activity) {
            photoDialog.show(((Activity) mWXSDKInstance.getContext()).getFragmentManager().beginTransaction(), "photo-source-dialog");
        }
    }


    /**
     * Expects JSON such as {"image":path,"width":"300","height":"300","title":...}. If width or
     * height does not parse as an integer, the exception is swallowed, the crop screen is not
     * opened and JS gets no reply. The result arrives later through onActivityResult under request
     * code 169.
     */
    @JSMethod(uiThread = true)
    public void weexCropPhoto(String data, JSCallback cb) {
        try {
            JSONObject dataJson = new JSONObject(data);
            String imagePath = dataJson.optString("image");
            String widthStr = dataJson.optString("width");
            String heightStr = dataJson.optString("height");
            String title = dataJson.optString("title");
            int width = Integer.parseInt(widthStr);
            int height = Integer.parseInt(heightStr);
            // Set only after both sizes parse, so a rejected request leaves any earlier stored
            // callback in place.
            jsCallback = cb;
            Navigator.openCropImage(imagePath, "auth", (Activity) mWXSDKInstance.getContext(), 169, title);
        } catch (Exception e) {

        }
    }

    /**
     * Uploads a local image in two asynchronous steps: first fetch an upload key and token from
     * the server, then hand the file and those values to QiniuUploader. A successful upload
     * replies {"status":"1","path":uploadedPath}. A failed token fetch or a failed upload replies
     * status "0" with an empty path. An empty image field or malformed JSON sends no reply.
     */
    @JSMethod(uiThread = false)
    public void weexUploadPhoto(String data, JSCallback cb) {
        try {
            JSONObject dataObject = new JSONObject(data);
            final String imageUrl = dataObject.optString("image");
            if (!TextUtils.isEmpty(imageUrl)) {
                // The upload call sits inside the token callback because it needs the key and
                // token from this response.
                MainHttp.getQiniuToken(new ResultCallback<QiniuTokenResponse>() {
                    @Override
                    public void onSuccess(QiniuTokenResponse response) {
                        String key = response.getKey();
                        String token = response.getToken();
                        QiniuUploader.getInstance().upload(imageUrl, key, token, new QiniuUploader.UploadListener() {
                            @Override
                            public void onSuccess(String path) {
                                if (Config.isDebug()) {
                                    Logger.error(path);
                                }
                                weexUploadPhotoCallback(cb, "1", path);
                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                if (Config.isDebug()) {
                                    Logger.error(message);
                                }
                                weexUploadPhotoCallback(cb, "0", "");
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (Config.isDebug()) {
                            Logger.error(errorMessage);
                        }
                        weexUploadPhotoCallback(cb, "0", "");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the text editor for a result with request code 177 and stores the callback for
     * onActivityResult. If the context is not an Activity, the cast throws; the exception is
     * caught and printed, and JS gets no reply.
     */
    @JSMethod(uiThread = true)
    public void weexAddCrowdNotice(JSCallback cb) {
        try {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            jsCallback = cb;
            Navigator.openEditForResult(null, 500, "发布群公告", "请输入群公告", null, null, activity, 177);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static helper that serializes a chosen image as {"image":path,"width":w,"height":h}. The
     * photo dialog listeners call it with the caller's callback.
     */
    public static void weexSelectPhotoCallback(JSCallback callback, String path, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("image", path);
            json.put("width", width);
            json.put("height", height);
            callback.invoke(json.toString());
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Same shape as weexSelectPhotoCallback plus a status string. A cancelled crop produces
     * {"status":"0","image":"","width":0,"height":0}.
     */
    public static void weexCropPhotoCallback(JSCallback callback, String path, int width, int height, String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);  //"1"：成功  "0"：失败
            json.put("image", path);
            json.put("width", width);
            json.put("height", height);
            callback.invoke(json.toString());
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Reply format for weexUploadPhoto, for example {"status":"1","path":"..."}. On failure the
     * path is an empty string.
     */
    public static void weexUploadPhotoCallback(JSCallback callback, String status, String path) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);  //"1"：成功  "0"：失败
            json.put("path", path);
            callback.invoke(json.toString());
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Single-column picker. Gson parses data into a PickerVIewListBean, and its list feeds the
     * picker. A selection sends {"name":...,"val":...} to cb, and a cancel sends {} to
     * cancelCallback. Empty data returns without calling either callback, and a parse failure is
     * caught and printed, also with no reply.
     */
    @JSMethod(uiThread = true)
    public void weexSelect(String data, final JSCallback cb, final JSCallback cancelCallback) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            final PickerVIewListBean pickerVIewListBean = GsonHelper.getInstance().fromJsonClassOrThrow(PickerVIewListBean.class, data);
            if (pickerVIewListBean != null) {
                OptionsPickerView<PickerViewBean> pickerView = new OptionsPickerView<>(mWXSDKInstance.getContext());
                pickerView.setPicker(pickerVIewListBean.getList());
                pickerView.setCyclic(false);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int option3) {
                        // Only options1 is used because the picker was given a single list, and
                        // this indexes the same list the picker displays.
                        PickerViewBean bean = pickerVIewListBean.getList().get(options1);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("name", bean.getName());
                            json.put("val", bean.getVal());
                            cb.invoke(json.toString());
                            Logger.error("url " + json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                pickerView.setOnCancelListener(new OptionsPickerView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        JSONObject json = new JSONObject();
                        cancelCallback.invoke(json.toString());
                    }
                });
                pickerView.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //flow 跳转到主页
    @JSMethod(uiThread = true)
    public void weexGoHome(String json) {
        Navigator.openMainTabOnly(json);
    }

    //flow 三级联动选择
    @JSMethod(uiThread = true)
    public void weexMutilSelect(String data, final JSCallback cb, final JSCallback cancelCallback) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            final PickerResultBean resultBean = GsonHelper.getInstance().fromJsonClassOrThrow(PickerResultBean.class, data);
            if (resultBean != null) {
                OptionsPickerView<PickerBean> pickerView = new OptionsPickerView<>(mWXSDKInstance.getContext());
                ArrayList<PickerBean> items = resultBean.getList();
                ArrayList<ArrayList<PickerBean>> items2 = null;
                ArrayList<ArrayList<ArrayList<PickerBean>>> items3 = null;
                if (items != null && resultBean.getCount() > 0) {
                    if (items != null && resultBean.getCount() > 1) {
                        for (PickerBean item1 : items) {
                            if (items2 == null) {
                                items2 = new ArrayList<>();
                            }
                            // A parent with no children gets one blank child, so items2 has
                            // exactly one list per top-level item and the indexes stay aligned.
                            // This changes the parsed bean, so the default-selection search below
                            // also walks these blank children. Their empty id never matches,
                            // because an empty value skips that search.
                            if (item1.getChildren() == null) { //没有子级时补一个空项
                                PickerBean childItem = new PickerBean();
                                childItem.setName("");
                                childItem.setId("");
                                ArrayList<PickerBean> childItems1 = new ArrayList<>();
                                childItems1.add(childItem);
                                item1.setChildren(childItems1);
                            }
                            items2.add(item1.getChildren());
                        }
                        // The third level is built from items2, which already contains the padded
                        // lists. Missing grandchildren are padded the same way, but here the blank
                        // list is not written back into the bean.
                        if (items2 != null && resultBean.getCount() > 2) {
                            for (ArrayList<PickerBean> item2 : items2) {
                                if (items3 == null) {
                                    items3 = new ArrayList<>();
                                }
                                ArrayList<ArrayList<PickerBean>> childList2 = new ArrayList<>();
                                for (PickerBean item3 : item2) {
                                    if (item3.getChildren() != null) {
                                        childList2.add(item3.getChildren());
                                    } else {
                                        PickerBean childItem2 = new PickerBean();
                                        childItem2.setName("");
                                        childItem2.setId("");
                                        ArrayList<PickerBean> childItems2 = new ArrayList<PickerBean>();
                                        childItems2.add(childItem2);
                                        childList2.add(childItems2);
                                    }
                                }
                                items3.add(childList2);
                            }
                        }
                    }
                }
                // items2 and items3 stay null when count is below 2 or 3, which gives a one- or
                // two-column picker.
                pickerView.setPicker(items, items2, items3, true);   //flow 添加数据源

                //flow 设置默认选择
                if (resultBean.getList() != null && !TextUtils.isEmpty(resultBean.getValue())) {
                    outer:
                    for (int i = 0; i < resultBean.getList().size(); i++) {
                        PickerBean pickerBean1 = resultBean.getList().get(i);
                        if (resultBean.getValue().equals(pickerBean1.getId())) {
                            pickerView.setSelectOptions(i, 0, 0);
                            break;
                        }
                        if (pickerBean1.getChildren() != null) {
                            for (int j = 0; j < pickerBean1.getChildren().size(); j++) {
                                PickerBean pickerBean2 = pickerBean1.getChildren().get(j);
                                if (resultBean.getValue().equals(pickerBean2.getId())) {
                                    pickerView.setSelectOptions(i, j, 0);
                                    break outer;
                                }
                                if (pickerBean2.getChildren() != null) {
                                    ArrayList<PickerBean> children2 = pickerBean2.getChildren();
                                    for (int k = 0; k < children2.size(); k++) {
                                        PickerBean pickerBean3 = children2.get(k);
                                        if (resultBean.getValue().equals(pickerBean3.getId())) {
                                            pickerView.setSelectOptions(i, j, k);
                                            break outer;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                pickerView.setCyclic(false);

                // Final copies so the anonymous listener can capture the column lists.
                final ArrayList<PickerBean> finalItems = items;
                final ArrayList<ArrayList<PickerBean>> finalItems2 = items2;
                final ArrayList<ArrayList<ArrayList<PickerBean>>> finalItems3 = items3;
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3) {
                        try {
                            ArrayList<PickerBean> chooseItems = new ArrayList<>();
                            // Each level is added only when its list exists and the index is in
                            // range. A two-column picker therefore returns two entries, for
                            // example [{"name":"B","id":"b"},{"name":"B2","id":"b2"}].
                            if (finalItems != null && finalItems.size() > options1) {
                                chooseItems.add(finalItems.get(options1));
                            }
                            if (finalItems2 != null && finalItems2.size() > options1 && finalItems2.get(options1).size() > options2) {
                                chooseItems.add(finalItems2.get(options1).get(options2));
                            }
                            if (finalItems3 != null && finalItems3.size() > options1 && finalItems3.get(options1).size() > options2 && finalItems3.get(options1).get(options2).size() > options3) {
                                chooseItems.add(finalItems3.get(options1).get(options2).get(options3));
                            }
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < chooseItems.size(); i++) {
                                PickerBean bean = chooseItems.get(i);
                                JSONObject json = new JSONObject();
                                json.put("name", bean.getName());
                                json.put("id", bean.getId());
                                jsonArray.put(json);
                            }
                            cb.invoke(jsonArray.toString());
                            Logger.error("json " + jsonArray.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                pickerView.setOnCancelListener(new OptionsPickerView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // A cancel always reports an empty object, {}.
                        JSONObject json = new JSONObject();
                        cancelCallback.invoke(json.toString());
                    }
                });
                pickerView.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns one label per activity, in ActivityStack order: the WeexActivity alias when set,
     * "weex" for a Weex page without an alias, and "native" for anything else. Runs synchronously
     * off the UI thread, and a null stack gives an empty list.
     */
    @JSMethod(uiThread = false)
    public ArrayList<String> getPageStack() {
        LinkedList<Activity> activities = ActivityStack.getInstance().getActivities();
        ArrayList<String> arrayList = new ArrayList<>();
        if (activities != null) {
            for (Activity activity : activities) {
                String title = "native";
                if (activity instanceof WeexActivity) {
                    WeexActivity weexActivity = (WeexActivity) activity;
                    if (weexActivity.alias != null) {
                        title = weexActivity.alias;
                    } else {
                        title = "weex";
                    }
                }
                arrayList.add(title);
            }
        }
        return arrayList;
    }

    /**
     * Sets the title only when the text is non-empty and the host is a WeexActivity; otherwise it
     * does nothing.
     */
    @JSMethod(uiThread = true)
    public void updatePageTitle(String data) {
        if (!TextUtils.isEmpty(data) && mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof WeexActivity) {
            WeexActivity weexActivity = (WeexActivity) mWXSDKInstance.getContext();
            weexActivity.setTitle(data);
        }
    }

    /**
     * Accepts either {"alias":name}, which takes priority when non-empty, or {"index":n}, which is
     * passed to ActivityStack.finishAbove. A missing index defaults to -1 and does nothing. Empty
     * or malformed JSON also does nothing.
     */
    @JSMethod(uiThread = true)
    public void popToPage(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject dataObject = new JSONObject(json);
                if (dataObject != null) {
                    String alias = dataObject.optString("alias");
                    if (!TextUtils.isEmpty(alias)) {
                        popToWeexActivity(alias);
                    } else {
                        int offset = dataObject.optInt("index", -1);
                        if(offset != -1) {
                            ActivityStack.finishAbove(offset);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭栈中该alias的Weex页面之上的所有页面
     */
    public void popToWeexActivity(@NonNull String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        ArrayList<Activity> activitiesAbove = new ArrayList<>();
        LinkedList<Activity> activities = ActivityStack.getInstance().getActivities();
        if (activities != null) {
            int size = activities.size();
            for (int i = (size - 1); i >= 0; i--) {
                Activity current = activities.get(i);
                if (current != null && current instanceof WeexActivity) {
                    WeexActivity weexActivity = (WeexActivity) current;
                    if (alias.equals(weexActivity.alias)) {
                        for (Activity activity : activitiesAbove) {
                            activity.finish();
                        }
                        return;
                    }
                }
                //没有找到时只关闭栈顶页面
                if (i == 0) {
                    // Index 0 is checked for a match before this runs, so this is reached only
                    // when nothing matched. It finishes the list's last element, the top of the
                    // stack, not the activity at index 0.
                    Activity lastActivity = activities.get(activities.size() - 1);
                    lastActivity.finish();
                }
                activitiesAbove.add(current);
            }
        }
    }

    /**
     * Switches the host window to adjust-resize mode, so the layout shrinks when the soft keyboard
     * opens.
     */
    @JSMethod(uiThread = true)
    public void setKeyboardResize() {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Attaches a KeyboardListener to the Weex container view and forwards keyboard changes as
     * global events that JS can listen for. "onKeyboardShowed" carries {"height":0}, and
     * "onKeyboardHided" has no payload. Nothing happens when the instance is null or the context
     * is not an Activity.
     */
    @JSMethod(uiThread = true)
    public void registerKeyboardListener() {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            final KeyboardListener keyboardListener = new KeyboardListener((Activity) mWXSDKInstance.getContext());
            keyboardListener.attachToView(mWXSDKInstance.getContainerView());
            keyboardListener.setCallback(new KeyboardListener.KeyboardCallback() {
                @Override
                public void onKeyboardChanged(boolean shown, int keyboardHeight) {
                    Logger.error("keyboardChangeListener");
                    if (shown) {
                        Map<String, Object> keyboard = new HashMap<>();
                        keyboard.put("height", 0);
                        mWXSDKInstance.fireGlobalEventCallback("onKeyboardShowed", keyboard);
                    } else {
                        mWXSDKInstance.fireGlobalEventCallback("onKeyboardHided", (Map<String, Object>) null);
                    }
                }
            });
        }
    }

    @JSMethod(uiThread = true)
    public void hideKeyboard(){
        if (mWXSDKInstance.getContext() instanceof Activity) {
            AppUtils.hideSoftKeyboard((Activity) mWXSDKInstance.getContext());
        }
    }

    //flow 查看大图
    @JSMethod(uiThread = true)
    public void weexPreviewImage(String json) {
        if (json != null) {
            try {
                JSONObject imageObj = new JSONObject(json);
                JSONArray imagesJsonArray = imageObj.optJSONArray("images");
                int index = imageObj.getInt("index");
                ArrayList<String> images = new ArrayList<>();
                if (imagesJsonArray != null) {
                    for (int i = 0; i < imagesJsonArray.length(); i++) {
                        String url = imagesJsonArray.getString(i);
                        if (!TextUtils.isEmpty(url)) {
                            images.add(url);
                        }
                    }
                }
                Navigator.openImagePreviewFromPaths(images, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //flow 分享
    @JSMethod(uiThread = true)
    public void share(String json) {
        if (json != null) {
            try {
                JSONObject imageObj = new JSONObject(json);
                final String linkUrl = imageObj.optString("url");
                final String title = imageObj.optString("title");
                final String content = imageObj.optString("message");
                final String image = imageObj.optString("image");
                ShareInforBean shareInforBean;
                if (!TextUtils.isEmpty(image)) {
                    shareInforBean = new ShareInforBean(image, null, -1, title, linkUrl, content);
                } else {
                    shareInforBean = new ShareInforBean(null, null, R.drawable.ic_launcher, title, linkUrl, content);
                }
                new SharePopup2((Activity)mWXSDKInstance.getContext())
                        .setShareInfo(shareInforBean)
                        .replaceUrlParams(AppConstants.shareTypeKey,"1")
                        .addCopyLink(shareInforBean.getShareUrl())
                        .showAt(mWXSDKInstance.getContainerView());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //flow 登录
    @JSMethod(uiThread = true)
    public void login() {
        Navigator.gotoLogin();
    }

    //flow 多张拍照
    @JSMethod(uiThread = true)
    public void weexSelectPhotos(int maxCount, final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof BFragmentActivity) {
            BFragmentActivity fragmentActivity = (BFragmentActivity) mWXSDKInstance.getContext();
            PhotoUploadJsonHelper.pickAndUploadImages(fragmentActivity, maxCount, new PhotoUploadJsonHelper.ImageListCallback() {
                @Override
                public void onImageListReady(String json) {
                    if (!TextUtils.isEmpty(json) && callback != null) {
                        callback.invoke(json);
                    }
                }

            });
        }
    }


    //flow 获取设备信息
    @JSMethod(uiThread = false)
    public String getOsInfo() {
        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            json = result;
            result.put("status", "1");
            result.put("msg", "成功");
            result.put("osVersion", DeviceInfo.getOsVersion());
            result.put("appVersion", DeviceInfo.getAppVersion(mWXSDKInstance.getContext()));
            result.put("deviceWidth", DeviceInfo.getScreenWidth(mWXSDKInstance.getContext()));
            result.put("deviceHeight", DeviceInfo.getScreenHeight(mWXSDKInstance.getContext()));
            result.put("dpr", DeviceInfo.getDensity(mWXSDKInstance.getContext()));
            result.put("platform", "android");
            String deviceId = Config.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                result.put("deviceId", deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return json.toString();
        }
    }


    /**
     * Passes the raw data and the activity resolved from the context to PhotoUploadJsonHelper's
     * dialog.
     */
    @JSMethod(uiThread = true)
    public void popUp(String data) {
        PhotoUploadJsonHelper.showImageIntroDialog(data, AppUtils.getActivity(mWXSDKInstance.getContext()));
    }

    //flow 验证码输入框
    @JSMethod(uiThread = true)
    public void popUpVerifyCode(final JSCallback cb) {
        if (mWXSDKInstance.getContext() instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) mWXSDKInstance.getContext();
            final PasswordPopupWindow popup = new PasswordPopupWindow(activity);
            popup.setCountdown(true, 60);
            PasswordKeyboardView.PasswordViewModel builder = new PasswordKeyboardView.PasswordViewModel();
            builder.hint = "输入6位验证码";
            builder.errorText = "发送验证码";
            builder.cancelable = true;
            builder.secure = false;
            builder.title = "输入银行预留手机收到的验证码";
            builder.buttonLocked = true;
            popup.setBuilder(builder);
            popup.setListener(new PasswordPopupWindow.PasswordPopupListener() {
                @Override
                public void onViewClicked(View pressedView) {
                    popup.dismiss();
                }

                @Override
                public void onItemSkipped(int pressedIndex) {
                    //重新发送
                    popup.startCountdown();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", "2");
                        jsonObject.put("msg", "重新发送");
                        jsonObject.put("code", "");
                        if (cb != null) {
                            cb.invoke(jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onItemConfirmed(int pressedIndex) {
                }

                @Override
                public void onTextEntered(String text) {
                    if (!TextUtils.isEmpty(text)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "1");
                            jsonObject.put("msg", "成功");
                            jsonObject.put("code", text);
                            if (cb != null) {
                                cb.invoke(jsonObject.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    popup.dismiss();
                }
            });
            popup.show();
            AppUtils.hideSoftKeyboard(activity);
        }
    }


    //flow 检测通知是否打开
    @JSMethod(uiThread = true)
    public void isNotificationOpen(final JSCallback cb) {
        if (mWXSDKInstance.getContext() instanceof FragmentActivity) {
            boolean isOpen = NotificationUtil.isNotificationEnabled((FragmentActivity) mWXSDKInstance.getContext());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "1");
                jsonObject.put("msg", "成功");
                jsonObject.put("isOpen", isOpen ? "1" : "0");
                if (cb != null) {
                    cb.invoke(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    //flow 打开系统通知页面
    @JSMethod(uiThread = true)
    public void gotoSystemNotificationPage(final JSCallback cb) {
        if (mWXSDKInstance.getContext() instanceof FragmentActivity) {
            NotificationUtil.openNotificationSettings((FragmentActivity) mWXSDKInstance.getContext());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "1");
                jsonObject.put("msg", "成功");
                if (cb != null) {
                    cb.invoke(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the dialer prefilled with the "mobile" value; ACTION_DIAL only shows the number and
     * needs no call permission. A missing key gives an empty "tel:" number, and JSON or launch
     * errors are caught and printed.
     */
    @JSMethod(uiThread = true)
    public void callTelephone(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String telephone = jsonObject.optString("mobile");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + telephone));
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
