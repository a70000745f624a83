/*
 * Loads the ranked game list through the Repository and sends the result or error to the view.
 * subscribe starts the first load and unSubscribe clears mSubscriptions. Detail requests go back
 * to the view. Download requests go to DownloadManager, using the same save-path scheme as the
 * detail page.
 */
package com.velvitra.gp.ui.rank;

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

import java.util.List;

import org.xutils.ex.DbException;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class RankPresenter implements IRankContract.Presenter{

    @NonNull
    private final Repository mRepository;
    @NonNull
    private IRankContract.View mView;
    @NonNull
    private final ISchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeSubscription mSubscriptions;
    /**
     * This flag is true only until the first public loadData call.
     */
    private boolean mFirstLoad = true;

    public RankPresenter(@NonNull IRankContract.View view, @NonNull Repository repository, @NonNull ISchedulerProvider schedulerProvider) {
        this.mView = view;
        this.mRepository = repository;
        this.mSchedulerProvider = schedulerProvider;
        this.mSubscriptions = new CompositeSubscription();
        // The presenter registers itself with the view during construction, so the view has it as
        // soon as this constructor returns.
        this.mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        loadData(false);
    }

    @Override
    public void unSubscribe() {
        // clear, unlike unsubscribe, leaves the composite usable for a later subscribe call.
        mSubscriptions.clear();
    }

    @Override
    public void result(int requestCode, int resultCode) {

    }

    @Override
    public void loadData(boolean forceUpdate) {
        // The first call always counts as forced. After that, only the caller's flag decides.
        loadData(forceUpdate || mFirstLoad, true);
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
        String downloadFolder = Constant.DOWNLOAD_FOLDER_NAME;
        String iconUrl = gameEntity.getIcon();
        try {
            // The save path is the download folder, then the cleaned name, then ".apk". The
            // download auto-resumes, is not auto-renamed, and has no row holder yet.
            DownloadManager.getInstance().startDownload(url, label, downloadFolder + toFileName(label) + ".apk", iconUrl, true, false, null);
        } catch (DbException e) {
            e.printStackTrace();
            mView.showErrorToast(GameApplication.getContext().getString(R.string.action_add_download_error));
        }
    }

    /**
     * Turns each slash or backslash into an underscore, so "A/B" becomes "A_B". A null label
     * becomes "null".
     */
    private static String toFileName(String label) {
        return String.valueOf(label).replace('/', '_').replace('\\', '_');
    }

    private void loadData(boolean forceUpdate, final boolean showLoadingUI) {
        // The loading indicator is turned off again in both onError and onNext.
        if (showLoadingUI) {
            mView.setLoadingIndicator(true);
        }
        mSubscriptions.clear();
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setAppId(GameApplication.appId);
        baseRequest.setAppSecret(GameApplication.sec);
        // The millisecond timestamp is also part of the signed string, so the sign must be built
        // after it is set.
        baseRequest.setTimestamp(System.currentTimeMillis());
        baseRequest.setMethod("content.gamebarapp.list");
        baseRequest.setDeviceId(GameApplication.deviceId);
        baseRequest.setImsi(GameApplication.imsi);
        baseRequest.setSign(MD5Utils.MD5(String.format(Constant.SIGN,baseRequest.getAppId(),baseRequest.getMethod(),baseRequest.getTimestamp())));
        baseRequest.setCategoryId("002004");
        baseRequest.setPageNo(0);
        // Page 0 with a size of 1000 asks for the whole list in one request.
        baseRequest.setPageSize(1000);
        baseRequest.setLanguage("GB");

        mRepository.requestRankList(baseRequest,new Subscriber<List<GameEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the indicator is hidden and the error's message is shown. The list
                // the view already has is kept.
                mView.setLoadingIndicator(false);
                mView.showErrorToast(e.getMessage());
            }

            @Override
            public void onNext(List<GameEntity> entities) {
                // Each successful result replaces the view's whole list.
                mView.setLoadingIndicator(false);
                mView.setList(entities);
            }

        });
    }
}
