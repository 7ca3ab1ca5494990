/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the APK through a
 * bound DownloadApkService and opens the system installer once the file's package name and
 * signatures match the running app. The path is: checkUpdate asks MainHttp for update info,
 * hasNewVersion compares versions, and the dialog's confirm button calls onRetry, which binds the
 * service. onServiceConnected then starts the download and attaches downloadCallback, which passes
 * each state to the progress listener chosen in initProgressUpdater. The singleton keeps the
 * context, dialog, update info, bound flag and download state between calls, so a new check is
 * refused while a download runs. Forced updates show progress inside the dialog, and other updates
 * show it in a notification.
 */
package com.dravilor.android.tools;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.widget.Toast;

import com.dravilor.android.R;
import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.NoticeDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UpdateAppBean;
import com.dravilor.mobile.model.response.ResultResponse;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppUpdateManager implements UpdateActionListener {

    /**
     * Download states reported through DownloadStateListener. The state field holds STATE_NONE
     * until the first callback arrives.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_DOWNLAODING = 2;
    public static final int STATE_COMPLTETE = 8;
    public static final int STATE_ERROR = 16;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AppUpdateManager instance;

    /**
     * Set to the result of bindService in onRetry and cleared after unbindService on completion or
     * error, so each bind is undone only once.
     */
    private boolean bound = false;
    /**
     * Context from the latest checkUpdate call, used for dialogs, toasts, binding and starting the
     * installer. It must be an Activity because of the cast in checkUpdate.
     */
    private Context context;
    private NoticeDialog updateDialog;
    private DownloadApkService downloadService;
    private KaiApplication app;
    /**
     * Filled from the server response. onRetry, onServiceConnected and initProgressUpdater all
     * read it, so a check must have succeeded before any of them runs.
     */
    private UpdateAppBean updateInfo;
    private DownloadProgressListener progressListener;
    private String apkPath;
    private boolean isManualCheck = false; //标识是否手动检查， 控制一些交互
    /**
     * Last percentage received, used to skip repeated progress updates that have the same value.
     */
    private long lastProgress = 0;
    /**
     * Written by downloadCallback. checkUpdate reads it to refuse a new check while it equals
     * STATE_DOWNLAODING.
     */
    private int state = STATE_NONE;
    /**
     * Guards against overlapping checks. compareAndSet sets it on entry, and it is cleared on the
     * early return or in the request's onFinish.
     */
    private AtomicBoolean checking = new AtomicBoolean(false);
    private com.norvomex.dialog.LoadingDialog loadingDialog;

    private AppUpdateManager() {

    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    public void checkUpdate(Context context, boolean isManualCheck) {
        checkUpdate(context, isManualCheck, null);
    }

    /**
     * A non-null message replaces the server's update text in the dialog and suppresses the
     * "already updating" toast.
     */
    public void checkUpdate(Context context, boolean isManualCheck, final String message) {

        // A second caller returns at once while a request is still in flight.
        if (!checking.compareAndSet(false, true)) {
            return;
        }

        if (state == STATE_DOWNLAODING) {
            if (message == null) {
                Toast.makeText(context, "APP正在更新,请稍等", Toast.LENGTH_LONG).show();
            }
            // The flag is released here because this early return never reaches the request's
            // onFinish.
            checking.set(false);
            return;
        }

        this.context = context;
        this.isManualCheck = isManualCheck;

        // Manual checks show a loading dialog and first close any loading dialog still showing.
        if (this.isManualCheck) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                AppUtils.dismissDialog(loadingDialog);
            }
            loadingDialog = com.norvomex.dialog.LoadingDialog.showLoading(this.context, this.context.getResources().getString(R.string.dialog_wait));
        }

        // Precondition: the context must be an Activity, or this cast throws ClassCastException.
        app = (KaiApplication) ((Activity) this.context).getApplication();

        // The server receives "1" for a manual check and "0" for an automatic one.
        MainHttp.getUpdateAppInfo2(this.isManualCheck ? "1" : "0", new ResultCallback<ResultResponse<UpdateAppBean>>() {
            @Override
            public void onSuccess(ResultResponse<UpdateAppBean> response) {
                if (response != null) {
                    try {
                        // Exceptions thrown while comparing versions, such as a non-numeric
                        // version, fall into the catch below.
                        updateInfo = response.getResult();
                        if (hasNewVersion(updateInfo)) {
                            showUpdateDialog(updateInfo, message);
                        } else if (AppUpdateManager.this.isManualCheck) {
                            new SingleButtonDialog.Builder(AppUpdateManager.this.context)
                                    .setTitle("提示")
                                    .setContent("当前已是最新版本")
                                    .setContentGravity(Gravity.CENTER)
                                    .setCallback(new FullScreenDialog.DialogListener() {
                                        @Override
                                        public void onHideClick(DialogFragment fragment) {
                                            fragment.dismissAllowingStateLoss();
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }
                                    })
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (AppUpdateManager.this.isManualCheck) {
                            Toast.makeText(AppUpdateManager.this.context, "检查更新失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (AppUpdateManager.this.isManualCheck) {
                    Toast.makeText(AppUpdateManager.this.context, "检查更新失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or error. It closes the loading dialog and allows the next
                // check.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                checking.set(false);
            }
        });

    }

    /**
     * Removes "-debug" and the dots, right-pads the shorter digit string with zeros to the same
     * length, then compares the two as ints. For example, current "1.2" gives "12" and new "1.2.1"
     * gives "121"; current is padded to "120", and 121 > 120 returns true. It returns false for a
     * null bean, a version name of "-1" or an empty new version.
     */
    private boolean hasNewVersion(UpdateAppBean updateAppInfo) {
        if (updateAppInfo != null) {
            String version = AppUtils.getVersionName(context);
            String newVersion = updateAppInfo.getVersion();
            if (version.equals("-1") || newVersion == null || newVersion.isEmpty()) {
                return false;
            } else {
                String curVersionNum = version.replace("-debug", "").replace(".", "");
                String newVersionNum = newVersion.replace(".", "");
                if (curVersionNum.length() > newVersionNum.length()) {
                    for (int i = 0; i < curVersionNum.length() - newVersionNum.length(); i++) {
                        //不足位数补0
                        newVersionNum += "0";
                    }
                } else {
                    for (int i = 0; i < newVersionNum.length() - curVersionNum.length(); i++) {
                        //不足位数补0
                        curVersionNum += "0";
                    }
                }
                // Integer.valueOf throws NumberFormatException on non-digits or on values beyond
                // int range. checkUpdate's try block catches it.
                int curVersion = Integer.valueOf(curVersionNum);
                int newVer = Integer.valueOf(newVersionNum);
                if (newVer > curVersion) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private void showUpdateDialog(final UpdateAppBean bean, String message) {

        // Only one update dialog is shown at a time.
        if (updateDialog != null && updateDialog.isShowing()) return;

        updateDialog = new NoticeDialog(context, NoticeDialog.NoticeStyle.TEXT)
                .setTitleText("是否升级到" + bean.version + "版本？")
                .setHeaderImage(R.drawable.update_header)
                .setButtonText("立即更新")
                .setContentText(message == null ? bean.getContent() : message);

        // Optional updates get a close button. A forced update's dialog cannot be cancelled.
        if (bean.isforce != 1) {
            updateDialog.showCloseButton();
        } else {
            updateDialog.setCancelable(false);
        }

        updateDialog.setListener(new NoticeDialog.NoticeClickListener() {
            @Override
            public void onConfirmed() {
                // Starts the download. A forced update keeps the dialog open, because
                // ProgressViewUpdater draws the progress inside it.
                onRetry();
                if (bean.getIsforce() == 1) { //强制更新
                    return;
                }
                updateDialog.dismiss();
            }
        });

        updateDialog.show();
    }

    // 强制更新时在弹窗中显示进度, 否则在通知栏中显示
    private void initProgressUpdater() {
        // Reads updateDialog, so showUpdateDialog must have run before the service connects.
        progressListener = updateInfo.getIsforce() == 1 ? new ProgressViewUpdater(updateDialog, context, this) : new NotificationProgressUpdater(app);
        progressListener.onStart();
    }


    /**
     * Callbacks for the bindService call made in onRetry.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This cast holds because DownloadApkService.onBind returns a LocalBinder.
            DownloadApkService.LocalBinder binder = (DownloadApkService.LocalBinder) service;
            downloadService = binder.getService();
            // Starts the download with the stored update info, then attaches the state callback
            // and the progress listener.
            downloadService.start(updateInfo.getUrl(), updateInfo.getFilesize(), updateInfo.getVersion());
            downloadService.listener = downloadCallback;
            initProgressUpdater();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * The value is a percentage for STATE_DOWNLAODING and 0 for the other states. The path is set
     * only for STATE_COMPLTETE.
     */
    public interface DownloadStateListener {
        void onStateChanged(int state, long progress, String path);
    }

    @Override
    public void onRetry() {
        // Called by the dialog's confirm button and by the retry button. It does nothing when the
        // response has no URL.
        if (updateInfo.getUrl() != null) {
            Intent intent = new Intent(context, DownloadApkService.class);
            intent.putExtra("url", updateInfo.getUrl());  //传递下载地址
            intent.putExtra("filesize", updateInfo.getFilesize());
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE); //开启服务来下载
        }
    }

    private DownloadStateListener downloadCallback = new DownloadStateListener() {

        @Override
        public void onStateChanged(int state, long value, String path) {
            AppUpdateManager.this.state = state;
            switch (state) {
                case STATE_DOWNLAODING:
                    // For example, 512 of 2048 bytes arrives as 25. Repeats of 25 are not
                    // forwarded.
                    if (lastProgress != value && progressListener != null) {
                        progressListener.onProgress((int) value);
                    }
                    lastProgress = value;
                    break;
                case STATE_COMPLTETE:
                    if (progressListener != null) {
                        progressListener.onSuccess();
                    }
                    // The path is stored before onInstall, because onInstall reads it from the
                    // field.
                    apkPath = path;
                    onInstall();
                    try {
                        // The service is unbound once the file is ready. Exceptions from unbinding
                        // are only printed.
                        if (bound) {
                            context.unbindService(serviceConnection);
                            bound = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case STATE_ERROR:
                    if (progressListener != null) {
                        progressListener.onFailure();
                    }
                    // Unbinds after a failure and shows a centered toast. Exceptions from both
                    // steps are ignored.
                    try {
                        if (bound) {
                            context.unbindService(serviceConnection);
                            bound = false;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Toast t = Toast.makeText(context, "更新失败", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    } catch (Exception e1) {
                    }
                    break;
            }
        }
    };

    /**
     * 安装apk包 apk
     */
    @Override
    public void onInstall() {
        // Nothing happens until a download has stored a path. ProgressViewUpdater's finish button
        // also calls this method.
        if (apkPath != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            File file = new File(apkPath);
            // A file that fails the package and signature check is deleted, and the progress
            // listener is told the update failed.
            if (!matchesAppSignature(file)) {
                file.delete();
                if (progressListener != null) {
                    progressListener.onFailure();
                }
                return;
            }
            Uri apkUri = null;
            // From Android N on, the installer gets a FileProvider content URI with a read grant.
            // The authority must match the provider declared in the manifest. Older versions use a
            // plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkUri = FileProvider.getUriForFile(context, "com.dravilor.android.fileprovider", file);
            } else {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                apkUri = Uri.fromFile(file);
            }
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }

    /**
     * Returns true only when the archive can be parsed, has signatures, declares this app's
     * package name, and its signature array equals the installed app's. Any exception returns
     * false.
     */
    private boolean matchesAppSignature(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }
}
