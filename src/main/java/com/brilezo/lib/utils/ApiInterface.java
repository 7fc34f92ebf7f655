package com.brilezo.lib.utils;

import com.brilezo.lib.models.AppCount;
import com.brilezo.lib.models.ApplicationList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("getAppListByCatId")
    Call<ApplicationList> getAppListByCatId(@Field("cat_id") String catId, @Field("account") String account);

    @FormUrlEncoded
    @POST("postApplicationCount")
    Call<AppCount> postApplicationCount(@Field("app_name") String appName, @Field("app_icon") String appIcon,
                                        @Field("package_name") String packageName, @Field("account") String account);
}
