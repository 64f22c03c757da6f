package app.dialog;

import app.filter.ApkDownloader;

/**
 * Connects ApkDownloader progress to the fragment that owns the progress display.
 */
public class UpgradeDownloadListener implements ApkDownloader.ProgressCallback {

    public final DownloadProgressState fragment;

    public UpgradeDownloadListener(DownloadProgressState fragment) {
        this.fragment = fragment;
    }

}
