/*
 * Overlay prompt about an unsaved script, with save, cancel and close controls. displayPrompt
 * fills in the description, an optional cancel label and a look for either a new or an updated
 * script, then shows the dialog. Save and cancel report to ScriptSaveListener before dismissing,
 * while close dismisses without telling the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatra.shudaxia.R;

/**
 * 自定义提示框
 */

public class ScriptSaveDialog extends Dialog {

    public Context context;
    public ScriptSaveListener listener;

    public interface ScriptSaveListener{
        void onSave();
        void onCancel();
    }

    public ScriptSaveDialog(Context context) {
        super(context, R.style.DialogStyle);
        // Back presses and outside taps are ignored, so only the save, cancel and close controls
        // end the prompt.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;

        // Overlay window type, TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT before,
        // so the prompt can appear over other apps; both need the draw-over-other-apps permission.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void displayPrompt(int type, String description, String cancelText, boolean isNewScript) {
        View view = null;
        if (type == 2){
            view = LayoutInflater.from(context).inflate(R.layout.dialog_script_save, null);
        }
        else{
            view = LayoutInflater.from(context).inflate(R.layout.dialog_script_save, null);
        }

        ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);

        // Closing here calls neither onSave nor onCancel, so the caller gets no callback on this
        // path.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView descriptionView = (TextView)view.findViewById(R.id.tv_description);

        descriptionView.setText(description);

        TextView saveBtn = (TextView)view.findViewById(R.id.btn_save);
        ImageView image = (ImageView)view.findViewById(R.id.image);

        TextView titleText = (TextView) view.findViewById(R.id.title);

        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        // An empty or null cancelText keeps the label set in the layout.
        if(!TextUtils.isEmpty(cancelText)){
            cancel.setText(cancelText);
        }

        // true styles the prompt for an unsaved new script: error icon and colour, a save label
        // and a grey cancel background. false styles it for unsaved changes to an existing script:
        // add icon, main colour, an update label and an outlined cancel background.
        if(isNewScript) {
            image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_script_error));
            titleText.setText("脚本未保存！");
            titleText.setTextColor(getContext().getResources().getColor(R.color.new_error));
            saveBtn.setText("保存脚本");
            cancel.setBackground(getContext().getResources().getDrawable(R.drawable.grey_rectangle));

        } else {
            image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_script_add));
            titleText.setText("脚本更新未保存！");
            titleText.setTextColor(getContext().getResources().getColor(R.color.new_main_color));
            saveBtn.setText("更新脚本");
            cancel.setBackground(getContext().getResources().getDrawable(R.drawable.blue_rectangle_no_solid));
        }



        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be set before the prompt is shown; it is called first, and then
                // the dialog closes.
                listener.onSave();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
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
