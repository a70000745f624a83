/*
 * Contract for fetching game lists asynchronously: each method takes a BaseRequest of parameters
 * and hands the parsed list to an RxJava Subscriber instead of returning it, so callers get
 * results in the subscriber's callbacks.
 */
package com.velvitra.gp.data.source;

import com.velvitra.gp.base.BaseRequest;
import com.velvitra.gp.data.entity.GameBannerEntity;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.entity.GameRecommendEntity;

import java.util.List;

import rx.Subscriber;

public interface IRepository {

    /**
     * 获取排行游戏列表
     */
    void requestRankList(BaseRequest baseRequest, Subscriber<List<GameEntity>> response);


    /**
     * 获取分类游戏列表
     */
    void requestCategoryList(BaseRequest baseRequest, Subscriber<List<GameEntity>> response);

    /**
     * 获取轮播列表
     */
    void requestBannerList(BaseRequest baseRequest, Subscriber<List<GameBannerEntity>> response);

    /**
     * 获取不同分类的推荐游戏列表
     */
    void requestRecommendList(BaseRequest baseRequest, Subscriber<List<GameRecommendEntity>> response);
}
