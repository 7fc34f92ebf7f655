/*
 * Runs the app's home screen: a switch that turns the lock-screen service on and off, View-taking
 * handlers that open settings, style, wallpaper, rating, sharing and more-apps screens, and a grid
 * of other apps fetched over the network. onCreate resets the ad keys, then bindControl finds
 * views, may report the install and may load an interstitial. After that, initView syncs the
 * switch with the stored "activateLock" value before clickMethod attaches the listener. That order
 * matters: setChecked runs while no listener exists, so restoring the saved state never writes the
 * preference back or restarts anything twice. A loaded interstitial is shown behind a one-second
 * progress dialog.
 */
package talritra.lock.screen.photo.pattern.diy.theme.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Switch;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.backgroundtask.LockscreenService;
import talritra.lock.screen.photo.pattern.diy.theme.util.ConnectionDetector;
import talritra.lock.screen.photo.pattern.diy.theme.util.Constants;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

import com.brilezo.lib.adapter.JsonListAdapter;
import com.brilezo.lib.models.AppCount;
import com.brilezo.lib.models.ApplicationList;
import com.brilezo.lib.ui.AppAdsActivity;
import com.brilezo.lib.utils.ApiClient;
import com.brilezo.lib.utils.ApiInterface;
import com.brilezo.lib.utils.DWIConst;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    Switch switchActivate;
    Animation slide_up, slide_down;
    /**
     * Holds this activity for use inside anonymous listeners, where plain this would mean the
     * listener.
     */
    Activity activity = MainActivity.this;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    /**
     * Set in loadInterstitialAd and read by displayInterstitialAds and onDestroy. It stays null if
     * loading never started or the constructor threw.
     */
    private InterstitialAd mFacebookAds;

    GridView moreAppGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both ad keys are reset to their own names on every launch, and this happens before
        // bindControl reads PRFS_ADS1. So the interstitial check there passes on each start, even
        // after displayInterstitialAds has stored "ads11".
        pref = getSharedPreferences(Constants.PRFS_NAME, Context.MODE_PRIVATE);
        edit = pref.edit();
        edit.putString(Constants.PRFS_ADS1, Constants.PRFS_ADS1);
        edit.putString(Constants.PRFS_ADS2, Constants.PRFS_ADS2);
        edit.commit();

        bindControl();
        initView();
        clickMethod();

    }

    /**
     * Any stored value other than "0" counts as active, so the service is also started here, not
     * only when the switch is toggled.
     */
    private void initView() {
        String active = sharedPref.getData(activity, "activateLock");
        if (!active.equals("0")) {
            startService(new Intent(getApplicationContext(), LockscreenService.class));
            switchActivate.setChecked(true);
        } else
            switchActivate.setChecked(false);
    }

    private void bindControl() {
        switchActivate = (Switch) findViewById(R.id.switch_activate);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        moreAppGrid = (GridView) findViewById(R.id.moreAppGrid);

        // The report is tried only while the install key is still empty and a connection is
        // reported. postAppInstallCount sets the key only after a successful response.
        if (pref.getString(DWIConst.PRFS_INSTALL_COUNT, "").equals("")) {
            ConnectionDetector cd = new ConnectionDetector(this);
            if (cd.isConnectingToInternet()) {
                postAppInstallCount();
            }
        }

        // Loads an interstitial only when the key still holds its own name.
        if (pref.getString(Constants.PRFS_ADS1, "").equals(Constants.PRFS_ADS1)) {
            loadInterstitialAd();
        }

        // Runs on every launch, with no connectivity check. A failed call simply leaves the grid
        // empty.
        getMoreApps();
    }

    private void clickMethod() {
        switchActivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked saves "1" and starts the service, unchecked saves "0" and stops it.
                // initView reads the same key on the next launch.
                if (b == true) {
                    sharedPref.setData(activity, "activateLock", "1");
                    Intent intent = new Intent(getApplicationContext(), LockscreenService.class);
                    startService(intent);
                } else {
                    sharedPref.setData(activity, "activateLock", "0");
                    Intent intent = new Intent(getApplicationContext(), LockscreenService.class);
                    stopService(intent);
                }
            }
        });
    }

    public void layoutSetting(View view) {
        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
    }

    public void layoutStyle(View view) {
        startActivity(new Intent(getApplicationContext(), StyleActivity.class));
    }

    public void layoutTheme(View view) {
        startActivity(new Intent(getApplicationContext(), WallpaperActivity.class));
    }

    public void layoutRate(View view) {
        // Tries the store app's market scheme first. If no app handles it, the catch below opens
        // the same listing in a browser.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it.
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void layoutShare(View view) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody1 = "Install this Pattern Lock Screen application.";
        // The shared text is the install message, a newline, then a store link built from this
        // package name.
        String shareBody2 = "https://play.google.com/store/apps/details?id=" + getPackageName() +
                "&hl=en";
        String shareBody = shareBody1 + "\n" + shareBody2;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }

    public void imgMore(View view) {
        Intent intent = new Intent(this, AppAdsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void getMoreApps() {

        // Retrofit queues the request off the main thread and delivers the callbacks on the main
        // thread, so the grid can be touched directly in onResponse.
        ApiInterface apiService = ApiClient.getSkylightClient().create(ApiInterface.class);
        retrofit2.Call<ApplicationList> call = apiService.getAppListByCatId(
                DWIConst.CAT_HOME_SCREEN, DWIConst.STR_ACC_APPLOCK);
        call.enqueue(new retrofit2.Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {

                // The adapter is set only when both the HTTP call and the body's own status report
                // success. Any other outcome, including onFailure, does nothing.
                if (response.isSuccessful() && response.body().getStatus().equals(DWIConst.SUCCESS)) {
                    moreAppGrid.setAdapter(new JsonListAdapter(MainActivity.this,
                            response.body().getResult()));
                    // Resizes the grid to the total height of its items, not to a fixed or
                    // scrolling size.
                    DWIConst.setListViewHeightBasedOnItemsGrid(moreAppGrid);
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {

            }
        });
    }

    private void postAppInstallCount() {
        ApiInterface apiService = ApiClient.getSkylightClient().create(ApiInterface.class);
        // Sends the app name, the Base64 launcher icon, the package name and a category constant
        // to the server.
        retrofit2.Call<AppCount> call = apiService.postApplicationCount(getResources().getString(R.string.app_name),
                getAppIcon(), getApplicationContext().getPackageName(), DWIConst.STR_ACC_APPLOCK);
        call.enqueue(new retrofit2.Callback<AppCount>() {
            @Override
            public void onResponse(Call<AppCount> call, Response<AppCount> response) {
                if (response.isSuccessful() && response.body().getStatus().equals(DWIConst.SUCCESS)) {
                    Log.d("Response", "App Install  : " + response.body().getMessage());
                    pref = getSharedPreferences(DWIConst.PRFS_NAME, Context.MODE_PRIVATE);
                    edit = pref.edit();
                    edit.putString(DWIConst.PRFS_INSTALL_COUNT, DWIConst.PRFS_INSTALLED);
                    edit.commit();
                }
            }

            @Override
            public void onFailure(Call<AppCount> call, Throwable t) {

            }
        });
    }

    /**
     * Decodes the launcher icon, compresses it to JPEG at quality 60 and Base64-encodes the bytes.
     * The DEFAULT flag adds padding and a line break every 76 output characters.
     */
    public String getAppIcon() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * The listener is attached before loadAd, so onAdLoaded can call displayInterstitialAds. Any
     * exception is only printed, which can leave mFacebookAds null or unloaded.
     */
    private void loadInterstitialAd() {
        Constants.setFacebookTest();
        Log.d("load", "function");
        try {
            mFacebookAds = new InterstitialAd(this, getResources().getString(R.string.fb_intertatials_ads1));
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
                    displayInterstitialAds();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            mFacebookAds.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayInterstitialAds() {

        // Both checks are needed: the field may be null if construction failed, and isAdLoaded is
        // false until loading finishes.
        if (mFacebookAds != null && mFacebookAds.isAdLoaded()) {
            final ProgressDialog pd = new ProgressDialog(MainActivity.this);
            pd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            pd.setMessage("Loading Ads");
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). The short-circuit keeps older
            // devices from calling it, so they always show the dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
                pd.show();
            }
            final Handler handler = new Handler();
            // After 1000 ms the dialog is dismissed, the ad is shown, and the ad key is set to
            // "ads11" so that it no longer equals its own name.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.dismissWithCheck(pd);
                    if (mFacebookAds != null) {
                        mFacebookAds.show();
                    }
                    pref = getSharedPreferences(Constants.PRFS_NAME, Context.MODE_PRIVATE);
                    edit = pref.edit();
                    edit.putString(Constants.PRFS_ADS1, "ads11");
                    edit.commit();
                }
            }, 1000);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad object when the activity ends. Nothing here runs if no ad was created.
        if (mFacebookAds != null) {
            mFacebookAds.destroy();
        }
    }
}
