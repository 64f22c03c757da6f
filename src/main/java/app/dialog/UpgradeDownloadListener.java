package app.dialog;

import app.filter.ApkDownloader;

/**
 * Connects ApkDownloader progress to the fragment that owns the progress display.
 */
public class UpgradeDownloadListener implements ApkDownloader.ProgressCallback {

    public final UpgradeProgressDialog fragment;

    public UpgradeDownloadListener(UpgradeProgressDialog fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts a tick thread that walks the shown progress up to percent, at most one a second, and
     * always one for the finished download.
     */
    @Override
    public void onProgress(int percent) {
        long now = System.currentTimeMillis();
        if (percent == 100 || now - fragment.lastUpdateTime >= 1000) {
            fragment.lastUpdateTime = now;
            new ProgressTickThread(this, percent).start();
        }
    }

}
