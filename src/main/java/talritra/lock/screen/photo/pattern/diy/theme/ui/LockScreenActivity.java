/*
 * Shows a full-screen lock overlay on top of the keyguard and removes it when the user draws the
 * stored pattern. onCreate reads the chosen style and theme positions from shared preferences and
 * adds an inflated root view straight to the WindowManager. It then binds a two-page pager: page
 * 1, shown first, holds the clock and notification rows, and page 0 holds the pattern grid and a
 * forgot-pattern form. While page 1 exists, a 500 ms timer refreshes the clock and a local
 * broadcast rebuilds the notification rows from the database. A phone-state listener drops the
 * overlay on an incoming call and starts a new lock activity when the call ends; exitFromLock
 * removes the overlay and then either finishes back to a caller screen or closes the whole task.
 */
package talritra.lock.screen.photo.pattern.diy.theme.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.backgroundtask.NotificationService;
import talritra.lock.screen.photo.pattern.diy.theme.model.NodeImage;
import talritra.lock.screen.photo.pattern.diy.theme.pattern.Lock9View;
import talritra.lock.screen.photo.pattern.diy.theme.util.BlurringView;
import talritra.lock.screen.photo.pattern.diy.theme.util.Constants;
import talritra.lock.screen.photo.pattern.diy.theme.util.CustomPagerEnum;
import talritra.lock.screen.photo.pattern.diy.theme.util.CustomViewPager;
import talritra.lock.screen.photo.pattern.diy.theme.util.DBHelper;
import talritra.lock.screen.photo.pattern.diy.theme.util.DataBinder;
import talritra.lock.screen.photo.pattern.diy.theme.util.NotificationInfo;
import talritra.lock.screen.photo.pattern.diy.theme.util.StyleTextView;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockScreenActivity extends AppCompatActivity {

    /**
     * Root view added directly to the window manager rather than set as content; exitFromLock
     * removes it, and StateListener checks isShown on it before doing so.
     */
    ViewGroup viewGroup;
    WindowManager windowManager;
    WindowManager.LayoutParams params;
    CustomViewPager viewPager;
    BlurringView blurView;
    KenBurnsView kenBurnsView;
    ShimmerTextView shimmerText;
    RelativeLayout insideLayout;
    View layoutView;
    ImageView btnBack, patternBack;
    Drawable icon;
    LinearLayout btnDone, layoutForgotPass, layoutLock, layoutPatternPass;
    InputMethodManager inputMethodManager;
    DBHelper db;
    TextView edtQue, txtPass, txtConnect, txtConfirm, txtForgetPass;
    EditText edtPass;
    Activity activity = this;
    /**
     * lockLayout is the layout resource of the chosen style; stylePos and themePos index the
     * DataBinder lists. wrongPassCounter counts wrong patterns of four or more characters since
     * the activity was created.
     */
    int lockLayout, wrongPassCounter = 0, stylePos, themePos;
    StyleTextView txtAMPM, txtDay, txtDate, txtTime, txtMonth;
    Lock9View lock9View;
    TableLayout tableLayout;
    CustomPagerAdapter customPagerAdapter;
    Timer timer;
    StateListener phoneListener;
    TelephonyManager telephonyManager;
    /**
     * Matched index for index with patternDots. The forgot form turns each digit of the stored
     * pattern into an index here, so digit d reveals patternDots[d].
     */
    int patternDotIds[] = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
    ImageView[] patternDots = new ImageView[10];
    /**
     * exitFromLock takes the instance from StyleActivity.styleChangeListener and calls it when the
     * StyleActivity flag is set.
     */
    public interface StyleChangeListener {
        public void onStyleChange();
    }
    public StyleChangeListener styleChangeListener;
    /**
     * exitFromLock takes the instance from WallpaperActivity.themeChangeListener and calls it when
     * the lock was opened from a screen but the StyleActivity flag is not set.
     */
    public interface ThemeChangeListener {
        public void onThemeChange();
    }
    public  ThemeChangeListener themeChangeListener;

    /**
     * lockLayout must be resolved before bindControls, because the pager inflates it for page 1,
     * and displayWindow must run first because bindControls looks up every view inside viewGroup.
     * Integer.parseInt throws if a stored position is not numeric.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stylePos = Integer.parseInt(sharedPref.getData(activity, "styleLock"));
        themePos = Integer.parseInt(sharedPref.getData(activity, "themeLock"));
        lockLayout = DataBinder.fetchStyle().get(stylePos).getLayout();
        displayWindow();
        bindControls();
    }

    private void displayWindow() {
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_lockscreen, null);
        // Full-screen overlay shown above the keyguard
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
        // This second lookup, through the application context, replaces the first one, and it is
        // the instance exitFromLock later calls removeView on.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The same params are applied to the activity's own window and used to add viewGroup as a
        // separate window.
        getWindow().setAttributes(params);
        windowManager.addView(viewGroup, params);
    }

    private void bindControls() {
        viewPager = (CustomViewPager) viewGroup.findViewById(R.id.viewPager);
        kenBurnsView = (KenBurnsView) viewGroup.findViewById(R.id.kenBurnsView);
        blurView = (BlurringView) viewGroup.findViewById(R.id.blurView);
        // The blur view draws a blurred copy of the Ken Burns background, so it must be wired to
        // that view before it is made visible.
        blurView.setBlurredView(kenBurnsView);
        customPagerAdapter = new CustomPagerAdapter(activity);
        viewPager.setAdapter(customPagerAdapter);
        // The lock opens on the clock page; swiping toward page 0 brings in the pattern grid.
        viewPager.setCurrentItem(1);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        db = new DBHelper(getApplicationContext());
        // The theme image is set first and is then replaced by any stored node image whose id is
        // "9"; if several match, the last one decoded wins.
        kenBurnsView.setImageResource(DataBinder.fetchTheme().get(themePos).getImage());
        for (NodeImage nodeImage : sharedPref.getNodeImages(activity)) {
            if (nodeImage.getId().equals("9"))
                kenBurnsView.setImageBitmap(DataBinder.decodeFromBase64(nodeImage.getImage()));
        }
        phoneListener = new StateListener();
        telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
        // Call-state events drive StateListener; the listener is switched off again before a
        // successful unlock.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the left page of the visible pair, so position is 0
                // whenever page 0 is even partly on screen and the blur shows, and 1 only once
                // page 1 fills the screen and the blur hides.
                if (position == 0)
                    blurView.setVisibility(View.VISIBLE);
                else if (position == 1)
                    blurView.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Reacts only to ringing and idle states; the off-hook state falls through the switch and does
     * nothing.
     */
    private class StateListener extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // The isShown check keeps exitFromLock from calling removeView on a view that
                    // is no longer attached, which WindowManager rejects with an exception.
                    if (viewGroup.isShown())
                        exitFromLock();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // When a call ends and the stored activateLock flag is "1", a fresh lock
                    // activity is started so the phone is locked again.
                    if (sharedPref.getData(activity, "activateLock").equals("1"))
                        startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));
                    // a lock screen that a call closed leaves the listening to the one it opens
                    if (isFinishing())
                        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                    break;
            }
        }
    }

    /**
     * The overlay is removed first in both branches. If the static Constants.FromActivity is 1, it
     * is reset, one caller listener is notified, and only this activity finishes. Otherwise the
     * whole task is closed, with finishAndRemoveTask from API 21 and finishAffinity below that.
     */
    public void exitFromLock() {
        windowManager.removeView(viewGroup);
        if (Constants.FromActivity ==  1) {
            Constants.FromActivity = 0;
            // Constants.StyleActivity chooses which listener to notify and is reset to 0 only when
            // it was 1; any other value goes to the wallpaper listener.
            if (Constants.StyleActivity == 1) {
                Constants.StyleActivity = 0;
                styleChangeListener = StyleActivity.styleChangeListener;
                styleChangeListener.onStyleChange();
            } else {
                themeChangeListener = WallpaperActivity.themeChangeListener;
                themeChangeListener.onThemeChange();
            }
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                finishAndRemoveTask();
            else
                finishAffinity();
        }
    }

    /**
     * Page count and page layouts come from CustomPagerEnum, in declaration order, so enum
     * position p is pager position p.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Valid because the pager only asks for positions below getCount, which is the enum
            // length.
            CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
            collection.addView(layout);
            // Only pages 0 and 1 are wired; any further enum entry would be inflated without
            // wiring.
            if (position == 0)
                screenOne(layout);
            else if (position == 1)
                screenTwo(layout);
            // The inflated layout itself is the page key, which is why isViewFromObject can use an
            // identity comparison.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // If the pager later recreates a page, instantiateItem runs screenOne or screenTwo
            // again, and that reassigns the activity's view fields to the new views.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return CustomPagerEnum.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private BroadcastReceiver onNotice= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds one table row per broadcast from the package, title and text extras, with the
            // title in bold via HTML.
            String pack = intent.getStringExtra("package");
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            TableRow tr = new TableRow(LockScreenActivity.this.getApplicationContext());
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            TextView textview = new TextView(LockScreenActivity.this.getApplicationContext());
            textview.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            textview.setTextSize(20);
            textview.setTextColor(Color.parseColor("#0B0719"));
            textview.setText(Html.fromHtml(pack + "<br><b>" + title + " : </b>" + text));
            tr.addView(textview);
            tableLayout.addView(tr);
        }
    };
    /**
     * Clears the table and rebuilds one row per stored notification, showing the count, the title
     * and the app icon. If a package is not installed, its icon is null and the row shows no
     * image.
     */
    private final BroadcastReceiver toastOrNotificationCatcherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first keeps repeated broadcasts from stacking duplicate rows.
            tableLayout.removeAllViews();
            List<NotificationInfo> data = db.getNotificationData();
            PackageManager pm = getPackageManager();
            for (int i = 0; i < data.size(); i++) {
                try {
                    icon = pm.getApplicationIcon(data.get(i).getPacName());
                } catch (PackageManager.NameNotFoundException e) {
                    icon = null;
                    e.printStackTrace();
                }
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TableRow tableRow =  new TableRow(getApplicationContext());
                View v = inflater.inflate(R.layout.fragment_main, null);
                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                txtTitle.setText(data.get(i).getCount() + " " + data.get(i).getTitle());
                ImageView imgApp = (ImageView) v.findViewById(R.id.imgLiveo);
                imgApp.setImageDrawable(icon);
                tableRow.addView(v);
                tableLayout.addView(tableRow);
            }
        }
    };

    /**
     * Inflates the chosen style layout into the clock page and starts the work that keeps it
     * current; the timer assumes the txt fields found here exist in that layout.
     */
    private void screenTwo(ViewGroup layout) {
        shimmerText = (ShimmerTextView) layout.findViewById(R.id.shimmerText);
        insideLayout = (RelativeLayout) layout.findViewById(R.id.insideLayout);
        layoutView = getLayoutInflater().inflate(lockLayout, insideLayout, false);
        insideLayout.addView(layoutView);
        txtDate = (StyleTextView) layoutView.findViewById(R.id.txtDate);
        txtDay = (StyleTextView) layoutView.findViewById(R.id.txtDay);
        txtTime = (StyleTextView) layoutView.findViewById(R.id.txtTime);
        txtAMPM =(StyleTextView) layoutView.findViewById(R.id.txtAMPM);
        tableLayout = (TableLayout) layoutView.findViewById(R.id.tab);
        // txtMonth is looked up only for style 5, and the timer writes it only in that same case.
        if (stylePos == 5)
            txtMonth = (StyleTextView) layoutView.findViewById(R.id.txtMonth);
        // The receiver is registered here rather than in onCreate, so tableLayout is already set
        // when a broadcast arrives; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(toastOrNotificationCatcherReceiver,
                new IntentFilter(NotificationService.ACTION_NOTIFICATION));
        Shimmer shimmer = new Shimmer();
        shimmer.setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.setDuration(1000);
        shimmer.start(shimmerText);
        timer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so every view update is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat format;
                        // A stored value of "0" gives 12-hour time plus an AM/PM marker, and any
                        // other value gives 24-hour time with the marker blanked; at 14:05, for
                        // example, this yields "02:05" with "PM" or "14:05" with "".
                        if (sharedPref.getData(activity, "hour24Format").equals("0")) {
                            format = new SimpleDateFormat("hh:mm");
                            txtAMPM.setText(new SimpleDateFormat("a").format(calendar.getTime()));
                        } else {
                            format = new SimpleDateFormat("HH:mm");
                            txtAMPM.setText("");
                        }
                        txtTime.setText(format.format(calendar.getTime()));
                        // Styles 6 and 7 overwrite this full day name with the short form below.
                        txtDay.setText(new SimpleDateFormat("EEEE").format(calendar.getTime()));
                        // Style 5 splits the date into a two-digit day and a short month, styles 6
                        // and 7 use dot-separated forms with or without the year, and every other
                        // style uses the full month name, a comma and the day.
                        if (stylePos == 5) {
                            txtDate.setText(new SimpleDateFormat("dd").format(calendar.getTime()));
                            txtMonth.setText(new SimpleDateFormat("MMM").format(calendar.getTime()));
                        } else if (stylePos == 6) {
                            txtDate.setText(new SimpleDateFormat("MMM.dd.yyyy").format(calendar.getTime()));
                            txtDay.setText(new SimpleDateFormat("EEE").format(calendar.getTime()));
                        } else if(stylePos == 7) {
                            txtDate.setText(new SimpleDateFormat("MMM.dd").format(calendar.getTime()));
                            txtDay.setText(new SimpleDateFormat("EEE").format(calendar.getTime()));
                        } else
                            txtDate.setText(new SimpleDateFormat("MMMM, dd").format(calendar.getTime()));
                    }
                });
            }
        };
        // The first tick comes after 500 ms and then one comes every 500 ms, so a minute change
        // appears within half a second.
        timer.scheduleAtFixedRate(t, 500, 500);
        // Initial fill of the notification table, built the same way the broadcast receiver
        // rebuilds it.
        List<NotificationInfo> data = db.getNotificationData();
        PackageManager pm = getPackageManager();
        for (int i = 0; i < data.size(); i++) {
            try {
                icon = pm.getApplicationIcon(data.get(i).getPacName());
            } catch (PackageManager.NameNotFoundException e) {
                icon = null;
                e.printStackTrace();
            }
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TableRow tableRow =  new TableRow(getApplicationContext());
            View v = inflater.inflate(R.layout.fragment_main, null);
            TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtTitle.setText(data.get(i).getCount() + " " + data.get(i).getTitle());
            ImageView imgApp = (ImageView) v.findViewById(R.id.imgLiveo);
            imgApp.setImageDrawable(icon);
            tableRow.addView(v);
            tableLayout.addView(tableRow);
        }
    }

    /**
     * Wires the pattern grid, the forgot-pattern form and the navigation between them, and shows
     * the stored security question.
     */
    private void screenOne(ViewGroup layout) {
        btnDone = (LinearLayout) layout.findViewById(R.id.btnDone);
        layoutForgotPass = (LinearLayout) layout.findViewById(R.id.layoutForgotPass);
        layoutLock = (LinearLayout) layout.findViewById(R.id.layoutLock);
        btnBack = (ImageView) layout.findViewById(R.id.btnBack);
        edtQue = (TextView) layout.findViewById(R.id.edtQue);
        txtPass = (TextView) layout.findViewById(R.id.txtPass);
        edtPass = (EditText) layout.findViewById(R.id.edtPass);
        txtForgetPass = (TextView) layout.findViewById(R.id.txtForgetPass);
        lock9View = (Lock9View) layout.findViewById(R.id.lock9View);
        txtConnect = (TextView) layout.findViewById(R.id.txtConnect);
        txtConfirm = (TextView) layout.findViewById(R.id.txtConfirm);
        patternBack = (ImageView) layout.findViewById(R.id.patternBack);
        layoutPatternPass = (LinearLayout) layout.findViewById(R.id.layoutPatternPass);
        edtQue.setText(sharedPref.getData(activity, "securityQue"));
        for (int i = 0; i < patternDotIds.length; i++) {
            patternDots[i] = (ImageView) layout.findViewById(patternDotIds[i]);
        }

        // Paging is disabled once a drag starts on the grid, so drawing across it does not swipe
        // the pager.
        lock9View.setStartDraw(new Lock9View.StartDraw() {
            @Override
            public void start(boolean isMovedStarted) {
                viewPager.setPagingEnabled(false);
            }
        });
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // Patterns of three characters or fewer show the connect hint and do not count as
                // wrong attempts.
                if (password.length() > 3) {
                    if (password.equals(sharedPref.getData(activity, "patternLock"))) {
                        // The call listener is stopped before exiting, so a later idle state does
                        // not start another lock screen.
                        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                        db.deleteNotification();
                        exitFromLock();
                    } else {
                        wrongPassCounter++;
                        // The forgot link appears only on the third wrong pattern; later wrong
                        // patterns leave it as it is.
                        if (wrongPassCounter == 3)
                            txtForgetPass.setVisibility(View.VISIBLE);
                        txtConfirm.setText(getResources().getString(R.string.enter_pattern));
                        txtConnect.setText(getResources().getString(R.string.wrong_pattern));
                    }
                } else
                    txtConnect.setText(getResources().getString(R.string.connect));
            }
        });
        // Returning false leaves the touch event for Lock9View to handle after paging is turned
        // back on.
        lock9View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.setPagingEnabled(true);
                return false;
            }
        });
        patternBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentPass = sharedPref.getData(activity, "patternLock");
                // The answer must match the stored securityAns exactly, including case. On a
                // match, the stored pattern is shown as text and the dot for each of its digits is
                // made visible; a pattern of "0148", for example, reveals dots 0, 1, 4 and 8.
                if (edtPass.getText().toString().equals(sharedPref.getData(activity, "securityAns"))) {
                    txtPass.setText("Your password is :- " + currentPass);
                    edtPass.setText("");
                    layoutPatternPass.setVisibility(View.VISIBLE);
                    for (int i = 0 ; i < currentPass.length(); i++) {
                        int num = Character.digit(currentPass.charAt(i), 10);
                        patternDots[num].setVisibility(View.VISIBLE);
                        dismissSoftKeyboard(inputMethodManager, edtPass);
                    }
                } else
                    edtPass.setText("");
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the form to the grid, turns paging back on, and shows the forgot
                // link again.
                viewPager.setPagingEnabled(true);
                layoutForgotPass.setVisibility(View.GONE);
                layoutLock.setVisibility(View.VISIBLE);
                txtForgetPass.setVisibility(View.VISIBLE);
                dismissSoftKeyboard(inputMethodManager, edtPass);
            }
        });
        txtForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging stays off while the form is open, and showSoftKeyboard re-enables the
                // answer field.
                viewPager.setPagingEnabled(false);
                layoutForgotPass.setVisibility(View.VISIBLE);
                layoutLock.setVisibility(View.GONE);
                txtForgetPass.setVisibility(View.GONE);
                showSoftKeyboard(inputMethodManager, edtPass);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer is null if page 1 was never built, because screenTwo is what creates it.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(toastOrNotificationCatcherReceiver);
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    /**
     * Besides hiding the keyboard, this disables the field so it cannot take focus again until
     * showSoftKeyboard turns it back on.
     */
    public void dismissSoftKeyboard(InputMethodManager inputMethodManager, EditText addTxtEditText) {
        addTxtEditText.setFocusable(false);
        addTxtEditText.setEnabled(false);
        addTxtEditText.setFocusableInTouchMode(false);
        addTxtEditText.setClickable(false);
        inputMethodManager.hideSoftInputFromWindow(addTxtEditText.getWindowToken(), 0);
        addTxtEditText.clearFocus();
    }

    /**
     * Reverses every flag that dismissSoftKeyboard cleared, then forces the keyboard open for the
     * field's window.
     */
    public void showSoftKeyboard(InputMethodManager inputMethodManager, EditText addTxtEditText) {
        addTxtEditText.setFocusable(true);
        addTxtEditText.setEnabled(true);
        addTxtEditText.setFocusableInTouchMode(true);
        addTxtEditText.setClickable(true);
        inputMethodManager.toggleSoftInputFromWindow(addTxtEditText.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
        addTxtEditText.requestFocus();
    }
}
