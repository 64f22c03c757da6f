package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.ScriptBean;

import java.util.List;

import app.ui.adapter.ScriptListAdapter;

/**
 * The floating window's script dialog: start a new script, or pick a saved one to load.
 */
public class NewProjectDialog extends Dialog {
    public interface ProjectActionListener {
    }

    public interface Callback {
    }

    public ProjectActionListener projectListener;
    public Callback callback;

    public NewProjectDialog(Context context, List<ScriptBean> scripts, String selectedScriptNumber) {
        super(context, R.style.DialogStyle);
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY, and TYPE_SYSTEM_ALERT
        // is only for older releases. Either type needs the draw-over-apps permission. The type is
        // set before the content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // With a null parent the root's layout params are ignored, so the dialog window decides
        // the size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_project, null);
        view.findViewById(R.id.new_project_create).setOnClickListener(new NewProjectClickListener(this));
        view.findViewById(R.id.new_project_close).setOnClickListener(new ParentDismissListener(this));
        RecyclerView list = view.findViewById(R.id.new_project_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // selectedScriptNumber is passed through unchanged to the adapter together with the list.
        ScriptListAdapter adapter = new ScriptListAdapter(context, scripts, selectedScriptNumber);
        adapter.onScriptSelectListener = new DialogCallbackHolder(this);
        list.setAdapter(adapter);
        setContentView(view);
    }
}
