/*
 * Non-cancelable upgrade dialog that downloads a new APK and installs it when the download is
 * done. Tapping the download button starts ApkDownloader and attaches an UpgradeDownloadListener.
 * Each progress report the listener accepts starts a ProgressTickThread, whose messages make
 * progressHandler raise progressPercent by one until it passes the reported value. At 100 the
 * handler dismisses the dialog, launches the package installer if the stored download id matches
 * the downloader's request, and sets downloadFinished, which stops every tick thread. The
 * downloads content observer is registered only while the fragment is resumed.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.filter.ApkDownloader;

import com.torsatra.shudaxia.R;

import java.io.File;

/**
 * 下载进度
 */
public class UpgradeProgressDialog extends BaseDialogFragment {

    /**
     * Time of the last accepted progress report, in ms; UpgradeDownloadListener uses it to accept
     * at most one report per second, except for 100.
     */
    public long lastUpdateTime;

    /**
     * Loop condition for every ProgressTickThread; it is set once the handler reaches 100.
     */
    public boolean downloadFinished;

    public boolean downloadStarted;

    public int downloadLinkType;

    public int upgradePattern;

    public String description;

    public String downloadUrl;

    public TextView progressText;

    public TextView descriptionText;

    public ApkDownloader downloader;


    /**
     * Percentage currently shown; only progressHandler changes it, one step per message.
     */
    public int progressPercent = 0;
    /**
     * Sleep between tick messages, so each running tick thread can raise the display by at most
     * about five points per second.
     */
    public long tickIntervalMs = 200;


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_upgrade_progress;
    }

    @Override
    public void configureWindow(Window win) {
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

    @Override
    public boolean isDismissable() {
        // false blocks back-key and outside-touch cancelling; the key listener below also consumes
        // the back key itself.
        return false;
    }

    @Override
    public int getDialogTheme() {
        return R.style.DialogStyle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        downloader = new ApkDownloader(getActivity());

        progressText = findView(R.id.btn_download);
        descriptionText = findView(R.id.description);
        TextView delete = findView(R.id.btn_delete);

        Bundle params = getArguments();

        if (params != null) {
            params.getInt("VisionCode", 0);

            // Pattern 3 hides the close button. Since the dialog is also non-cancelable and the
            // back key is consumed, the dialog can then only close when the download finishes.
            upgradePattern = params.getInt("UpgradePattern", 0);

            downloadUrl = params.getString("DownUrl");

            description = params.getString("description");

        }
        if (!TextUtils.isEmpty(description)) {
            // The description is rendered as HTML; this fromHtml overload needs API 24 or newer.
            descriptionText.setText(Html.fromHtml(description,Html.FROM_HTML_MODE_LEGACY));
        }
        if (upgradePattern == 3) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
            }
        });
        progressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // downloadStarted guards against repeat taps starting a second download; it is
                // cleared once progress reaches 100, or when the download fails to start.
                if (!downloadStarted) {
                    downloadStarted = true;
                    try {
                        progressText.setText("下载中...");
                        // If downloadApk throws, the flag and the label are reset so that the user
                        // can tap again. The progress callback is attached only after the call
                        // returns.
                        downloader.downloadApk(getActivity(),downloadUrl,"鼠大侠","鼠大侠App");
                        downloader.callback = new UpgradeDownloadListener(UpgradeProgressDialog.this);
                    } catch (final Exception e) {
                        downloadStarted = false;
                        progressText.setText("立即更新");
                    }
                }

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes both its down and up events, so the
                // dialog never receives them.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    event.getAction();
                    return true;//拦截事件
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the observer on the system downloads provider is registered only
        // while the dialog is in the foreground. contextRef must still hold its context here.
        downloader.contextRef.get().getContentResolver().unregisterContentObserver(downloader.downloadObserver);

    }


    @Override
    public void onResume() {
        super.onResume();
        downloader.contextRef.get().getContentResolver()
                .registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloader.downloadObserver);

    }

    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message carries the target in arg1 and moves the display by at most one point.
            // For example, with arg1 = 40 and progressPercent at 38, three messages show 39, 40
            // and 41; further messages with arg1 = 40 change nothing until a higher target
            // arrives.
            if (progressPercent <= msg.arg1) {
                progressPercent++;
                // Values above 100 are never shown.
                if (progressPercent <= 100) {
                    progressText.setText("下载中...("+progressPercent+"%)");
                }
                if (progressPercent == 100) {
                    dismiss();
                    // 下载完成后安装 apk
                    Context activity = getActivity();
                    // The installer is launched only when the id stored under extra_download_id
                    // equals the downloader's requestId; otherwise the dialog just closes. The
                    // stored id reads as -1 when nothing was saved.
                    String apkPath = downloader.getApkPath(activity,"shudaxia.apk");
                    long downloadId = PreferenceManager.getDefaultSharedPreferences(activity).getLong("extra_download_id", -1L);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.intent.action.VIEW");
                    Log.i("ll", "" + downloadId);
                    Log.i("ll", "mReqId=" + downloader.requestId);
                    if (downloadId == downloader.requestId) {
                        Log.i("qqqqq==zzzzzzzzz->", "" + downloadId);
                        // The file is passed to the installer as a FileProvider content URI with
                        // read and write grants, because the installer runs in another app.
                        Uri apkUri = FileProvider.getUriForFile(activity, "com.torsatra.shudaxia.file.fileprovider",
                                new File(apkPath));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Log.i("qqqqq==zzzzzxxxxxxxxx->", "" + downloadId);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        activity.startActivity(intent);
                    }
                    dismiss();
                    // downloadFinished ends every tick thread's loop, and clearing downloadStarted
                    // lets a later tap start a new download.
                    downloadFinished = true;
                    downloadStarted = false;
                }

            }
        }
    };
}
