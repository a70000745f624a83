/*
 * Drives the recommend screen. It builds a signed request for either the banner feed or the
 * recommend feed and hands it to the repository with a subscriber. Results, errors and the loading
 * state are pushed back to the view. The last recommend list delivered is cached, so an icon click
 * can be resolved to a game by row and slot. Banner clicks are resolved by reading a bundled JSON
 * asset instead. The constructor registers itself with the view, so the view holds this presenter
 * as soon as it is built.
 */
package com.velvitra.gp.ui.recommend;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.velvitra.gp.GameApplication;
import com.velvitra.gp.base.BaseRequest;
import com.velvitra.gp.constant.Constant;
import com.velvitra.gp.data.entity.GameBannerEntity;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.entity.GameRecommendEntity;
import com.velvitra.gp.data.source.Repository;
import com.velvitra.gp.utils.MD5Utils;
import com.velvitra.gp.utils.schedulers.ISchedulerProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class RecommendPresenter implements IRecommendContract.Presenter {

    /**
     * 第一次加载数据
     */
    private boolean mFirstLoad = true;
    @NonNull
    private final Repository mRepository;
    @NonNull
    private IRecommendContract.View mView;
    @NonNull
    private final ISchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeSubscription mSubscriptions;
    /**
     * Holds the last recommend list passed to onNext; it is null until the first one arrives, and
     * onIconClick reads rows from it.
     */
    private List<GameRecommendEntity> mTempDatas;

    public RecommendPresenter(@NonNull IRecommendContract.View view, @NonNull Repository repository
            , @NonNull ISchedulerProvider schedulerProvider) {
        this.mView = view;
        this.mRepository = repository;
        this.mSchedulerProvider = schedulerProvider;
        // Cleared at the start of every loadMultipleData call.
        mSubscriptions = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void result(int requestCode, int resultCode) {

    }

    /**
     * 请求数据，并控制是否强制请求
     */
    @Override
    public void loadData(boolean forceUpdate, boolean isBanner) {
        // For example, the fragment calls loadData(false, false) and then loadData(false, true).
        // The first call passes true because mFirstLoad is set, and the second passes false.
        loadMultipleData(forceUpdate || mFirstLoad, true, isBanner);
        mFirstLoad = false;
    }

    @Override
    public void subscribe() {
        // Requests the banner first and then the recommend list; neither is forced.
        loadMultipleData(false, true, true);
        loadMultipleData(false, true, false);
    }

    @Override
    public void unSubscribe() {

    }

    /**
     * 请求主要api
     *
     * @param forceUpdate 是否强制
     */
    private void loadMultipleData(boolean forceUpdate, boolean showLoadingUI, boolean isBanner) {
        if (showLoadingUI) {
            mView.setLoadingIndicator(true);
        }
        // CompositeSubscription.clear unsubscribes and removes whatever it currently holds.
        mSubscriptions.clear();
        BaseRequest request = new BaseRequest();
        request.setAppId(GameApplication.appId);
        request.setAppSecret(GameApplication.sec);
        request.setTimestamp(System.currentTimeMillis());
        // The two feeds differ only in method name, category id and language.
        if (isBanner) {
            request.setMethod("content.gameviewpager.list");
            request.setCategoryId("0");
            request.setLanguage("MY");
        } else {
            request.setMethod("content.gamebarRecommend.list");
            request.setCategoryId("002004");
            request.setLanguage("GB");
        }
        // The sign covers the app id, the method and the timestamp set above, then is MD5-hashed,
        // so each request carries its own sign.
        String sign = String.format(Constant.SIGN, request.getAppId(), request.getMethod(), request.getTimestamp());
        request.setSign(MD5Utils.MD5(sign));
        if (isBanner) {
            mRepository.requestBannerList(request, new Subscriber<List<GameBannerEntity>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // The exception's message may be null, and it is passed to the toast as is.
                    mView.setLoadingIndicator(false);
                    mView.showErrorToast(e.getMessage());
                }

                @Override
                public void onNext(List<GameBannerEntity> bannerEntities) {
                    // Both feeds share one loading indicator, so whichever feed answers first
                    // hides it.
                    mView.setLoadingIndicator(false);
                    mView.setBannerList(bannerEntities);
                }
            });
        } else {
            mRepository.requestRecommendList(request, new Subscriber<List<GameRecommendEntity>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mView.setLoadingIndicator(false);
                    mView.showErrorToast(e.getMessage());
                }

                @Override
                public void onNext(List<GameRecommendEntity> list) {
                    mView.setLoadingIndicator(false);
                    mView.setRecommendList(list);
                    // Cached after the view has the list, so icon clicks on these rows resolve
                    // against the same data.
                    mTempDatas = list;
                }
            });
        }
    }

    @Override
    public GameEntity readBannerJson(int position) {
        // If reading or parsing fails, the list stays empty and get throws
        // IndexOutOfBoundsException. A position past the asset's entries does the same.
        String name = "banner_json.txt";
        InputStream inputStream;
        List<GameEntity> gameEntityList = new ArrayList<>();
        try {
            // The file is loaded as a classpath resource under the assets/ prefix, not through
            // AssetManager.
            inputStream = GameApplication.getContext().getClass().getClassLoader().getResourceAsStream("assets/" + name);
            String jsonStr = readInputStream(inputStream);
            gameEntityList = JSON.parseArray(jsonStr, GameEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameEntityList.get(position);
    }

    @Override
    public void onBannerClickListener(GameEntity gameEntity) {
        mView.showBannerDetail(gameEntity);
    }

    @Override
    public void onIconClick(int itemPosition, int iconPosition) {
        // The row comes from itemPosition and the game from the slot. For example, onIconClick(2,
        // 1) opens the second game of the third row.
        List<GameEntity> datas = mTempDatas.get(itemPosition).getDatas();
        GameEntity gameEntity = datas.get(iconPosition);
        mView.showRecommendDetail(gameEntity);
    }

    /**
     * readLine strips line endings, so lines are joined with no separators. An IOException is
     * printed and the text read so far is returned. The reader is closed in finally, and the
     * platform default charset is used.
     */
    private String readInputStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }
}
