package talritra.lock.screen.photo.pattern.diy.theme.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.brilezo.lib.utils.DWIConst;
import com.facebook.ads.AdSettings;

public class Constants {

    // the install marker of com.brilezo.lib is kept in the same preferences
    public static final String PRFS_NAME = DWIConst.PRFS_NAME;
    public static final String PRFS_ADS1 = "ads1";
    public static final String PRFS_ADS2 = "ads2";
    public static final String imgId = "imgId";

    // set by StyleActivity and WallpaperActivity when they open the lock screen as a preview
    public static int FromActivity = 0;
    public static int StyleActivity = 0;
    public static int imageSelectionActivity = 0;

    public static void setFacebookTest() {
        AdSettings.addTestDevice("lock-screen-test-device");
    }

    /**
     * Dismisses the dialog only while it shows and its activity is still alive.
     */
    public static void dismissWithCheck(ProgressDialog dialog) {
        if (dialog == null || !dialog.isShowing())
            return;
        Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
            return;
        dialog.dismiss();
    }
}
