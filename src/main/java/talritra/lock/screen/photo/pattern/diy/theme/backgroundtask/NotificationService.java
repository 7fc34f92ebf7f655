package talritra.lock.screen.photo.pattern.diy.theme.backgroundtask;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import talritra.lock.screen.photo.pattern.diy.theme.util.DBHelper;
import talritra.lock.screen.photo.pattern.diy.theme.util.NotificationInfo;

import java.util.List;

/**
 * Records each posted notification for the lock screen, counting those whose title is stored
 * already, and tells the lock screen.
 */
public class NotificationService extends NotificationListenerService {

    public static final String ACTION_NOTIFICATION = "talritra.lock.screen.photo.pattern.diy.theme.NOTIFICATION";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        String title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
        DBHelper db = new DBHelper(getApplicationContext());
        List<NotificationInfo> stored = db.getNotificationSelectedData(title);
        if (stored.isEmpty()) {
            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.setPacName(sbn.getPackageName());
            notificationInfo.setTime(String.valueOf(sbn.getPostTime()));
            notificationInfo.setTitle(title);
            notificationInfo.setBody(String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)));
            notificationInfo.setCount("1");
            db.addNotificationInfo(notificationInfo);
        } else {
            String count = String.valueOf(Integer.parseInt(stored.get(0).getCount()) + 1);
            db.updateCount(stored.get(0).getPacName(), title, count);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_NOTIFICATION));
    }
}
