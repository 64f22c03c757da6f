/*
 * Wraps a ScriptBean list that stays null until set, and the getter returns that same list object.
 */
package com.torsatra.shudaxia.bean;

import java.util.ArrayList;

public class ScriptData {

    private ArrayList<ScriptBean> scriptList;

    public ArrayList<ScriptBean> getScriptList() {
        return scriptList;
    }

    public void setScriptList(ArrayList<ScriptBean> scriptList) {
        this.scriptList = scriptList;
    }
}
