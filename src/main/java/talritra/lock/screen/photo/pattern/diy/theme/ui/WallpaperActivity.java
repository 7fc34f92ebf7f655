/*
 * Lists lock screen themes in a grid and saves the tapped theme's position, together with a node
 * image set, to shared preferences before starting LockScreenActivity. A separate text button
 * opens ImageSelectionActivity with image id "9" and Constants.imageSelectionActivity set to 2.
 * onCreate registers the activity as the static theme listener, finds the views, starts loading a
 * Facebook interstitial, fills the grid and then attaches the handlers. When onThemeChange is
 * called, a loaded ad is shown after a one-second blocking dialog and the next one is loaded.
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
import android.widget.GridView;
import android.widget.TextView;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.adapter.GridThemeAdapter;
import talritra.lock.screen.photo.pattern.diy.theme.model.Theme;
import talritra.lock.screen.photo.pattern.diy.theme.util.Constants;
import talritra.lock.screen.photo.pattern.diy.theme.util.DataBinder;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

public class WallpaperActivity extends AppCompatActivity implements LockScreenActivity.ThemeChangeListener {

    Activity activity = WallpaperActivity.this;
    GridThemeAdapter gridAdapter;
    TextView txtChangeLockTheme;
    GridView gridWallpaper;
    ArrayList<Theme> arrayList = new ArrayList<>();
    /**
     * Set to this instance in onCreate, so code holding only this static field can call
     * onThemeChange to show the ad.
     */
    public static LockScreenActivity.ThemeChangeListener themeChangeListener;
    private InterstitialAd mFacebookAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        themeChangeListener = this;
        bindToolbar();
        // bindControl must come before initView and clickMethod, because both use gridWallpaper
        // and txtChangeLockTheme, which are null until found here.
        bindControl();
        initView();
        clickMethod();
    }


    private void clickMethod() {
        txtChangeLockTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag and the "9" extra are both set before starting the activity, so
                // ImageSelectionActivity can read them when it starts.
                Constants.imageSelectionActivity=2;
                Intent intent = new Intent(activity, ImageSelectionActivity.class);
                intent.putExtra(Constants.imgId, "9");
                startActivity(intent);
            }
        });


        gridWallpaper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the Theme's own position, not the grid index; for example, tapping the
                // first cell (i = 0) saves arrayList.get(0).getPosition() while the adapter's
                // selection gets "0".
                String position = String.valueOf(arrayList.get(i).getPosition());
                sharedPref.setData(activity, "themeLock", position);
                // Also saves the image set returned by ImageSelectionActivity.imagesWithout for
                // the same "9" id used by the text button, so the node images are rewritten on
                // every theme pick.
                sharedPref.setNodeImages(activity, ImageSelectionActivity.imagesWithout(activity, "9"));
                gridAdapter.setSelection(String.valueOf(i));
                Constants.FromActivity=1;
                startActivity(new Intent(activity, LockScreenActivity.class));
            }
        });

    }

    private void initView() {
        // Replaces the empty initial list; the tap handler indexes this same list, so grid
        // positions match the displayed themes.
        arrayList = DataBinder.fetchTheme();
        gridAdapter = new GridThemeAdapter(getApplicationContext(), arrayList);
        gridWallpaper.setAdapter(gridAdapter);

    }

    private void bindToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Theme");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if creating the first InterstitialAd threw, so destroy is skipped.
        if (mFacebookAds != null) {
            mFacebookAds.destroy();
        }
    }

    private void bindControl() {
        gridWallpaper = (GridView) findViewById(R.id.gridWallpaper);
        txtChangeLockTheme = (TextView) findViewById(R.id.txtChangeLockTheme);
        // Loading starts at setup so an ad may be ready when onThemeChange arrives.
        loadInterstitialAd();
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
        // Failures are only printed; mFacebookAds then keeps its previous value, null on the first
        // attempt, and display calls do nothing.
        try {
            mFacebookAds = new InterstitialAd(WallpaperActivity.this, getResources().getString(R.string.fb_intertatials_ads3));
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
            mFacebookAds.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void displayInterstitialAds() {
        // With no loaded ad, a theme change neither shows the dialog nor an ad.
        if (mFacebookAds != null && mFacebookAds.isAdLoaded()) {
            final ProgressDialog progressDialog = new ProgressDialog(WallpaperActivity.this);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            progressDialog.setMessage("Loading Ads");
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled, which blocks the screen for the one-second delay.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Show the ad after a short loading pause, then preload the next one
            Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog closes before the ad shows, and the reload that follows swaps in
                    // a new InterstitialAd for the next theme change.
                    Constants.dismissWithCheck(progressDialog);
                    mFacebookAds.show();
                    loadInterstitialAd();
                }
            }, 1000);

        }
    }

    @Override
    public void onThemeChange() {
        displayInterstitialAds();
    }
}
