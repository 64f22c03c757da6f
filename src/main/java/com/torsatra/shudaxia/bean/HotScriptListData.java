/*
 * Wraps a public list of HotScriptData. Its getter, getHotScriptList, and its setter,
 * setScriptList, use different property names.
 */
package com.torsatra.shudaxia.bean;

import java.util.List;

public class HotScriptListData {

    public List<HotScriptData> scriptList;

    public List<HotScriptData> getHotScriptList() {
        return scriptList;
    }

    public void setScriptList(List<HotScriptData> scriptList) {
        this.scriptList = scriptList;
    }
}
