/*
 * Builds one Retrofit instance lazily and hands out service proxies from it; responses are read as
 * plain strings through the scalars converter, and calls may return RxJava observables.
 */
package com.velvitra.gp.net;

import com.velvitra.gp.GameApplication;
import com.velvitra.gp.utils.AppUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client of the content server, whose address is the manifest's Content_Server_Url.
 */
public class RestClient {

    private static RestClient INSTANCE;

    private final Retrofit mRetrofit;

    private RestClient() {
        // The address is read once, on the first getIns call, so GameApplication.getContext() must
        // already return a context by then.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(AppUtils.getMetaDataStringApplication(GameApplication.getContext(), "Content_Server_Url", ""))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RestClient getIns() {
        if (INSTANCE == null) {
            INSTANCE = new RestClient();
        }
        return INSTANCE;
    }

    public <T> T createService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
