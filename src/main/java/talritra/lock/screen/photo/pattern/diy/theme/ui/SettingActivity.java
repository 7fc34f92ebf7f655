package talritra.lock.screen.photo.pattern.diy.theme.ui;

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
import android.widget.TextView;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.util.Constants;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Opens the screens that change the pattern and the security question, and shows the
 * interstitial after a changed pattern.
 */
public class SettingActivity extends AppCompatActivity implements ChangePassActivity.PasswordChangeListener {

    public static ChangePassActivity.PasswordChangeListener passwordChangeListener;
    private InterstitialAd mFacebookAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        passwordChangeListener = this;
        bindToolbar();
        loadInterstitialAd();
    }

    public void layoutChangePass(View view) {
        startActivity(new Intent(getApplicationContext(), ChangePassActivity.class));
    }

    public void layoutChangeQue(View view) {
        startActivity(new Intent(getApplicationContext(), ChangeQuestionActivity.class));
    }

    private void bindToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Setting");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFacebookAds != null) {
            mFacebookAds.destroy();
        }
    }

    private void loadInterstitialAd() {
        Constants.setFacebookTest();
        mFacebookAds = new InterstitialAd(SettingActivity.this, getResources().getString(R.string.fb_intertatials_ads2));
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
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        mFacebookAds.loadAd();
    }

    @Override
    public void onPasswordChange() {
        if (mFacebookAds != null && mFacebookAds.isAdLoaded()) {
            final ProgressDialog progressDialog = new ProgressDialog(SettingActivity.this);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            progressDialog.setMessage("Loading Ads");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // show the ad after a short loading pause, then preload the next one
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.dismissWithCheck(progressDialog);
                    mFacebookAds.show();
                    loadInterstitialAd();
                }
            }, 1000);
        }
    }
}
