/*
 * Overlay dialog for saving a new script or updating an existing one. showEditor builds the view,
 * fills in the icon and message, and shows the dialog. updateContent can then change the icon and
 * message, since it uses the views that showEditor created. Saving passes the typed name and
 * description, plus the stored icon and text, to callback.onSave.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatra.shudaxia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.filter.DebouncedClickListener;
import base.util.AppUtils;
import common.util.StringHelper;

/**
 * 类名：ScriptEditDialog
 * 描述：编辑和保存连点器脚本的弹框
 */
public class ScriptEditDialog extends Dialog {
    public interface ScriptDialogListener {
        void onSave(String scriptName,String description,Drawable appIcon,String appName);

        void onCancel();
    }

    public Context context;
    public ImageView iconView;
    public TextView messageView;
    public ScriptDialogListener callback;
    public String text;
    public Drawable icon;
    /**
     * The dialog cannot be cancelled by back or by outside taps, so it closes only through its
     * buttons. The window type lets it appear above other apps: TYPE_APPLICATION_OVERLAY from
     * Android 8.0, and TYPE_SYSTEM_ALERT before that.
     */
    public ScriptEditDialog(Context context) {
        super(context, R.style.UpdateDialogTheme);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }
    public void updateContent(Drawable icon,String text) {
        // A null icon or an empty text leaves both the view and the stored field unchanged.
        if (null!=icon){
            iconView.setImageDrawable(icon);
            this.icon=icon;
        }
        if (!TextUtils.isEmpty(text)){
            messageView.setText(text);
            messageView.setTextColor(getContext().getResources().getColor(R.color.inputText));
            this.text=text;
        }
    }
    public void showEditor(int orientation, boolean isSave, String scriptname, String scriptKey, Drawable icon, String message) {
   View view;
        // orientation 2 selects a different layout; every other value uses popup_save_script.
        if (orientation == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.popup_save_script_land, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.popup_save_script, null);
        }
        EditText editName=view.findViewById(R.id.editName);
        EditText editDesc=view.findViewById(R.id.editDesc);
        iconView = view.findViewById(R.id.icon);
        messageView = view.findViewById(R.id.message);

        if (isSave){
            if (null!=icon){
                iconView.setImageDrawable(icon);
                this.icon=icon;
            }
        }else {
            // 从应用私有目录读取脚本图标
            try {
                // In update mode the icon is read from the app's files directory, using scriptKey
                // plus ".png" as the file name. A missing file is only logged.
                if (!new File(this.context.getFilesDir().getAbsolutePath(), scriptKey + ".png").exists()) {
                    Log.i("vvvv", "!file.exists()");
                } else {
                    FileInputStream stream = this.context.openFileInput(scriptKey + ".png");
                    // available() on a local file stream gives its remaining size, so one read
                    // fills the buffer. A zero-length file reads 0 bytes and leaves the icon
                    // unchanged.
                    byte[] bytes = new byte[stream.available()];
                    if (stream.read(bytes) > 0) {
                        iconView.setImageDrawable(AppUtils.bytesToDrawable(bytes));
                    }
                    stream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(message)){
            messageView.setText(message);
            messageView.setTextColor(getContext().getResources().getColor(R.color.inputText));
            // text keeps the message so that onSave can hand it back as its appName argument.
            this.text=message;
        }
        Log.i("SSSSSSSSSSSSS", StringHelper.newBuilder("--->>").append(this.text).toString());
        View cancelButton = view.findViewById(R.id.close);
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // This handler only notifies the callback and does not dismiss the dialog, unlike
                // the cancel button below. callback must be set before the user taps.
                callback.onCancel();
            }
        });
        TextView topic = view.findViewById(R.id.tv_topic);
        if (isSave) {
            topic.setText("保存脚本");
        } else {
            topic.setText("更新脚本");
            if (!TextUtils.isEmpty(scriptname)) {
                editName.setText(scriptname);
            }
        }

        TextView exitButton = view.findViewById(R.id.cancel);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView saveButton = view.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editName.getText().toString();
                String desc = editDesc.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    // An empty name falls back to "未命名脚本", while the description may stay empty.
                    name = "未命名脚本";
                }
                // The icon passed is the stored field. Only save mode or updateContent set it; the
                // file read in update mode does not.
                callback.onSave(name,desc,ScriptEditDialog.this.icon,text);
                dismiss();
            }
        });
        setContentView(view);
        show();
    }
    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

}
