/*
 * Lists every download held by the DownloadManager singleton. The adapter keeps no data of its own
 * and reads the count and each entry from the manager by position. Each row's holder is also the
 * download's callback, so every state or progress event repaints that row through refresh. While a
 * download is unfinished, getView registers it again with the row's holder so that events reach
 * the visible row. The row's buttons stop or resume, remove, or install the download.
 */
package com.velvitra.gp.ui.download;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.download.DownloadInfo;
import com.velvitra.gp.download.DownloadManager;
import com.velvitra.gp.download.DownloadState;
import com.velvitra.gp.download.DownloadViewHolder;
import com.velvitra.gp.utils.AppUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates this layout and injects the annotated fields, so downloadList is set before
 * onViewCreated runs.
 */
@ContentView(R.layout.fragment_download)
public class DownloadFragment extends BaseFragmentNew {

    @ViewInject(R.id.lv_download)
    private ListView downloadList;
    private DownloadManager downloadManager;
    private DownloadListAdapter downloadListAdapter;

    /**
     * Returns a new fragment on each call, not a shared one.
     */
    public static DownloadFragment getInstance() {
        return new DownloadFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this line runs, getCount reports 0 because the manager is still null.
        downloadManager = DownloadManager.getInstance();
        downloadListAdapter = new DownloadListAdapter();
        downloadList.setAdapter(downloadListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (downloadManager != null) {
            // Redraws on each resume so downloads added on other screens, such as the detail or
            // rank pages, appear in the list.
            downloadListAdapter.notifyDataSetChanged();
        }
    }

    private class DownloadListAdapter extends BaseAdapter {

        private Context mContext = GameApplication.getContext();
        private final LayoutInflater mInflater = LayoutInflater.from(mContext);

        @Override
        public int getCount() {
            // The row count always comes live from the manager, which keeps the list in step after
            // downloads are added or removed.
            return downloadManager == null ? 0 : downloadManager.getDownloadListCount();
        }

        @Override
        public Object getItem(int position) {
            return downloadManager.getDownloadInfo(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids move when a row above is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(position);
            DownloadItemViewHolder itemHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_download_1, null);
                itemHolder = new DownloadItemViewHolder(convertView, downloadInfo);
                convertView.setTag(itemHolder);
                // A new holder has already refreshed in its constructor, so this draws the row a
                // second time.
                itemHolder.refresh();
            } else {
                itemHolder = (DownloadItemViewHolder) convertView.getTag();
                // A reused row may belong to a different download, so its holder is switched to
                // this position's info and redrawn.
                itemHolder.update(downloadInfo);
            }

            DownloadState downloadState =
                    downloadInfo.getState();
            // States whose value is below FINISHED's are treated as unfinished. For these, the
            // call is repeated with the info's own saved parameters, so the only new value is the
            // callback, which is this row's holder.
            if (downloadState.value() < DownloadState.FINISHED.value()) {
                // 重新绑定downloadInfo
                try {
                    downloadManager.startDownload(
                            downloadInfo.getUrl(),
                            downloadInfo.getLabel(),
                            downloadInfo.getFileSavePath(),
                            downloadInfo.getIconUrl(),
                            downloadInfo.isAutoResume(),
                            downloadInfo.isAutoRename(),
                            itemHolder);
                } catch (DbException ex) {
                    Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                }
            }

            return convertView;
        }
    }

    /**
     * 自定义的ViewHolder.
     */
    public class DownloadItemViewHolder extends DownloadViewHolder {

        @ViewInject(R.id.download_label)
        TextView label;
        @ViewInject(R.id.download_state)
        TextView state;
        @ViewInject(R.id.download_pb)
        ProgressBar progressBar;
        @ViewInject(R.id.download_stop_btn)
        Button stopBtn;
        @ViewInject(R.id.download_install_btn)
        Button installBtn;
        @ViewInject(R.id.download_icon)
        ImageView downloadIcon;

        /**
         * The injected fields are used right after super returns, so they must be set by then. The
         * install button starts hidden until refresh shows it for a finished download.
         */
        public DownloadItemViewHolder(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
            installBtn.setVisibility(View.GONE);
            refresh();
        }

        @Event(value = R.id.download_stop_btn)
        private void toggleEvent(View view) {
            DownloadState downloadState =
                    downloadInfo.getState();
            // WAITING and STARTED stop the download, while ERROR and STOPPED restart it with this
            // holder as the callback. Any other state does nothing, which matches refresh hiding
            // this button once a download is FINISHED.
            switch (downloadState) {
                case WAITING:
                case STARTED:
                    downloadManager.stopDownload(downloadInfo);
                    break;
                case ERROR:
                case STOPPED:
                    try {
                        downloadManager.startDownload(
                                downloadInfo.getUrl(),
                                downloadInfo.getLabel(),
                                downloadInfo.getFileSavePath(),
                                downloadInfo.getIconUrl(),
                                downloadInfo.isAutoResume(),
                                downloadInfo.isAutoRename(),
                                this);
                    } catch (DbException ex) {
                        Toast.makeText(x.app(), R.string.action_add_download_error, Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }

        @Event(R.id.download_remove_btn)
        private void removeEvent(View view) {
            try {
                // The list is told to redraw only after the removal succeeds. If removal fails,
                // the rows stay as they were and a toast is shown.
                downloadManager.removeDownload(downloadInfo);
                downloadListAdapter.notifyDataSetChanged();
            } catch (DbException ex) {
                Toast.makeText(x.app(), R.string.action_remove_download_error, Toast.LENGTH_LONG).show();
            }
        }

        @Event(R.id.download_install_btn)
        private void installApkEvent(View view) {
            // The installer uses the same path the download was saved to.
            File apkFile = new File(downloadInfo.getFileSavePath());
            AppUtils.installApk(GameApplication.getContext(), apkFile);
        }

        @Override
        public void update(DownloadInfo downloadInfo) {
            // The holder switches to the new info before redrawing, so refresh reads the new
            // download.
            super.update(downloadInfo);
            refresh();
        }

        @Override
        public void onWaiting() {
            refresh();
        }

        @Override
        public void onStarted() {
            refresh();
        }

        /**
         * The total and current byte counts are ignored here, because refresh reads the progress
         * value from the info.
         */
        @Override
        public void onLoading(long total, long current) {
            refresh();
        }

        @Override
        public void onSuccess(File result) {
            refresh();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refresh();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refresh();
        }

        /**
         * Each call first resets the buttons to the stop state, then adjusts them for the current
         * state. This keeps a reused row from carrying over an earlier look. ERROR, STOPPED and
         * any state without its own case show the start label.
         */
        public void refresh() {
            label.setText(downloadInfo.getLabel());
            state.setText(downloadInfo.getState().toString());
            progressBar.setProgress(downloadInfo.getProgress());
            // Glide shows ic_game_1 while the icon loads.
            Uri imgAppIconUri = Uri.parse(downloadInfo.getIconUrl());
            Glide.with(GameApplication.getContext()).load(imgAppIconUri).
                    placeholder(R.drawable.ic_game_1).into(downloadIcon);
            stopBtn.setVisibility(View.VISIBLE);
            installBtn.setVisibility(View.GONE);
            stopBtn.setText(x.app().getString(R.string.download_stop));
            DownloadState downloadState =
                    downloadInfo.getState();
            switch (downloadState) {
                case WAITING:
                case STARTED:
                    stopBtn.setText(x.app().getString(R.string.download_stop));
                    break;
                case ERROR:
                case STOPPED:
                    stopBtn.setText(x.app().getString(R.string.download_start));
                    break;
                case FINISHED:
                    // INVISIBLE, not GONE, keeps the stop button's space in the layout while the
                    // install button is shown.
                    stopBtn.setVisibility(View.INVISIBLE);
                    installBtn.setVisibility(View.VISIBLE);
                    installBtn.setText("Install");
                    break;
                default:
                    stopBtn.setText(x.app().getString(R.string.download_start));
                    break;
            }
        }
    }
}
