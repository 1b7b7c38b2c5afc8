/*
 * Builds a ShareApi client for a given host. It uses a lenient Gson converter, a wrapping call
 * adapter and an OkHttp client with logging off and 15-second read and connect timeouts. Nothing
 * is cached, so each instance call creates a new Gson, OkHttpClient and Retrofit.
 */
package com.fendaria.common.service.internal.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.share.api.ShareApi;
import app.timestamp.WrappingCallAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Service factory for the Server API, built with Retrofit.
 */
public class ShareServiceFactory {

    //region Private constructor
    private ShareServiceFactory() {
    }
    //endregion

    //region okHttpClient
    private static OkHttpClient getOkHttpClient() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
        // Level NONE logs nothing; raising it would log traffic, with request bodies included at
        // BODY.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(loggingInterceptor);
        // Two 15 second timeouts
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        return builder.build();
    }
    //endregion

    //region Instantiations by Retrofit

    public synchronized static ShareApi instance(String hostname) {
        // Lenient parsing lets Gson accept slightly malformed JSON in responses.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in '/'; TEST_HOSTNAME ends in one.
        retrofitBuilder.baseUrl(hostname);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.addCallAdapterFactory(WrappingCallAdapterFactory.getDefault());
        retrofitBuilder.client(getOkHttpClient());

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(ShareApi.class);
    }
    //endregion
}
