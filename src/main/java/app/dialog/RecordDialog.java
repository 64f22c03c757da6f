package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.torsatra.shudaxia.R;

/**
 * The floating recorder's dialog before a recording pass: start it, or close the dialog.
 */
public class RecordDialog extends Dialog {
    public interface StartListener {
    }

    public StartListener startListener;

    public RecordDialog(Context context) {
        super(context, R.style.DialogStyle);
        // An overlay type lets this dialog show above other apps. Android O and later require
        // TYPE_APPLICATION_OVERLAY, and earlier releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // The content view must be set first, or the findViewById calls below return null.
        setContentView(R.layout.dialog_record);
        findViewById(R.id.record_start).setOnClickListener(new RecordStartClickListener(this));
        findViewById(R.id.record_cancel).setOnClickListener(new DialogDismissListener(this));
    }
}
