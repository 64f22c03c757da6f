package app.dialog;

import android.os.Message;

/**
 * 更新进度
 */
public class ProgressTickThread extends Thread {
    public final int messageWhat;

    public final UpgradeDownloadListener listener;

    /**
     * messageWhat is sent as arg1, the progress ceiling the handler steps toward.
     */
    public ProgressTickThread(UpgradeDownloadListener listener, int messageWhat) {
        this.listener = listener;
        this.messageWhat = messageWhat;
    }


    @Override
    public void run() {
        super.run();
        // Posts a tick every tickIntervalMs until the fragment marks the download finished. An
        // interrupt only cuts one sleep short and doesn't stop the loop.
        while (!listener.fragment.downloadFinished) {
            try {
                Thread.sleep(listener.fragment.tickIntervalMs);
            } catch (InterruptedException ex) {
            }

            Message msg = Message.obtain();
            msg.arg1 = messageWhat;
            listener.fragment.progressHandler.sendMessage(msg);
        }
    }
}
