/*
 * Shows a status-bar notification when the chat SDK reports a new message, and relays each notice
 * to registered listeners. init stores the application context, creates a Handler on the calling
 * thread and binds OnNewMsgNotice by name to the message manager's new-message event. Each notice
 * is posted to that Handler, which shows the notification and then calls every listener in the
 * order added. One fixed id is reused, so a later message replaces the earlier notification, and
 * cancelNotification removes it. init must come before any notice, since the Handler is created
 * there.
 */
package cn.udesk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import com.dravilor.android.R;

import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.messagemanager.UdeskMessageManager;
import cn.udesk.model.MsgNotice;

import com.dravilor.android.basic.global.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类的作用：
 * 收到客服新消息时，在状态栏出现快捷通知
 */
public class UdeskNotificationHelper {
    /**
     * Private, so the only instance comes from getInstance.
     */
    private UdeskNotificationHelper(){
    }

    //region 单例实现 + 外部调用方法
    @SuppressLint("StaticFieldLeak")
    private static UdeskNotificationHelper helper;

    /**
     * Creates the single instance lazily on the first call.
     */
    public static UdeskNotificationHelper getInstance(){
        if (helper == null){
            helper = new UdeskNotificationHelper();
        }
        return helper;
    }

    public interface OnUdeskMsgNotice {
        void udeskMsgNotice(MsgNotice msgNotice);//新消息
    }

    private List<OnUdeskMsgNotice> list;

    /**
     * Listeners are kept in insertion order; adding the same one twice makes it run twice per
     * notice.
     */
    public void addNewMsgNotice(OnUdeskMsgNotice onNew){
        if (list == null){
            list = new ArrayList<>();
        }
        list.add(onNew);
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice stays registered
     * once.
     */
    public void removeNewMsgNotice(OnUdeskMsgNotice onNew){
        if (onNew == null || list == null){
            return;
        }
        list.remove(onNew);
    }
    //endregion

    private static final int NOTIFICATION_ID = 10001;

    private Context context;
    private NotificationManager mNotificationManager;
    /**
     * Static and replaced on every init call, so notices go to the thread of the latest init.
     */
    private static Handler handler;
    // 初始化调用
    public void init(Context context) {
        // The application context is kept so that the long-lived singleton holds no activity.
        UdeskNotificationHelper.this.context = context.getApplicationContext();
        handler = new Handler();
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Bound by the method name string, so renaming OnNewMsgNotice silently breaks delivery;
        // that is why it is marked unused.
        UdeskMessageManager.getInstance().event_OnNewMsgNotice.bind(this, "OnNewMsgNotice");
    }


    @SuppressWarnings("unused")
    public void OnNewMsgNotice(final MsgNotice msgNotice) {
        // The notice is posted so that the notification and the listeners run on the Handler's
        // thread, not the SDK's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showNotification();
                if (list != null && list.size() > 0){
                    for (OnUdeskMsgNotice onNew : list) {
                        onNew.udeskMsgNotice(msgNotice);
                    }
                }
            }
        });
    }

    // 显示通知，让用户退到后台的时候看到有消息
    private void showNotification() {
//如果 没有初始化sdk 则不显示消息提醒
        if (context == null) {
            // A null context means init has not run, and the manager and Handler are unset too.
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Intent contentIntent = new Intent(context, UdeskChatActivity.class);
        // Tapping opens the chat screen for the group id read from config key customerGroupId2.
        contentIntent.putExtra("udesk_groupid", Config.getStringConfig("customerGroupId2"));
        contentIntent.putExtra("udesk_agentid", "");
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and flags 0, an existing matching PendingIntent is reused as it is.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent, 0);

        // Channels are required from Android O on; creating a channel id that already exists makes
        // no duplicate, so repeating this per notice is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "10086";
            NotificationChannel channel = new NotificationChannel(channelId, "", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        builder.setContentTitle("")
                .setContentText("你收到“帮助中心”的回复")
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true);
        // Fixed id 10001, so a new message updates the shown notification instead of stacking
        // another.
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }


    // 取消当前notification
    public void cancelNotification() {
      // The same init guard as showNotification, since mNotificationManager is set only in init.
      if (context == null) {
            return;
        }
        mNotificationManager.cancel(NOTIFICATION_ID);
    }


}
