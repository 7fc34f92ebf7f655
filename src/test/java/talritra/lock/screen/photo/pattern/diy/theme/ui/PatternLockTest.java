/*
 * Drives the setup, home, lock, settings, change-pattern and change-question screens under
 * Robolectric, checking stored preferences, started activities and services, and shown texts.
 * setUpDone() writes the preferences of a finished setup, with pattern 1235 and a known question
 * and answer, and most tests call it first. openLock() is static so NotificationTest can share it;
 * it builds a lock screen and lets the looper run. nextStarted() pops one started intent at a
 * time, so tests read or drain the starts in order.
 */
package talritra.lock.screen.photo.pattern.diy.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talritra.lock.screen.photo.pattern.diy.theme.ui.Screens.click;
import static talritra.lock.screen.photo.pattern.diy.theme.ui.Screens.draw;
import static talritra.lock.screen.photo.pattern.diy.theme.ui.Screens.idle;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.backgroundtask.LockscreenService;
import talritra.lock.screen.photo.pattern.diy.theme.util.DBHelper;
import talritra.lock.screen.photo.pattern.diy.theme.util.DataBinder;
import talritra.lock.screen.photo.pattern.diy.theme.util.NotificationInfo;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    /**
     * The input type expected while the answer is shown: a text field with the visible-password
     * variation.
     */
    private static final int VISIBLE_TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("skylight.url", "http://127.0.0.1:9/");
    }

    /**
     * Through Screens.draw, "1235" is the top row of the 3x3 grid followed by its center node.
     */
    private void setUpDone() {
        sharedPref.setData(app, "oneTime", "1");
        sharedPref.setData(app, "activateLock", "1");
        sharedPref.setData(app, "patternLock", "1235");
        sharedPref.setData(app, "securityQue", "What is your favorite color?");
        sharedPref.setData(app, "securityAns", "blue");
    }

    private Intent nextStarted() {
        // Returns null once no started activity is left, which the drain loops and the assertNull
        // checks rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    static LockScreenActivity openLock() {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Runs 100 ms of main-looper time, so work the lock screen posts has happened before a
        // test touches it.
        idle(100);
        return lock;
    }

    @Test
    public void launcherOpensSetupUntilItIsDone() {
        // Resolves the app's launcher entry, which must name SetLockActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SetLockActivity.class.getName(), launch.getComponent().getClassName());
        SetLockActivity setup = Robolectric.buildActivity(SetLockActivity.class, launch).setup().get();
        assertFalse(setup.isFinishing());

        // Once setup is stored, the same launch intent makes the setup screen finish at once and
        // start home.
        setUpDone();
        setup = Robolectric.buildActivity(SetLockActivity.class, launch).setup().get();
        assertTrue(setup.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstRunSetupStoresPatternQuestionAnswerAndOpensHome() {
        SetLockActivity setup = Robolectric.buildActivity(SetLockActivity.class).setup().get();
        idle(100);
        View lock9View = setup.findViewById(R.id.lock9View);
        // A three-node pattern only gets the connect prompt. The four-node one asks for
        // confirmation, and a mismatch restarts entry. Two matching draws of 3698 then show the
        // question panel.
        draw(lock9View, "123");
        assertEquals(app.getString(R.string.connect), setup.txtConnect.getText().toString());
        draw(lock9View, "1235");
        assertEquals(app.getString(R.string.confirm_pattern), setup.txtConfirm.getText().toString());
        draw(lock9View, "1478");
        assertEquals(app.getString(R.string.pattern_mismatch), setup.txtConnect.getText().toString());
        assertEquals(app.getString(R.string.enter_pattern), setup.txtConfirm.getText().toString());
        draw(lock9View, "3698");
        draw(lock9View, "3698");
        assertEquals(View.VISIBLE, setup.findViewById(R.id.bottomLayout).getVisibility());

        ((MaterialSpinner) setup.findViewById(R.id.spinner)).setSelectedIndex(2);
        // Question index 2 is picked but no answer is typed, so Done only shows a toast and
        // oneTime stays "0".
        setup.findViewById(R.id.btnDone).performClick();
        assertEquals("Please write your answer", ShadowToast.getTextOfLatestToast());
        assertEquals("0", sharedPref.getData(app, "oneTime"));

        // the eye shows the answer as text, a second tap hides it again
        EditText answer = setup.findViewById(R.id.editText);
        // Lets the field get its size before tapRightIcon picks a point near its right edge.
        idle(100);
        Screens.tapRightIcon(answer);
        assertEquals(VISIBLE_TEXT, answer.getInputType());
        Screens.tapRightIcon(answer);
        // The second tap brings back the password variation, so the answer is hidden again.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, answer.getInputType());
        answer.setText("Paris");
        setup.findViewById(R.id.btnDone).performClick();
        // The stored pattern is the one confirmed last, 3698, and not 1235, which failed
        // confirmation.
        assertEquals("3698", sharedPref.getData(app, "patternLock"));
        // The stored question is the text at the picked spinner index in DataBinder.fetchQue().
        assertEquals(DataBinder.fetchQue().get(2), sharedPref.getData(app, "securityQue"));
        assertEquals("Paris", sharedPref.getData(app, "securityAns"));
        assertEquals("1", sharedPref.getData(app, "oneTime"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void patternJoinsTheNodesADragPassesOverOnce() {
        SetLockActivity setup = Robolectric.buildActivity(SetLockActivity.class).setup().get();
        idle(100);
        // 1 to 3 passes over 2 and 1 to 9 over 5; going back over 2 and 1 joins nothing new
        draw(setup.findViewById(R.id.lock9View), "13219");
        // oldPass holds the first draw as the joined sequence. The confirming draw must therefore
        // match 12359 and not the raw digits 13219.
        assertEquals("12359", setup.oldPass);
        draw(setup.findViewById(R.id.lock9View), "12359");
        assertEquals(View.VISIBLE, setup.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void homeSwitchTurnsTheLockOnAndOffAndScreenOnFollowsIt() {
        setUpDone();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening home with activateLock "1" starts the lock service.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenService.class.getName(), serviceIntent.getComponent().getClassName());
        Switch lockSwitch = home.findViewById(R.id.switch_activate);
        assertTrue(lockSwitch.isChecked());

        // Building the service lets its screen-on receiver answer the broadcast by starting the
        // lock screen.
        ServiceController<LockscreenService> service = Robolectric.buildService(LockscreenService.class, serviceIntent).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertEquals(LockScreenActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Switching off stores "0" and stops the service. The receiver is still registered until
        // destroy, yet the screen-on broadcast after this must start nothing.
        lockSwitch.setChecked(false);
        assertEquals("0", sharedPref.getData(app, "activateLock"));
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertNull(nextStarted());

        service.destroy();
        // Destroying the service unregisters its screen-on receiver.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
        // Switching back on stores "1" and starts the service again.
        lockSwitch.setChecked(true);
        assertEquals("1", sharedPref.getData(app, "activateLock"));
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void homeOpensSettingsStyleThemeRateAndShare() {
        setUpDone();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // click() looks for the view showing this exact text anywhere in the window.
        click(home, "Setting");
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home, "Style");
        assertEquals(StyleActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home, "Theme");
        assertEquals(WallpaperActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(home, "Rate");
        // While activities are not checked, the first Rate tap starts the market URI directly.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        // where no store app answers, the store's web page opens
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(home, "Rate");
        assertEquals(web.getDataString(), nextStarted().getDataString());
        // Turned off again, so the share chooser can start without a registered resolver.
        shadowOf(app).checkActivities(false);

        click(home, "Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, and its text must hold the store
        // link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
    }

    @Test
    public void rightPatternClearsNotificationsAndClosesTheLockScreen() throws InterruptedException {
        setUpDone();
        NotificationInfo info = new NotificationInfo();
        info.setTitle("Mail");
        // A stored notification that the correct unlock must delete.
        new DBHelper(app).addNotificationInfo(info);
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        LockScreenActivity lock = controller.get();
        idle(100);
        // Two nodes are too few and only prompt for more. 1235 then unlocks.
        draw(lock.lock9View, "12");
        assertEquals(app.getString(R.string.connect), lock.txtConnect.getText().toString());
        draw(lock.lock9View, "1235");
        idle(10);
        assertTrue(lock.isFinishing());
        // The lock's viewGroup must be detached from its window as well as the activity finishing.
        assertFalse(lock.viewGroup.isAttachedToWindow());
        assertTrue(new DBHelper(app).getNotificationData().isEmpty());

        // once unlocked, the end of a call opens no lock screen, and once gone its clock stops
        while (nextStarted() != null) ;
        // Ringing followed by idle reopens a lock screen in the last test of this class, but must
        // start nothing after an unlock.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(nextStarted());
        // After destroy the clock must stop: the time is blanked, 600 ms of real and looper time
        // pass, and the field stays blank.
        controller.pause().stop().destroy();
        lock.txtTime.setText("");
        Thread.sleep(600);
        idle(10);
        assertEquals("", lock.txtTime.getText().toString());
    }

    @Test
    public void thirdWrongPatternShowsTheForgotLink() {
        setUpDone();
        LockScreenActivity lock = openLock();
        // 1478 is the left column and then the bottom center. Two wrong draws show the
        // wrong-pattern text but keep the forgot link hidden, the third shows it, and the lock
        // stays open.
        draw(lock.lock9View, "1478");
        draw(lock.lock9View, "1478");
        assertEquals(app.getString(R.string.wrong_pattern), lock.txtConnect.getText().toString());
        assertEquals(View.GONE, lock.txtForgetPass.getVisibility());
        draw(lock.lock9View, "1478");
        assertEquals(View.VISIBLE, lock.txtForgetPass.getVisibility());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void forgottenPatternShowsItForTheRightAnswer() {
        setUpDone();
        LockScreenActivity lock = openLock();
        lock.txtForgetPass.performClick();
        assertEquals(View.VISIBLE, lock.layoutForgotPass.getVisibility());
        assertEquals("What is your favorite color?", lock.edtQue.getText().toString());
        // A wrong answer clears the field and keeps the pattern display hidden.
        lock.edtPass.setText("red");
        lock.btnDone.performClick();
        assertEquals("", lock.edtPass.getText().toString());
        assertEquals(View.GONE, lock.layoutPatternPass.getVisibility());

        lock.edtPass.setText("blue");
        lock.btnDone.performClick();
        // The right answer shows the stored pattern both as text and as dots.
        assertEquals("Your password is :- 1235", lock.txtPass.getText().toString());
        for (int digit = 1; digit <= 9; digit++) {
            // A dot shows only if its digit is in the stored pattern, and patternDots is indexed
            // from 1. For 1235, dots 1, 2, 3 and 5 are visible and 4, 6, 7, 8 and 9 are invisible.
            int expected = "1235".indexOf('0' + digit) >= 0 ? View.VISIBLE : View.INVISIBLE;
            assertEquals("dot " + digit, expected, lock.patternDots[digit].getVisibility());
        }
    }

    @Test
    public void clockPageShowsTheChosenStyleInTheChosenHourFormat() throws InterruptedException {
        setUpDone();
        // With style 5 the layout has a month field; with style 0 below it has none.
        sharedPref.setData(app, "styleLock", "5");
        sharedPref.setData(app, "hour24Format", "1");
        LockScreenActivity lock = openLock();
        // Waits in real time and then runs the looper, so the clock has filled its fields before
        // the expected strings are formatted.
        Thread.sleep(600);
        idle(10);
        Date now = new Date();
        assertNotNull(lock.layoutView.findViewById(R.id.txtMonth));
        assertEquals(new SimpleDateFormat("HH:mm").format(now), lock.txtTime.getText().toString());
        // In 24-hour format the AM/PM field is left empty.
        assertEquals("", lock.txtAMPM.getText().toString());
        assertEquals(new SimpleDateFormat("dd").format(now), lock.txtDate.getText().toString());
        assertEquals(new SimpleDateFormat("MMM").format(now), lock.txtMonth.getText().toString());

        sharedPref.setData(app, "styleLock", "0");
        sharedPref.setData(app, "hour24Format", "0");
        lock = openLock();
        Thread.sleep(600);
        idle(10);
        now = new Date();
        assertNull(lock.layoutView.findViewById(R.id.txtMonth));
        assertEquals(new SimpleDateFormat("hh:mm").format(now), lock.txtTime.getText().toString());
        // In 12-hour format AM/PM holds the marker SimpleDateFormat gives for pattern "a".
        assertEquals(new SimpleDateFormat("a").format(now), lock.txtAMPM.getText().toString());
        assertEquals(new SimpleDateFormat("EEEE").format(now), lock.txtDay.getText().toString());
        assertEquals(new SimpleDateFormat("MMMM, dd").format(now), lock.txtDate.getText().toString());
    }

    @Test
    public void changePatternFromSettingsChecksTheOldOneAndConfirmsTheNew() {
        setUpDone();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, "Change pattern");
        // The intent the settings screen started is used to build the change screen.
        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class, nextStarted()).setup().get();
        idle(100);
        View lock9View = change.findViewById(R.id.lock9View);
        assertEquals(app.getString(R.string.old_pattern), change.txtConfirm.getText().toString());
        // The old pattern comes first: a wrong one is rejected and the stored 1235 is accepted.
        // The new pattern is then drawn twice; a mismatching confirm restarts it, so 2589 is drawn
        // twice more before it is stored.
        draw(lock9View, "1478");
        assertEquals(app.getString(R.string.wrong_pattern), change.txtConnect.getText().toString());
        draw(lock9View, "1235");
        draw(lock9View, "2589");
        assertEquals(app.getString(R.string.confirm_pattern), change.txtConfirm.getText().toString());
        draw(lock9View, "2563");
        assertEquals(app.getString(R.string.pattern_mismatch), change.txtConnect.getText().toString());
        draw(lock9View, "2589");
        draw(lock9View, "2589");
        assertEquals("2589", sharedPref.getData(app, "patternLock"));
        assertTrue(change.isFinishing());

        // the settings screen shows its interstitial after the change
        Screens.assertInterstitialAfterLoading();
    }

    @Test
    public void changeSecurityQuestionFromSettings() {
        setUpDone();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, "Change security question");
        ChangeQuestionActivity change = Robolectric.buildActivity(ChangeQuestionActivity.class, nextStarted()).setup().get();
        idle(100);
        // Done before anything is typed leaves the stored answer as "blue" and keeps the screen
        // open.
        change.btnDone.performClick();
        assertEquals("blue", sharedPref.getData(app, "securityAns"));
        assertFalse(change.isFinishing());

        // a tap on the right-hand icon shows the answer, a second hides it again
        EditText answer = change.editText;
        // Keeps the starting input type, whatever it is, to compare after two taps.
        int hidden = answer.getInputType();
        Screens.tapRightIcon(answer);
        assertEquals(VISIBLE_TEXT, answer.getInputType());
        Screens.tapRightIcon(answer);
        assertEquals(hidden, answer.getInputType());

        // Index 4 is picked, so the stored question must be fetchQue().get(4).
        change.spinner.setSelectedIndex(4);
        answer.setText("Alien");
        change.btnDone.performClick();
        assertEquals(DataBinder.fetchQue().get(4), sharedPref.getData(app, "securityQue"));
        assertEquals("Alien", sharedPref.getData(app, "securityAns"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void ringingCallClosesTheLockScreenAndItsEndOpensItAgain() {
        setUpDone();
        LockScreenActivity lock = openLock();
        while (nextStarted() != null) ;
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With activateLock "0", an idle call state starts no lock screen.
        sharedPref.setData(app, "activateLock", "0");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(nextStarted());

        sharedPref.setData(app, "activateLock", "1");
        // With the lock on, ringing finishes the open lock screen without starting another; the
        // idle state after it opens a new one.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lock.isFinishing());
        assertNull(nextStarted());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(LockScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the lock screen that it opened listens from then on, not the closed one
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Only an intent was recorded for the new screen and no activity was built from it, so
        // nothing answers this idle state.
        assertNull(nextStarted());
    }
}
