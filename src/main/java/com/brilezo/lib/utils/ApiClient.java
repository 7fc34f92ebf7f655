package com.brilezo.lib.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The app-list server's address is the system property skylight.url.
     */
    public static Retrofit getSkylightClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("skylight.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
