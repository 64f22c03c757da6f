/*
 * Describes one script: its title, description, number, version and times, the app version, a list
 * of update records, device details such as resolution, model and bar heights, the user, and the
 * source and video links. Fields are private with accessors that store and return values
 * unchanged, and most start null or 0, but iconUrl, videoUrl and sourceOfScript have non-null
 * defaults.
 */
package com.torsatra.shudaxia.bean;

import java.util.ArrayList;

public class ScriptBean {
    private String scriptTitle;
    private String scriptDescribe;
    private String scriptNumber;
    /**
     * Defaults to an empty string, so getIconUrl on a new bean returns "" rather than null unless
     * null is set explicitly.
     */
    private String iconUrl = "";
    private String scriptVersion;
    /**
     * Time values use mixed types: scriptCreationTime and scriptUpdateTime are strings,
     * scriptVersionTime and scriptModifyTime are ints and scriptShareTime is a long, so code
     * moving a value between them must convert it.
     */
    private String scriptCreationTime;
    private String scriptUpdateTime;
    private String appVersion;
    /**
     * Null until setScriptUpdateRecordList is called, and the getter hands back the same list
     * object, so a caller's edits change this bean's records.
     */
    private ArrayList<ScriptUpdateRecordBean> scriptUpdateRecordList;
    private int scriptRunTime;
    private String phoneStatus;
    /**
     * Both heights are plain ints with no unit or range check, and they start at 0.
     */
    private int phoneNavigationBarHeight;
    private int phoneStatusHeight;
    private byte[] usingAppIcon;
    private String usingAppName;
    private String phoneResolution;
    private String phoneModel;
    /**
     * userId is a string, not a number, so comparisons between ids must use equals rather than ==.
     */
    private String userName;
    private String userId;
    private int scriptVersionTime;
    private int scriptModifyTime;
    /**
     * Starts with a fixed non-empty text value, so a bean whose source is never set still reports
     * one.
     */
    private String sourceOfScript="原创";
    private String videoUrl="";
    /**
     * Unlike the int time counters above, this is a long, so values beyond the int range fit here.
     */
    private long scriptShareTime;//脚本共享时间

    public String getAppVersion() {
        return appVersion;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public int getPhoneNavigationBarHeight() {
        return phoneNavigationBarHeight;
    }

    public String getPhoneResolution() {
        return phoneResolution;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public int getPhoneStatusHeight() {
        return phoneStatusHeight;
    }

    public String getScriptCreationTime() {
        return scriptCreationTime;
    }

    public String getScriptDescribe() {
        return scriptDescribe;
    }

    public int getScriptModifyTime() {
        return scriptModifyTime;
    }

    public String getScriptNumber() {
        return scriptNumber;
    }

    public int getScriptRunTime() {
        return scriptRunTime;
    }

    public long getScriptShareTime() {
        return scriptShareTime;
    }

    public String getScriptTitle() {
        return scriptTitle;
    }

    public ArrayList<ScriptUpdateRecordBean> getScriptUpdateRecordList() {
        return scriptUpdateRecordList;
    }

    public String getScriptUpdateTime() {
        return scriptUpdateTime;
    }

    public String getScriptVersion() {
        return scriptVersion;
    }

    public int getScriptVersionTime() {
        return scriptVersionTime;
    }

    public String getSourceOfScript() {
        return sourceOfScript;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsingAppName() {
        return usingAppName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPhoneNavigationBarHeight(int phoneNavigationBarHeight) {
        this.phoneNavigationBarHeight = phoneNavigationBarHeight;
    }

    public void setPhoneResolution(String phoneResolution) {
        this.phoneResolution = phoneResolution;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public void setPhoneStatusHeight(int phoneStatusHeight) {
        this.phoneStatusHeight = phoneStatusHeight;
    }

    public void setScriptCreationTime(String scriptCreationTime) {
        this.scriptCreationTime = scriptCreationTime;
    }

    public void setScriptDescribe(String scriptDescribe) {
        this.scriptDescribe = scriptDescribe;
    }

    public void setScriptModifyTime(int scriptModifyTime) {
        this.scriptModifyTime = scriptModifyTime;
    }

    public void setScriptNumber(String scriptNumber) {
        this.scriptNumber = scriptNumber;
    }

    public void setScriptRunTime(int scriptRunTime) {
        this.scriptRunTime = scriptRunTime;
    }

    public void setScriptShareTime(long scriptShareTime) {
        this.scriptShareTime = scriptShareTime;
    }

    public void setScriptTitle(String scriptTitle) {
        this.scriptTitle = scriptTitle;
    }

    public void setScriptUpdateRecordList(ArrayList<ScriptUpdateRecordBean> scriptUpdateRecordList) {
        this.scriptUpdateRecordList = scriptUpdateRecordList;
    }

    public void setScriptUpdateTime(String scriptUpdateTime) {
        this.scriptUpdateTime = scriptUpdateTime;
    }

    public void setScriptVersion(String scriptVersion) {
        this.scriptVersion = scriptVersion;
    }

    public void setScriptVersionTime(int scriptVersionTime) {
        this.scriptVersionTime = scriptVersionTime;
    }

    public void setSourceOfScript(String sourceOfScript) {
        this.sourceOfScript = sourceOfScript;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsingAppName(String usingAppName) {
        this.usingAppName = usingAppName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
