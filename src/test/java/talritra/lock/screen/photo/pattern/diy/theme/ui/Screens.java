package talritra.lock.screen.photo.pattern.diy.theme.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the screens as a finger would, and lets the main looper run.
 */
final class Screens {

    /** Drags a finger over the nodes of the digits, in order, and lifts it. */
    static void draw(View lock9View, String digits) {
        float cellW = lock9View.getWidth() / 3f, cellH = lock9View.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < digits.length(); i++) {
            int node = digits.charAt(i) - '1';
            x = (node % 3 + 0.5f) * cellW;
            y = (node / 3 + 0.5f) * cellH;
            touch(lock9View, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, t, x, y);
        }
        touch(lock9View, MotionEvent.ACTION_UP, t, x, y);
    }

    static void touch(View view, int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the icon at the right-hand end of the field. */
    static void tapRightIcon(View field) {
        float x = field.getWidth() - field.getPaddingRight() - 2, y = field.getHeight() / 2f;
        touch(field, MotionEvent.ACTION_DOWN, 0, x, y);
        touch(field, MotionEvent.ACTION_UP, 0, x, y);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work that other threads hand to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    /** Checks that the loading dialog shows, then after its second the interstitial. */
    static void assertInterstitialAfterLoading() {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        idle(1100);
        assertFalse(loading.isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertFalse(ad instanceof ProgressDialog);
        assertTrue(ad.isShowing());
    }

    /** Clicks the view that shows this text. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null)
            throw new AssertionError("no view shows " + text);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
