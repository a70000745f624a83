package com.velvitra.gp.net;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 〈Description〉<br>
 * Network request api interface
 */

public interface IApi {

    /**
     * Request game list data
     * @param options which interface to request
     * @return observable of game list data
     */
    @GET("rest")
    Observable<String> requestGameData(@QueryMap Map<String, String> options);
}
