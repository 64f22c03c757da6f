/*
 * Records one update of a script as four strings: its version, a description, the update time and
 * the app version. The version, time and app version fields share names and types with fields of
 * ScriptBean, and the accessors pass values through unchanged.
 */
package com.torsatra.shudaxia.bean;

public class ScriptUpdateRecordBean {
    private String scriptVersion;
    private String scriptUpdateDes;
    private String scriptUpdateTime;
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public String getScriptUpdateDes() {
        return scriptUpdateDes;
    }

    public String getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public String getScriptVersion() {
        return scriptVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setScriptUpdateDes(String scriptUpdateDes) {
        this.scriptUpdateDes = scriptUpdateDes;
    }

    public void setScriptUpdateTime(String scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public void setScriptVersion(String scriptVersion) {
        this.scriptVersion = scriptVersion;
    }
}
