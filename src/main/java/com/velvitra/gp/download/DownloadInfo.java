/*
 * Maps one download to a row of the "download" table through xUtils' @Table and @Column
 * annotations, so DownloadManager can save, reload and update it across restarts. The state is
 * stored as its int value and turned back into a DownloadState on each getState call.
 */
package com.velvitra.gp.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A download, kept in xUtils' database.
 */
@Table(name = "download")
public class DownloadInfo {

    /**
     * The table key; DownloadManager's saveBindingId fills it in when the row is first saved.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "url")
    private String url;
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "iconUrl")
    private String iconUrl;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;
    /** DownloadState.value() of the state. */
    @Column(name = "state")
    private int stateValue;
    /** Percent done. */
    @Column(name = "progress")
    private int progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public DownloadState getState() {
        // A stored value that matches no state, such as 7, comes back as STOPPED through
        // DownloadState.valueOf.
        return DownloadState.valueOf(stateValue);
    }

    public void setState(DownloadState state) {
        // A null state throws NullPointerException here.
        this.stateValue = state.value();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // No range check here; DownloadManager sets it as current*100/total while loading and as
        // 100 on success.
        this.progress = progress;
    }
}
