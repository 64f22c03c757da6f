/*
 * Handles the edit icon of an update record. It reads the row position from the tag and, when the
 * adapter has an action listener, switches the ScriptDetailsActivity behind it to edit mode 3. It
 * then opens an edit popup filled with that record's description, shows the keyboard and stores
 * the index being edited.
 */
package app.ui.adapter;

import android.view.View;

import com.torsatra.shudaxia.activity.ScriptDetailsActivity;
import com.torsatra.shudaxia.bean.ScriptUpdateRecordBean;

public class UpdateDesClickListener implements View.OnClickListener {
    public final UpdateRecordAdapter adapter;

    public UpdateDesClickListener(UpdateRecordAdapter updateRecordAdapter) {
        this.adapter = updateRecordAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        if (this.adapter.onRecordActionListener != null) {
            ScriptDetailsActivity.UpdateRecordHandler handler = (ScriptDetailsActivity.UpdateRecordHandler) this.adapter.onRecordActionListener;
            ScriptDetailsActivity activity = handler.activity;
            activity.editMode = 3;
            activity.showEditPopup(activity.contentLayout, ((ScriptUpdateRecordBean) handler.script.getScriptUpdateRecordList().get(position)).getScriptUpdateDes(), 116);
            handler.activity.showKeyboard();
            handler.activity.selectedUpdateIndex = position;
        }

    }

}
