/*
 * Builds Retrofit service instances for a given interface, with Gson converting JSON bodies and
 * OkHttp allowing one minute each to connect and to read.
 */
package com.beldevik.api;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PriestRestAdapter {

    public static <S> S basicService(Class<S> serviceClass, Context context){
        // A new Retrofit and OkHttp client are built on each call, so separately returned services
        // share no connection pool.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .client((new OkHttpClient().newBuilder()).connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build())
                .baseUrl(Constant.API_BASE)
                .build();

        return retrofit.create(serviceClass);
    }
}
