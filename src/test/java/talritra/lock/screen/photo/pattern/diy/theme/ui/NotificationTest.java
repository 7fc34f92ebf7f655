/*
 * Checks that notifications handed to the notification service appear as rows on the lock screen,
 * both on a lock screen opened later and on one already open. It also checks that a repeated title
 * collapses into one row with a count, and that unlocking empties the list. Each test builds the
 * service in setUp, posts through post(), and reads the rows back through rows() and row() from
 * the lock screen's table. The pattern is stored first because the last test unlocks by drawing
 * it.
 */
package talritra.lock.screen.photo.pattern.diy.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static talritra.lock.screen.photo.pattern.diy.theme.ui.Screens.draw;
import static talritra.lock.screen.photo.pattern.diy.theme.ui.Screens.idle;

import android.app.Application;
import android.app.Notification;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.backgroundtask.NotificationService;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static final String MAIL = "com.example.mail";
    /**
     * The icon the package manager returns for MAIL. The first test compares by identity, so the
     * row must show this exact drawable object.
     */
    private static final ColorDrawable MAIL_ICON = new ColorDrawable(Color.BLUE);
    private Application app;
    private NotificationService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sharedPref.setData(app, "patternLock", "1235");
        // Gives the posting package an icon, so the row's image can be checked against MAIL_ICON.
        shadowOf(app.getPackageManager()).setApplicationIcon(MAIL, MAIL_ICON);
        service = Robolectric.buildService(NotificationService.class).create().get();
    }

    private void post(String title) {
        Notification notification = new Notification.Builder(app)
                .setContentTitle(title).setContentText("body of " + title).build();
        // Every post uses the same package, id 1 and a null tag, so rows differ only by their
        // title.
        service.onNotificationPosted(new StatusBarNotification(MAIL, MAIL, 1, null,
                Process.myUid(), 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis()));
        // Runs the main looper so work the service posted reaches an open lock screen before the
        // caller asserts.
        idle(10);
    }

    private static TableLayout rows(LockScreenActivity lock) {
        return (TableLayout) lock.layoutView.findViewById(R.id.tab);
    }

    private static String row(LockScreenActivity lock, int i) {
        // A row's title text is the count followed by the title, for example "1 Mail" after one
        // post and "2 Mail" after two.
        return ((TextView) rows(lock).getChildAt(i).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void postedNotificationShowsOnANewAndAnOpenLockScreen() {
        post("Mail");
        LockScreenActivity lock = PatternLockTest.openLock();
        assertEquals(1, rows(lock).getChildCount());
        assertEquals("1 Mail", row(lock, 0));
        assertEquals(MAIL_ICON, ((ImageView) rows(lock).getChildAt(0).findViewById(R.id.imgLiveo)).getDrawable());

        // Posted while this lock screen is open, so the new row must reach it without reopening,
        // and rows keep the order they were posted in.
        post("Chat");
        assertEquals(2, rows(lock).getChildCount());
        assertEquals("1 Mail", row(lock, 0));
        assertEquals("1 Chat", row(lock, 1));
    }

    @Test
    public void sameTitleShowsOnceWithItsCount() {
        LockScreenActivity lock = PatternLockTest.openLock();
        post("Mail");
        post("Mail");
        assertEquals(1, rows(lock).getChildCount());
        assertEquals("2 Mail", row(lock, 0));
    }

    @Test
    public void unlockingClearsTheNotifications() {
        post("Mail");
        LockScreenActivity lock = PatternLockTest.openLock();
        draw(lock.lock9View, "1235");
        // A fresh lock screen is opened, so the test shows that the stored notifications are gone
        // and not only that the old screen changed.
        assertEquals(0, rows(PatternLockTest.openLock()).getChildCount());
    }
}
