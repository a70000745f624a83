/*
 * Singleton data source that turns a BaseRequest into a network call and a parsed list. Each of
 * its four request methods runs the same RxJava chain: copy request fields into a string map, pass
 * the map to IApi.requestGameData through RestClient, strip a "?(...)" wrapper from the reply and
 * parse the rest with Gson into the needed type. Work runs on the io scheduler and results reach
 * the caller's Subscriber on the Android main thread, with the parsed list in onNext or any
 * exception from a step in onError.
 */
package com.velvitra.gp.data.source;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvitra.gp.base.BaseRequest;
import com.velvitra.gp.data.entity.GameBannerEntity;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.entity.GameRecommendEntity;
import com.velvitra.gp.net.IApi;
import com.velvitra.gp.net.RestClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 数据仓库 （http 很简单，忽略本地缓存）
 */
public class Repository implements IRepository {


    /**
     * Created lazily by getInstance; destroyInstance sets it back to null, so the next getInstance
     * builds a fresh object.
     */
    @Nullable
    private static Repository INSTANCE = null;


    @Nullable
    Map<String, GameEntity> mCachedGame;

    private Observable<GameEntity> mCachedLocalData;

    boolean mCacheIsDirty = false;


    private Repository() {

    }

    public static Repository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Repository();
        }
        return INSTANCE;
    }

    /**
     * Clears only the static reference; requests already subscribed do not touch it, so they keep
     * running and still deliver to their subscribers.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * 排行游戏列表
     */
    @Override
    public void requestRankList(BaseRequest baseRequest, Subscriber<List<GameEntity>> response) {

        // Wrapping the request in Observable.just makes the map building run inside the chain, so
        // after subscribeOn it runs on the io thread too. The Subscription from subscribe is not
        // kept; a caller cancels by unsubscribing its own Subscriber.
        Observable.just(baseRequest).flatMap(new Func1<BaseRequest, Observable<Map<String, String>>>() {
            @Override
            public Observable<Map<String, String>> call(BaseRequest baseRequest) {
                // Thirteen parameters go in as strings; timestamp, pageNo, pageSize and language
                // pass through String.valueOf, so a pageNo of 2 is sent as "2". HashMap accepts
                // null values, so a field left unset still gets its key.
                Map<String, String> map = new HashMap<>();
                map.put("appId", baseRequest.getAppId());
                map.put("appSecret", baseRequest.getAppSecret());
                map.put("timestamp", String.valueOf(baseRequest.getTimestamp()));
                map.put("sign", baseRequest.getSign());
                map.put("format", baseRequest.getFormat());
                map.put("v", baseRequest.getV());
                map.put("method", baseRequest.getMethod());
                map.put("categoryId", baseRequest.getCategoryId());
                map.put("deviceId", baseRequest.getDeviceId());
                map.put("imsi", baseRequest.getImsi());
                map.put("pageNo", String.valueOf(baseRequest.getPageNo()));
                map.put("pageSize", String.valueOf(baseRequest.getPageSize()));
                map.put("language", String.valueOf(baseRequest.getLanguage()));

                return Observable.just(map);
            }
        }).flatMap(new Func1<Map<String, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Map<String, String> stringStringMap) {
                // All four methods call the same requestGameData, so the map's values, such as
                // method, are what set one list request apart from another.
                return RestClient.getIns()
                        .createService(IApi.class)
                        .requestGameData(stringStringMap);
            }
        }).flatMap(new Func1<String, Observable<List<GameEntity>>>() {
            @Override
            public Observable<List<GameEntity>> call(String response) {

                // Strips a "?(...)" wrapper, for example "?([{...}])" becomes "[{...}]"; only the
                // leading "?(" and the closing ")" go, so parentheses inside string values stay.
                String newResponse = response.replaceAll("^\\?\\(", "").replaceAll("\\)$", "");
                // A new Gson with default settings each time, so JSON keys must equal the entity
                // field names.
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<GameEntity> type for Gson; malformed JSON
                // throws JsonSyntaxException here, which the chain passes to the subscriber's
                // onError, and an empty body gives null.
                List<GameEntity> gameEntities = gson.fromJson(newResponse, new TypeToken<List<GameEntity>>() {
                }.getType());

                // A JSON [] still emits, so the subscriber sees onNext with a list of size 0.
                return Observable.just(gameEntities);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response);
    }

    @Override
    public void requestCategoryList(BaseRequest baseRequest, Subscriber<List<GameEntity>> response) {

        // Identical to requestRankList step for step; the two differ only in the BaseRequest
        // values passed in.
        Observable.just(baseRequest).flatMap(new Func1<BaseRequest, Observable<Map<String, String>>>() {
            @Override
            public Observable<Map<String, String>> call(BaseRequest baseRequest) {
                Map<String, String> map = new HashMap<>();
                map.put("appId", baseRequest.getAppId());
                map.put("appSecret", baseRequest.getAppSecret());
                map.put("timestamp", String.valueOf(baseRequest.getTimestamp()));
                map.put("sign", baseRequest.getSign());
                map.put("format", baseRequest.getFormat());
                map.put("v", baseRequest.getV());
                map.put("method", baseRequest.getMethod());
                map.put("categoryId", baseRequest.getCategoryId());
                map.put("deviceId", baseRequest.getDeviceId());
                map.put("imsi", baseRequest.getImsi());
                map.put("pageNo", String.valueOf(baseRequest.getPageNo()));
                map.put("pageSize", String.valueOf(baseRequest.getPageSize()));
                map.put("language", String.valueOf(baseRequest.getLanguage()));

                return Observable.just(map);
            }
        }).flatMap(new Func1<Map<String, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Map<String, String> stringStringMap) {
                return RestClient.getIns()
                        .createService(IApi.class)
                        .requestGameData(stringStringMap);
            }
        }).flatMap(new Func1<String, Observable<List<GameEntity>>>() {
            @Override
            public Observable<List<GameEntity>> call(String response) {

                // Same unwrapping as the rank list.
                String newResponse = response.replaceAll("^\\?\\(", "").replaceAll("\\)$", "");
                Gson gson = new Gson();
                List<GameEntity> gameEntities = gson.fromJson(newResponse, new TypeToken<List<GameEntity>>() {
                }.getType());

                return Observable.just(gameEntities);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response);
    }

    @Override
    public void requestBannerList(BaseRequest baseRequest, Subscriber<List<GameBannerEntity>> response) {
        // Sends nine parameters: deviceId, imsi, pageNo and pageSize are left out of the map, so
        // paging values set on the BaseRequest have no effect here.
        Observable.just(baseRequest).flatMap(new Func1<BaseRequest, Observable<Map<String, String>>>() {
            @Override
            public Observable<Map<String, String>> call(BaseRequest baseRequest) {
                Map<String, String> map = new HashMap<>();
                map.put("appId", baseRequest.getAppId());
                map.put("appSecret", baseRequest.getAppSecret());
                map.put("timestamp", String.valueOf(baseRequest.getTimestamp()));
                map.put("sign", baseRequest.getSign());
                map.put("format", baseRequest.getFormat());
                map.put("v", baseRequest.getV());
                map.put("method", baseRequest.getMethod());
                map.put("categoryId", baseRequest.getCategoryId());
                map.put("language", String.valueOf(baseRequest.getLanguage()));

                return Observable.just(map);
            }
        }).flatMap(new Func1<Map<String, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Map<String, String> stringStringMap) {
                return RestClient.getIns()
                        .createService(IApi.class)
                        .requestGameData(stringStringMap);
            }
        }).flatMap(new Func1<String, Observable<List<GameBannerEntity>>>() {
            @Override
            public Observable<List<GameBannerEntity>> call(String response) {

                // The two patterns apply independently: the prefix goes only when the text starts
                // with "?(", and one trailing ")" goes whenever the text ends with it.
                String newResponse = response.replaceAll("^\\?\\(", "").replaceAll("\\)$", "");
                Gson gson = new Gson();
                List<GameBannerEntity> gameBannerEntities = gson.fromJson(newResponse, new TypeToken<List<GameBannerEntity>>() {
                }.getType());

                // An empty reply yields null from Gson, which reaches onNext as a null list rather
                // than an empty one.
                return Observable.just(gameBannerEntities);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response);
    }

    @Override
    public void requestRecommendList(BaseRequest baseRequest, Subscriber<List<GameRecommendEntity>> response) {
        // Uses the same nine-parameter map as requestBannerList, with no device or paging fields.
        Observable.just(baseRequest).flatMap(new Func1<BaseRequest, Observable<Map<String, String>>>() {
            @Override
            public Observable<Map<String, String>> call(BaseRequest baseRequest) {
                Map<String, String> map = new HashMap<>();
                map.put("appId", baseRequest.getAppId());
                map.put("appSecret", baseRequest.getAppSecret());
                map.put("timestamp", String.valueOf(baseRequest.getTimestamp()));
                map.put("sign", baseRequest.getSign());
                map.put("format", baseRequest.getFormat());
                map.put("v", baseRequest.getV());
                map.put("method", baseRequest.getMethod());
                map.put("categoryId", baseRequest.getCategoryId());
                map.put("language", String.valueOf(baseRequest.getLanguage()));

                return Observable.just(map);
            }
        }).flatMap(new Func1<Map<String, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Map<String, String> stringStringMap) {
                return RestClient.getIns()
                        .createService(IApi.class)
                        .requestGameData(stringStringMap);
            }
        }).flatMap(new Func1<String, Observable<List<GameRecommendEntity>>>() {
            @Override
            public Observable<List<GameRecommendEntity>> call(String response) {

                // Parses nested lists of games per category.
                String newResponse = response.replaceAll("^\\?\\(", "").replaceAll("\\)$", "");
                Gson gson = new Gson();
                // Each element's datas array becomes GameEntity objects in this same call, because
                // the nested type is declared on the field.
                List<GameRecommendEntity> gameRecommendEntities = gson.fromJson(newResponse, new TypeToken<List<GameRecommendEntity>>() {
                }.getType());

                return Observable.just(gameRecommendEntities);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response);
    }
}
