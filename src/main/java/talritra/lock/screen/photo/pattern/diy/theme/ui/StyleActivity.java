/*
 * Lets the user choose a lock screen clock style from a grid and toggle a 24-hour clock, saving
 * both choices to shared preferences before starting LockScreenActivity. onCreate runs its setup
 * in a fixed order: it registers the activity as the static listener, finds the views and starts
 * loading an ad, fills the grid, then attaches the handlers that read what the earlier steps
 * built. A loaded Facebook interstitial waits in mFacebookAds. When onStyleChange is called
 * through the static listener, the ad is shown after a one-second blocking dialog and another is
 * loaded.
 */
package talritra.lock.screen.photo.pattern.diy.theme.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.adapter.GridAdapter;
import talritra.lock.screen.photo.pattern.diy.theme.model.Style;
import talritra.lock.screen.photo.pattern.diy.theme.util.Constants;
import talritra.lock.screen.photo.pattern.diy.theme.util.DataBinder;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

public class StyleActivity extends AppCompatActivity implements LockScreenActivity.StyleChangeListener {

    /**
     * Kept as a field so the anonymous listeners can pass a context to sharedPref and Intent
     * without naming the outer class.
     */
    Activity activity = StyleActivity.this;

    GridAdapter gridAdapter;
    Switch switch24hrFormat;
    GridView gridStyle;
    ArrayList<Style> arrayList = new ArrayList<>();
    /**
     * Assigned to this instance in onCreate, so code holding only this static field can reach
     * onStyleChange and trigger the ad display.
     */
    public static LockScreenActivity.StyleChangeListener styleChangeListener;
    private InterstitialAd mFacebookAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);


        styleChangeListener = this;

        bindToolbar();
        // bindControl must run before initView and clickMethod, because both use switch24hrFormat
        // and gridStyle, which are null until found here.
        bindControl();
        initView();
        // clickMethod runs last so the tap handler reads the list and adapter created in initView,
        // not the empty initial list.
        clickMethod();
    }

    private void clickMethod() {
        switch24hrFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores "1" when the switch is on and "0" when it is off; initView reads the same
                // key back on the next launch.
                if (b) {
                    sharedPref.setData(activity, "hour24Format", "1");
                } else {
                    sharedPref.setData(activity, "hour24Format", "0");
                }
            }
        });

        gridStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The saved value is the Style's own position, while the adapter's selection uses
                // the grid index i; for example, tapping the third cell (i = 2) saves
                // arrayList.get(2).getPosition() but passes "2" to setSelection.
                String position = String.valueOf(arrayList.get(i).getPosition());
                sharedPref.setData(activity, "styleLock", position);
                gridAdapter.setSelection(String.valueOf(i));
                Constants.FromActivity=1;
                Constants.StyleActivity=1;
                startActivity(new Intent(activity, LockScreenActivity.class));
            }
        });
    }

    private void initView() {
        // Only a stored "0" leaves the switch off; any other stored string turns it on. The switch
        // is set before clickMethod attaches its listener, so this restore does not write the
        // value back.
        if (sharedPref.getData(activity, "hour24Format").equals("0")) {
            switch24hrFormat.setChecked(false);
        } else {
            switch24hrFormat.setChecked(true);
        }
        // Replaces the empty list from the field initializer; the adapter and the click handler
        // must share this same list so grid index i refers to the tapped Style.
        arrayList = DataBinder.fetchStyle();

        gridAdapter = new GridAdapter(getApplicationContext(), arrayList);
        gridStyle.setAdapter(gridAdapter);
    }

    private void bindToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Style");
    }

    private void bindControl() {
        switch24hrFormat = (Switch) findViewById(R.id.switch_24hr_format);
        gridStyle = (GridView) findViewById(R.id.gridStyle);

        // Loading starts during setup so the ad may already be loaded by the time onStyleChange
        // asks for it.
        loadInterstitialAd();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mFacebookAds is still null if creating the first InterstitialAd threw inside
        // loadInterstitialAd.
        if (mFacebookAds != null) {
            mFacebookAds.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadInterstitialAd() {
        Constants.setFacebookTest();
        Log.d("load", "function");
        // Any exception while creating or loading the ad is only printed, so onCreate carries on
        // without an ad and display calls do nothing.
        try {
            mFacebookAds = new InterstitialAd(StyleActivity.this, getResources().getString(R.string.fb_intertatials_ads4));
            mFacebookAds.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("Erro load", adError.getErrorMessage());
                    Log.d("Erro Code", "" + adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("call post", "method");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading is asynchronous; the listener above only logs errors and success, and
            // readiness is checked later with isAdLoaded.
            mFacebookAds.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void displayInterstitialAds() {
        // Does nothing unless an ad has finished loading, so a style change with no ready ad shows
        // neither the dialog nor an ad.
        if (mFacebookAds != null && mFacebookAds.isAdLoaded()) {
            final ProgressDialog progressDialog = new ProgressDialog(StyleActivity.this);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            progressDialog.setMessage("Loading Ads");
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled, so the user stays on it for the full one-second wait
            // before the ad.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Show the ad after a short loading pause, then preload the next one
            Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed before show, and loadInterstitialAd then replaces
                    // mFacebookAds with a fresh ad, so the shown ad is never reused.
                    Constants.dismissWithCheck(progressDialog);
                    mFacebookAds.show();
                    loadInterstitialAd();
                }
            }, 1000);

        }
    }

    @Override
    public void onStyleChange() {
        displayInterstitialAds();
    }
}
