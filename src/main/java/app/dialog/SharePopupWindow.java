/*
 * Shows a full-width popup with one script's title, description, target app name, saved icon and
 * share code, and lets the user copy either the bare code or a full share message with a link. The
 * constructor inflates the layout and wires up dismissal. bindScript must then be called to fill
 * the views and attach both copy handlers; neither copy button has a listener before that call.
 * Tapping touch_outside dismisses the popup, while the close button only notifies closeListener.
 */
package app.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.torsatra.shudaxia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import base.util.AppUtils;

public class SharePopupWindow extends PopupWindow {
    public Context context;
    public View contentView;
    public TextView titleView;
    public TextView descView;
    public TextView copyLinkButton;
    public TextView shareCodeView;
    public TextView copyCodeButton;
    /**
     * Must be assigned before the close button is tapped, because its handler calls onClose
     * directly. Dismissing the popup is left to the listener.
     */
    public OnCloseListener closeListener;
    public TextView appNameView;
    public ImageView iconView;

    public SharePopupWindow(Context context) {
        super(context);
        this.context = context;
        // The context has to be an AppCompatActivity; any other Context makes this cast throw
        // ClassCastException during construction.
        AppCompatActivity activity = (AppCompatActivity) context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        contentView = mLayoutInflater.inflate(R.layout.layout_share_script, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setTouchable(true);
        // Focusable so the shown popup takes input, including the back key.
        setFocusable(true);
        // A semi-transparent black fill dims whatever lies behind the full-width popup.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));

        // Taps on the touch_outside view dismiss the popup.
        contentView.findViewById(R.id.touch_outside).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
        contentView.findViewById(R.id.pop_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 拦截内容区域的点击，避免关闭弹窗
                    }
                }
        );
        titleView = contentView.findViewById(R.id.title);
        descView = contentView.findViewById(R.id.desc);
        copyLinkButton = contentView.findViewById(R.id.copyLink);
        RelativeLayout headerLayout = contentView.findViewById(R.id.header_layout);
        shareCodeView = contentView.findViewById(R.id.shareCode);
        copyCodeButton = contentView.findViewById(R.id.copyCode);
        appNameView = contentView.findViewById(R.id.appName);
        iconView = contentView.findViewById(R.id.icon);
        contentView.findViewById(R.id.close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeListener.onClose();
                    }
                }
        );
    }


    public void bindScript(ScriptBean script, String shareCode) {
        titleView.setText(script.getScriptTitle());
        // A null or empty description is replaced by placeholder text, so the label is always
        // followed by something.
        String desc = "脚本说明： " + (TextUtils.isEmpty(script.getScriptDescribe()) ? "未添加脚本说明" : script.getScriptDescribe());
        SpannableString textSpanned = new SpannableString(desc);
        // The span from 0 to 5 covers exactly the five-character label 脚本说明：, so only the label is
        // greyed; the space and the description keep the view's own colour.
        textSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#66000000")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(textSpanned);
        // Without a target app name, the layout's existing text is left as it is.
        if (!TextUtils.isEmpty(script.getUsingAppName())) {
            appNameView.setText(script.getUsingAppName());
        }
        FileInputStream fileInputStream = null;
        try {
            String basePath = context.getFilesDir().getAbsolutePath();
            // The icon is read from the app's private files directory as scriptNumber plus .png,
            // the same name openFileInput uses below; for example, script number 42 reads 42.png.
            File file = new File(basePath, script.getScriptNumber() + ".png");
            // If no saved icon exists, only a log line is written and the icon view keeps what the
            // layout gives it.
            if (!file.exists()) {
                Log.i("vvvv", "!file.exists()");
            } else {
                fileInputStream = context.openFileInput(script.getScriptNumber() + ".png");
                // The buffer is sized to the file's length so one read can take the whole image; a
                // zero-byte file reads 0 and leaves the icon unchanged.
                byte[] buffer = new byte[(int) file.length()];
                if (fileInputStream.read(buffer) > 0) {
                    Drawable background = AppUtils.bytesToDrawable(buffer);
                    iconView.setImageDrawable(background);
                }
                fileInputStream.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        shareCodeView.setText(shareCode);
        copyLinkButton.setText("复制链接");
        // Copies the bare share code and leaves the popup open.
        copyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(shareCode);
                Toast.makeText(context, "复制分享码成功", Toast.LENGTH_SHORT).show();
            }
        });

        copyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAPI.sharedInstance().track("click_copy_share_link");
                // The message is built from the app name, the script title and a link whose code
                // query parameter is the share code; a null app name is concatenated as the text
                // null.
                String content = "我刚用小点助手做了一套”" + script.getUsingAppName() + "”的" + script.getScriptTitle() + "脚本，看看我做的怎么样？喜欢就拿去用吧→ https://share.clickhelper.example/?code=" + shareCode;
                ClipboardManager  clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content.trim());
                Toast.makeText(context,  "复制链接成功", Toast.LENGTH_SHORT).show();
                // Unlike copying the code, copying the link also closes the popup.
                dismiss();
            }
        });
    }


    /**
     * Implemented by the owner to react to the close button.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
