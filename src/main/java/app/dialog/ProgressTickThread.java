/*
 * Background ticker for the upgrade dialog. Until downloadFinished is set, it sleeps for
 * tickIntervalMs and then posts a message carrying progressCeiling to progressHandler, which moves
 * the shown percentage one step per message. An interrupted sleep just ends that wait early.
 */
package app.dialog;

import android.os.Message;

/**
 * 更新进度
 */
public class ProgressTickThread extends Thread {
    public final int progressCeiling;

    public final UpgradeDownloadListener listener;

    /**
     * progressCeiling is sent as arg1, the value the handler steps toward.
     */
    public ProgressTickThread(UpgradeDownloadListener listener, int progressCeiling) {
        this.listener = listener;
        this.progressCeiling = progressCeiling;
    }


    @Override
    public void run() {
        super.run();
        while (!listener.fragment.downloadFinished) {
            try {
                Thread.sleep(listener.fragment.tickIntervalMs);
            } catch (InterruptedException ex) {
            }

            Message msg = Message.obtain();
            msg.arg1 = progressCeiling;
            listener.fragment.progressHandler.sendMessage(msg);
        }
    }
}
