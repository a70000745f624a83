/*
 * Keeps one process-wide list of downloads, loaded from xUtils' "download" database when the
 * singleton is first built, and runs each through xUtils' http with a DownloadCallback.
 * callbackMap pairs each running DownloadInfo with the callback that owns it; that callback writes
 * each state change to the database, forwards it to its view holder if there is one, and drops
 * itself from the map when xUtils reports the request finished. startDownload, stopDownload,
 * removeDownload and the callback's checks all lock the manager, so late events from a replaced or
 * removed callback are ignored.
 */
package com.velvitra.gp.download;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The APK downloads: kept in xUtils' database across restarts and fetched with xUtils' http.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private DbManager db;
    private final List<DownloadInfo> downloadInfoList = new ArrayList<>();
    /** The running downloads' callbacks. */
    private final Map<DownloadInfo, DownloadCallback> callbackMap = new HashMap<>();

    /**
     * A database error while opening or loading is only logged, and the list then starts empty.
     */
    private DownloadManager() {
        try {
            db = x.getDb(new DbManager.DaoConfig().setDbName("download").setDbVersion(1));
            List<DownloadInfo> saved = db.selector(DownloadInfo.class).findAll();
            // A null result is skipped, since addAll(null) would throw NullPointerException.
            if (saved != null) {
                downloadInfoList.addAll(saved);
            }
        } catch (DbException e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * Synchronized so two first callers cannot build two managers with separate lists.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public int getDownloadListCount() {
        return downloadInfoList.size();
    }

    /**
     * Not locked; an index outside 0 to getDownloadListCount()-1 throws IndexOutOfBoundsException.
     */
    public DownloadInfo getDownloadInfo(int index) {
        return downloadInfoList.get(index);
    }

    /**
     * Downloads url into savePath. A download already known by its url or path is bound to
     * viewHolder, if one is given, and started again if it is not running.
     */
    public synchronized void startDownload(String url, String label, String savePath, String iconUrl,
                                           boolean autoResume, boolean autoRename,
                                           DownloadViewHolder viewHolder) throws DbException {
        // First match in list order by url or by path: a second call for the same url with b.apk
        // instead of a.apk reuses the a.apk entry and keeps its path.
        DownloadInfo downloadInfo = null;
        for (DownloadInfo info : downloadInfoList) {
            if (info.getUrl().equals(url) || info.getFileSavePath().equals(savePath)) {
                downloadInfo = info;
                break;
            }
        }
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(url);
            downloadInfo.setLabel(label);
            downloadInfo.setFileSavePath(savePath);
            downloadInfo.setIconUrl(iconUrl);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setState(DownloadState.WAITING);
            // The row is stored before the entry joins the list, so a DbException here leaves the
            // list unchanged and reaches the caller.
            db.saveBindingId(downloadInfo);
            downloadInfoList.add(downloadInfo);
        }

        // A live callback means the request is still running: only the view holder is swapped, so
        // a rebound row gets the next events, and no second request starts.
        DownloadCallback callback = callbackMap.get(downloadInfo);
        if (callback != null && !callback.isCancelled()) {
            if (viewHolder != null) {
                callback.viewHolder = viewHolder;
            }
            return;
        }
        // Reached with no callback or a cancelled one; the new callback replaces it in
        // callbackMap, so save in the old one returns false from then on.
        callback = new DownloadCallback(downloadInfo, viewHolder);
        RequestParams params = new RequestParams(downloadInfo.getUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setCancelFast(true);
        // Registered before get so any event finds this callback as owner; cancelable is only
        // assigned once get returns.
        callbackMap.put(downloadInfo, callback);
        callback.cancelable = x.http().get(params, callback);
    }

    public synchronized void stopDownload(DownloadInfo downloadInfo) {
        DownloadCallback callback = callbackMap.get(downloadInfo);
        // Only cancels; onCancelled then saves STOPPED and onFinished removes the callback.
        if (callback != null) {
            callback.cancelable.cancel();
        }
    }

    public synchronized void removeDownload(DownloadInfo downloadInfo) throws DbException {
        stopDownload(downloadInfo);
        // Removing the callback right after cancel makes its later events fail the owner check, so
        // nothing writes the deleted row back.
        callbackMap.remove(downloadInfo);
        db.delete(downloadInfo);
        downloadInfoList.remove(downloadInfo);
    }

    /**
     * One per request; it owns its DownloadInfo only while callbackMap maps that info to it.
     */
    private class DownloadCallback implements Callback.ProgressCallback<File> {

        private final DownloadInfo downloadInfo;
        private DownloadViewHolder viewHolder;
        private Callback.Cancelable cancelable;

        DownloadCallback(DownloadInfo downloadInfo, DownloadViewHolder viewHolder) {
            this.downloadInfo = downloadInfo;
            this.viewHolder = viewHolder;
        }

        boolean isCancelled() {
            return cancelable.isCancelled();
        }

        /**
         * Saves the new state; false once this callback no longer runs the download (it was
         * removed or started again).
         */
        private boolean save(DownloadState state) {
            synchronized (DownloadManager.this) {
                // Identity check: a callback replaced by a newer start or removed by
                // removeDownload gets false and writes nothing.
                if (callbackMap.get(downloadInfo) != this) {
                    return false;
                }
                downloadInfo.setState(state);
                try {
                    db.update(downloadInfo);
                } catch (DbException e) {
                    LogUtil.e(e.getMessage(), e);
                }
                // True only with a view holder, so each event method calls viewHolder only when it
                // is non-null.
                return viewHolder != null;
            }
        }

        @Override
        public void onWaiting() {
            if (save(DownloadState.WAITING)) {
                viewHolder.onWaiting();
            }
        }

        @Override
        public void onStarted() {
            if (save(DownloadState.STARTED)) {
                viewHolder.onStarted();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // A total of 0 or less leaves the last progress; e.g. current 512 of total 2048 gives
            // 25.
            if (total > 0) {
                downloadInfo.setProgress((int) (current * 100 / total));
            }
            // STARTED again, so each progress tick also rewrites the row.
            if (save(DownloadState.STARTED)) {
                viewHolder.onLoading(total, current);
            }
        }

        @Override
        public void onSuccess(File result) {
            // Set before save so the FINISHED row records 100 percent.
            downloadInfo.setProgress(100);
            if (save(DownloadState.FINISHED)) {
                viewHolder.onSuccess(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (save(DownloadState.ERROR)) {
                viewHolder.onError(ex, isOnCallback);
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
            if (save(DownloadState.STOPPED)) {
                viewHolder.onCancelled(cex);
            }
        }

        @Override
        public void onFinished() {
            // Removes only itself, so a newer callback for the same info stays in the map.
            synchronized (DownloadManager.this) {
                if (callbackMap.get(downloadInfo) == this) {
                    callbackMap.remove(downloadInfo);
                }
            }
        }
    }
}
