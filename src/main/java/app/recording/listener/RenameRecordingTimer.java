/*
 * Countdown timer whose ticks do nothing. When it finishes, it moves record.mp4 in the app files
 * directory to a file named after the current script id with an .mp4 extension, then releases the
 * recorder.
 */
package app.recording.listener;

import android.os.CountDownTimer;
import android.util.Log;

import com.torsatra.shudaxia.service.RecordingService;

import java.io.File;

public class RenameRecordingTimer extends CountDownTimer {
    public final RecordingService service;

    public RenameRecordingTimer(RecordingService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The file is renamed only when the script is not new. The recorder is released in both
        // cases.
        if (!this.service.isNewScript) {
            // 将录制的文件按脚本 ID 重命名
            File originalFile = new File(service.getFilesDir().getAbsolutePath(), "record.mp4");
            File renamedFile = new File(service.getFilesDir().getAbsolutePath(), service.currentScriptId + ".mp4");
            // An existing target file is deleted first so the rename does not clash with it.
            // File.renameTo reports failure by returning false rather than by throwing.
            if (renamedFile.exists()) {
                renamedFile.delete();
            }
            boolean success = originalFile.renameTo(renamedFile);
            // Only success is logged; if the rename fails, record.mp4 stays where it is.
            if (success) {
                Log.i("xxxxxxxxx", "重命名成功！！");
            }
        }
        service.releaseRecorder();
    }
}
