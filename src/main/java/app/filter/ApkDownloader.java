package app.filter;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Downloads the upgrade APK with the system DownloadManager and reports its progress.
 */
public class ApkDownloader {

    public interface ProgressCallback {
        /** percent is 0..100; 100 once the download has completed. */
        void onProgress(int percent);
    }

    /**
     * A weak reference, so a pending download does not keep the context alive; once it is
     * collected the observer does nothing.
     */
    public final WeakReference<Context> contextRef;
    /**
     * -1 means nothing has been enqueued yet; onChange ignores changes until downloadApk sets a
     * real id.
     */
    public long requestId = -1L;
    public ProgressCallback callback;

    /** Watches the download table; the dialog registers it while it is shown. */
    public final ContentObserver downloadObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            Context context = contextRef.get();
            // Changes that arrive before setup, or after the context is gone, are dropped without
            // querying.
            if (context == null || callback == null || requestId == -1L) {
                return;
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // try-with-resources closes the cursor and skips a null one; an id with no row reports
            // nothing.
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(requestId))) {
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // 512 of 2048 bytes gives 25. The value stays at most 99 until the status is
                    // successful, so only completion gives 100. An unknown total (0 or less) gives
                    // 0.
                    int percent = status == DownloadManager.STATUS_SUCCESSFUL ? 100
                            : total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    callback.onProgress(percent);
                }
            }
        }
    };

    public ApkDownloader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /** Where the APK named fileName is saved. */
    public String getApkPath(Context context, String fileName) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).getAbsolutePath();
    }

    /** Starts the download to shudaxia.apk and keeps its id as "extra_download_id". */
    public void downloadApk(Context context, String url, String title, String description) {
        File apk = new File(getApkPath(context, "shudaxia.apk"));
        // Clears any earlier APK at this path before the new download targets it. A missing file
        // just makes delete() return false.
        apk.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(description)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(apk));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        requestId = manager.enqueue(request);
        // Persisted so the id outlives this object.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("extra_download_id", requestId).apply();
    }
}
