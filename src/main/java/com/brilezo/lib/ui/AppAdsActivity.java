package com.brilezo.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.brilezo.lib.R;
import com.brilezo.lib.adapter.JsonListAdapter;
import com.brilezo.lib.models.ApplicationList;
import com.brilezo.lib.utils.ApiClient;
import com.brilezo.lib.utils.ApiInterface;
import com.brilezo.lib.utils.DWIConst;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the apps of the app-list server in a grid; a tap opens the app's address.
 */
public class AppAdsActivity extends Activity {

    GridView gridApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_ads);
        gridApps = (GridView) findViewById(R.id.gridApps);

        ApiInterface apiService = ApiClient.getSkylightClient().create(ApiInterface.class);
        apiService.getAppListByCatId(DWIConst.CAT_HOME_SCREEN, DWIConst.STR_ACC_APPLOCK)
                .enqueue(new Callback<ApplicationList>() {
                    @Override
                    public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                        if (response.isSuccessful() && response.body().getStatus().equals(DWIConst.SUCCESS)) {
                            gridApps.setAdapter(new JsonListAdapter(AppAdsActivity.this, response.body().getResult()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApplicationList> call, Throwable t) {
                    }
                });
    }
}
