/*
 * Reports this device's app and hardware details to the server and hands the server-assigned id to
 * a one-shot callback. report builds a fresh instance per call, and syncDeviceInfo reads the last
 * server-returned record from the default SharedPreferences, gathers current values and uploads
 * when no id is cached or a compared field has changed. A 200 response replaces both the in-memory
 * and the persisted record. notifyIdReceived delivers the cached id at most once per instance,
 * because it clears the callback on the first delivery.
 */
package com.dravilor.android.component.environment.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;

import com.billy.cc.core.component.CC;
import com.dravilor.android.component.environment.network.EnvApiRequests;
import com.dravilor.android.component.network.core.DataOrResultResponse;
import com.dravilor.android.component.network.core.ResponseListener;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.DeviceUtils;
import com.dravilor.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DeviceInfoReporter {

    /**
     * The callback may be null, in which case notifyIdReceived never delivers anything.
     */
    private DeviceInfoReporter(IdCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call gets its own instance, so no cached record or callback state carries over between
     * calls. The callback may run inside this call (cached-id path) or later from the network
     * listener.
     */
    public static void report(IdCallback callback) {
        new DeviceInfoReporter(callback).syncDeviceInfo();
    }

    /**
     * Set to null after the first delivery, so any later notify is a no-op.
     */
    private IdCallback callback;

    /**
     * PREF_KEY is used for writing and CACHE_KEY for reading, so the two must stay equal or the
     * cache never round-trips.
     */
    private static final String PREF_KEY = "deviceinfo";
    private static final String CACHE_KEY = "deviceinfo";

    /**
     * Starts as the record read from preferences and is replaced by the server result on a 200
     * response. Its id is what the callback receives.
     */
    private DeviceBean cachedDevice;

    private void syncDeviceInfo() {
        cachedDevice = readCachedDevice();
        DeviceBean current = collectDeviceInfo();
        // With no cached id, current has no id set, so the upload omits the "id" property.
        if (cachedDevice == null || StringUtils.isEmpty(cachedDevice.getId())) {
            uploadDevice(current);
        } else {
            // A known id is delivered before any upload. The onFinish notify after a later upload
            // then finds the callback null and does nothing.
            notifyIdReceived();
            if (!isSameDevice(cachedDevice, current)) {
                // The changed record is sent with the existing id, so the upload carries the same
                // id the callback already received.
                current.setId(cachedDevice.getId());
                uploadDevice(current);
            }
        }
    }

    /**
     * Builds a record from live device values and leaves the id unset.
     */
    private DeviceBean collectDeviceInfo() {
        Application context = CC.getApplication();
        DeviceBean device = new DeviceBean();
        device.setAppVersion(DeviceUtils.getAppVersion(context));
        device.setBrand(DeviceUtils.getBrand());
        device.setDeviceKey(resolveDeviceKey());
        // For example, model "X1" with suffix "S" becomes "X1#S", and an empty suffix leaves "X1".
        String serviceModel = DeviceUtils.getModelSuffix(context);
        if (!StringUtils.isEmpty(serviceModel)) {
            device.setModel(DeviceUtils.getModel() + "#" + serviceModel);
        } else {
            device.setModel(DeviceUtils.getModel());
        }
        device.setOsName(DeviceUtils.isPad(context) ? "android-pad" : "android");
        device.setOsVersion(DeviceUtils.getOsVersion());
        return device;
    }

    /**
     * Null on either side counts as different. osName is not compared, so a change in it alone
     * triggers no upload.
     */
    private boolean isSameDevice(DeviceBean one, DeviceBean another) {
        if (one == null) {
            return false;
        }
        if (another == null) {
            return false;
        }
        if (!isSameValue(one.getAppVersion(), another.getAppVersion())) {
            return false;
        }
        if (!isSameValue(one.getBrand(), another.getBrand())) {
            return false;
        }
        if (!isSameValue(one.getDeviceKey(), another.getDeviceKey())) {
            return false;
        }
        if (!isSameValue(one.getOsVersion(), another.getOsVersion())) {
            return false;
        }
        if (!isSameValue(one.getModel(), another.getModel())) {
            return false;
        }
        return true;
    }

    /**
     * Equal strings match. Otherwise the pair matches only when StringUtils.isEmpty holds for
     * both, so "a" and null differ.
     */
    private boolean isSameValue(String one, String another) {
        if (one != null && one.equals(another)) {
            return true;
        } else {
            return StringUtils.isEmpty(one) && StringUtils.isEmpty(another);
        }
    }

    @SuppressLint("HardwareIds")
    private String resolveDeviceKey() {
        // Falls back to Build.SERIAL when this value is empty or equals the listed constant. An
        // empty serial becomes null, and saveDeviceInfo then leaves "deviceKey" out of the
        // request.
        String key = Settings.System.getString(CC.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(key) || "9774d56d682e549c".equals(key)) {
            key = android.os.Build.SERIAL;
            if (StringUtils.isEmpty(key)) {
                key = null;
            }
        }
        return key;
    }

    @SuppressWarnings("resource")
    private void cacheDevice(DeviceBean device) {
        // Stores the record by Java-serializing it to bytes and Base64-encoding those bytes into a
        // string preference. A serialization failure is an IOException, which is printed, and
        // nothing is stored.
        if (device == null) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CC.getApplication());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(device);
            // 将对象放到OutputStream中
            // 将对象转换成byte数组，并将其进行base64编码
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            // 将编码后的字符串写到SharedPreferences中
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The value is encoded with Base64.DEFAULT, the same flags readCachedDevice decodes with.
            editor.putString(PREF_KEY, objectVal);
            // apply commits the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
                Logger.error("" + e.getMessage());
            }
        }
    }

    @SuppressWarnings("resource")
    private DeviceBean readCachedDevice() {
        DeviceBean res = null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CC.getApplication());
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            String productBase64 = sharedPreferences.getString(CACHE_KEY, "");
            // A missing entry yields the "" default and returns null without touching the streams.
            if ("".equals(productBase64)) {
                return res;
            }
            // 读取字节
            byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
            // 封装到字节流
            bais = new ByteArrayInputStream(base64);
            ois = new ObjectInputStream(bais);
            // 返回反序列化得到的对象
            res = (DeviceBean) ois.readObject();
        } catch (Exception e) {
            // 所有异常返回null
            e.printStackTrace();
        } finally {
            // 关闭所有流
            try {
                if (bais != null)
                    bais.close();
                if (ois != null)
                    ois.close();
            } catch (Exception e) {
                Logger.error("" + e.getMessage());
            }
        }
        return res;
    }

    /**
     * cachedDevice changes only on code "200" with a non-null result. After an error on first run
     * it stays null, so the callback is never called.
     */
    private void uploadDevice(final DeviceBean device) {
        if (device == null) {
            notifyIdReceived();
        } else {
            EnvApiRequests.saveDeviceInfo(device.getId(), device.getOsName(),
                device.getBrand(), device.getDeviceKey(), device.getOsVersion(),
                device.getAppVersion(), device.getModel(), new ResponseListener<DataOrResultResponse<DeviceBean>>() {
                    @Override
                    public void onSuccess(DataOrResultResponse<DeviceBean> deviceBeanDataOrResultResponse) {
                        // Any other code leaves the previous in-memory and persisted record
                        // untouched.
                        if ("200".equals(deviceBeanDataOrResultResponse.getCode())) {
                            cachedDevice = deviceBeanDataOrResultResponse.getResult();
                            if (cachedDevice != null) {
                                cacheDevice(cachedDevice);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        Logger.error(code + "-----" + message);
                    }

                    @Override
                    public void onFinish() {
                        // Runs on every finish. If cachedDevice is still null, nothing is
                        // delivered and the callback stays set.
                        notifyIdReceived();
                    }
                });
        }
    }

    /**
     * Clears the field before invoking, so a call back into notifyIdReceived from within
     * onIdReceived cannot deliver twice.
     */
    private void notifyIdReceived() {
        if (callback != null && cachedDevice != null) {
            IdCallback tempCallback = this.callback;
            this.callback = null;
            tempCallback.onIdReceived(cachedDevice.getId());
        }
    }

    public interface IdCallback {
        void onIdReceived(String id);
    }
}
