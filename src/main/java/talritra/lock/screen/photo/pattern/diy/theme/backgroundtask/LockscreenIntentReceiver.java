/*
 * Answers screen-on and boot-completed broadcasts by opening LockScreenActivity in a new task that
 * stays out of the recent-apps list, unless the "activateLock" preference is "0". On devices whose
 * manufacturer string is exactly "Xiaomi" it also stops LockscreenService before opening the
 * activity and starts it again afterwards.
 */
package talritra.lock.screen.photo.pattern.diy.theme.backgroundtask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import talritra.lock.screen.photo.pattern.diy.theme.ui.LockScreenActivity;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

public class LockscreenIntentReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Every other broadcast action is ignored.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)
                || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            start_lockscreen(context);
        }
    }

    private void start_lockscreen(Context context) {

        // "0" means the lock screen has been switched off
        if (sharedPref.getData(context, "activateLock").equals("0")) {
        } else {

            // Build.MANUFACTURER is compared exactly and case-sensitively, so only the string
            // "Xiaomi" takes this branch.
            if (Build.MANUFACTURER.equals("Xiaomi")) {

                Intent mIntent = new Intent(context, LockScreenActivity.class);
                context.stopService(new Intent(context, LockscreenService.class));

                // NEW_TASK is needed to start an activity from a receiver's context, and
                // EXCLUDE_FROM_RECENTS keeps the lock screen out of the recent-apps list.
                final int FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
                mIntent.addFlags(FLAGS);

                context.startActivity(mIntent);

                // The service is restarted only after the activity has been requested, so stop,
                // start activity, start service is the order on this branch.
                context.startService(new Intent(context, LockscreenService.class));

            } else {

                Intent mIntent = new Intent(context, LockScreenActivity.class);

                final int FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;

                mIntent.addFlags(FLAGS);

                context.startActivity(mIntent);
            }
        }
    }
}
