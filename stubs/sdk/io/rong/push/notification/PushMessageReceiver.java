// Stand-in for the RongCloud IM SDK (io.rong.push.notification.PushMessageReceiver): receives the IM push broadcasts
// (ACTION_ARRIVED, ACTION_CLICKED; extras conversationType, targetId, senderName, pushContent) and hands them to the
// app. A notice the app leaves (false) is shown as a notification that sends ACTION_CLICKED when tapped; a click the
// app leaves opens rong://<package>/conversationlist?push=true.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.notification.ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.notification.CLICKED";

    /** @return true when the app shows the notice itself. */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** @return true when the app opens a screen itself. */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent);
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, message)) {
                notify(context, intent, message);
            }
        } else if (ACTION_CLICKED.equals(intent.getAction()) && !onNotificationMessageClicked(context, message)) {
            String pkg = context.getPackageName();
            Uri uri = Uri.parse("rong://" + pkg + "/conversationlist?push=true");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(pkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void notify(Context context, Intent arrived, PushNotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("rong_push", "IM", NotificationManager.IMPORTANCE_DEFAULT));
        Intent click = new Intent(arrived).setAction(ACTION_CLICKED).setClass(context, getClass());
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, "rong_push")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getSenderName())
                .setContentText(message.getPushContent())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify(message.getTargetId() == null ? 0 : message.getTargetId().hashCode(), notification);
    }
}
