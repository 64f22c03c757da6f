/*
 * Wraps a NewProjectDialog so that script-list selection callbacks can reach it through the public
 * dialog field.
 */
package app.dialog;

import app.ui.adapter.ScriptListAdapter;

/**
 * 功能：持有新建脚本弹框的脚本列表回调
 *
 */
public class DialogCallbackHolder implements ScriptListAdapter.OnScriptSelectListener {
    public final NewProjectDialog dialog;

    public DialogCallbackHolder(NewProjectDialog dialog) {
        this.dialog = dialog;
    }
}
