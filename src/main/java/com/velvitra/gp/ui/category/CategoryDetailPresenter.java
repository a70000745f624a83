/*
 * Loads the game list for one category and starts game downloads for an ICategoryContract.View.
 * loadData builds a BaseRequest with app id, secret, timestamp, method, device id and IMSI, plus
 * an MD5 sign over app id, method and timestamp. It clears earlier subscribers and hands a new
 * Subscriber to Repository.requestRankList. That subscriber's onNext and onError turn off the
 * loading indicator and push either the list or the error message to the view. download builds an
 * .apk path from the game name under Constant.DOWNLOAD_FOLDER_NAME and passes it to
 * DownloadManager only if the path stays inside that folder.
 */
package com.velvitra.gp.ui.category;

import android.support.annotation.NonNull;

import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.base.BaseRequest;
import com.velvitra.gp.constant.Constant;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.source.Repository;
import com.velvitra.gp.download.DownloadManager;
import com.velvitra.gp.utils.MD5Utils;
import com.velvitra.gp.utils.schedulers.ISchedulerProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.ex.DbException;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 〈Description〉<br>
 * Category presenter
 */
public class CategoryDetailPresenter implements ICategoryContract.Presenter {

    /**
     * Repository, which is the data source of game
     */
    @NonNull
    private final Repository mRepository;
    /**
     * Schedule provider, which provide the runtime of thread
     */
    @NonNull
    private final ISchedulerProvider mSchedulerProvider;
    /**
     * Category detail view
     */
    @NonNull
    private ICategoryContract.View mView;
    /**
     * Composite subscription
     */
    @NonNull
    private CompositeSubscription mSubscriptions;
    /**
     * Whether the data is being loaded for the first time
     */
    private boolean mFirstLoad = true;

    /**
     * Class Constructor
     */
    public CategoryDetailPresenter(@NonNull ICategoryContract.View view,
                                   @NonNull Repository repository,
                                   @NonNull ISchedulerProvider schedulerProvider) {
        mView = view;
        mRepository = repository;
        mSchedulerProvider = schedulerProvider;
        // Holds the subscriber of the current request, so a new load can drop the previous one.
        mSubscriptions = new CompositeSubscription();

        // Registers itself with the view, so the view must be able to accept calls as soon as it
        // is passed in.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void result(int requestCode, int resultCode) {

    }

    @Override
    public void loadData(boolean forceUpdate, String categoryId) {
        // On the first call the combined flag is true whatever the caller passed; showLoadingUI is
        // always true, so each load turns the spinner on.
        loadData(forceUpdate || mFirstLoad, true, categoryId);
        // Cleared after the first call, so later calls pass the caller's flag unchanged.
        mFirstLoad = false;
    }

    @Override
    public void showDetail(GameEntity gameEntity) {
        mView.showDetail(gameEntity);
    }

    @Override
    public void download(GameEntity gameEntity) {
        String label = gameEntity.getName();
        String url = gameEntity.getDownloadurl();
        String target = Constant.DOWNLOAD_FOLDER_NAME;
        String iconUrl = gameEntity.getIcon();
        // The name is appended directly to the folder. With folder "/dl/" and name "Chess" the
        // result is "/dl/Chess.apk". With folder "/dl", the path becomes "/dlChess.apk", which
        // isInsideFolder rejects.
        String savePath = target + label + ".apk";
        // A path outside the folder ends the call silently, without a toast.
        if (!isInsideFolder(target, savePath)) {
            return;
        }
        try {
            DownloadManager.getInstance().startDownload(url, label, savePath, iconUrl, true, false, null);
        } catch (DbException e) {
            e.printStackTrace();
            // Only a DbException from starting the download reaches the user, as an error toast.
            mView.showErrorToast(GameApplication.getContext().getString(R.string.action_add_download_error));
        }
    }

    /**
     * Canonical paths resolve ".." segments. For example, name "../x" under "/dl/" resolves to
     * "/x.apk", which does not start with "/dl/", so the method returns false. The trailing
     * separator stops a sibling such as "/dl2/a.apk" from matching "/dl". An IOException also
     * returns false.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String file = new File(path).getCanonicalPath();
            return file.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Load game list data from repository
     * @param forceUpdate  the flag of need to update
     * @param showLoadingUI the flag of need to show the loading view
     * @param categoryId category id
     */
    private void loadData(boolean forceUpdate, boolean showLoadingUI, String categoryId) {
        if (showLoadingUI) {
            mView.setLoadingIndicator(true);
        }

        // clear unsubscribes and removes all earlier subscribers, so a slower previous response
        // cannot reach the view after a newer load starts.
        mSubscriptions.clear();
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setAppId(GameApplication.appId);
        baseRequest.setAppSecret(GameApplication.sec);
        // The same timestamp goes into the request field and into the signed string, so the two
        // agree.
        long timeStamp = System.currentTimeMillis();
        baseRequest.setTimestamp(timeStamp);
        baseRequest.setMethod("content.appCenter.list");
        baseRequest.setDeviceId(GameApplication.deviceId);
        baseRequest.setImsi(GameApplication.imsi);
        // Build the string to sign from appId, method, timestamp, format and v
        String sign = String.format(Constant.SIGN, baseRequest.getAppId(), baseRequest.getMethod(), baseRequest.getTimestamp());
        // Call md5 tool to generate signature
        baseRequest.setSign(MD5Utils.MD5(sign));

        baseRequest.setCategoryId(categoryId);
        // Asks for page 0 with up to 1000 entries; there is no paging.
        baseRequest.setPageNo(0);
        baseRequest.setPageSize(1000);
        baseRequest.setLanguage("GB");

        Subscriber<List<GameEntity>> subscriber = new Subscriber<List<GameEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both the error and success paths turn the spinner off; onCompleted does nothing.
                mView.setLoadingIndicator(false);
                mView.showErrorToast(e.getMessage());
            }

            @Override
            public void onNext(List<GameEntity> gameEntities) {
                mView.setLoadingIndicator(false);
                mView.setList(gameEntities);
            }
        };
        // Added before the request is made, so the next loadData's clear can cancel it even while
        // it is still pending.
        mSubscriptions.add(subscriber);
        mRepository.requestRankList(baseRequest, subscriber);
    }
}
