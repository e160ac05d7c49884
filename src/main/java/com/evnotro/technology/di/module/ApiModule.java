/*
 * Builds the network stack once per app component. It provides a default OkHttpClient, an
 * AppService that Retrofit creates on that client with Gson conversion and RxJava 2 call adapters,
 * and a RetrofitHelper around that service. The Context comes from AppModule.
 */
package com.evnotro.technology.di.module;

import android.content.Context;

import com.evnotro.technology.R;
import com.evnotro.technology.retrofit.AppService;
import com.evnotro.technology.retrofit.RetrofitHelper;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：接口地址取自 R.string.base_url
 */
@Module
public class ApiModule {

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    @Provides
    @Singleton
    AppService provideAppService(OkHttpClient client, Context context) {
        // Retrofit rejects a base URL whose path does not end with a slash, so the resource string
        // must keep one.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AppService.class);
    }

    @Provides
    @Singleton
    RetrofitHelper provideRetrofitHelper(AppService appService) {
        return new RetrofitHelper(appService);
    }
}
