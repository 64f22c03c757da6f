/*
 * One script entry: icon, app name, description, title, share code and file name, held as strings.
 * Three of its accessors use names that differ from their fields. App name, description and title
 * are read and written as UsingAppName, ScriptDescribe and ScriptTitle. So bean-property tools see
 * those names, while field-based mapping uses app_name, description and title.
 */
package com.torsatra.shudaxia.bean;

public class HotScriptData {

    /**
     * app_icon : string
     * app_name : string
     * description : string
     * title : string
     */

    private String app_icon;
    private String app_name;
    private String description;
    private String title;
    private String share_code;
    private String fileName;


    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    /**
     * The getter and setter are named UsingAppName, but they read and write the app_name field.
     */
    public String getUsingAppName(){
        return app_name;
    }

    public void setUsingAppName(String app_name){ this.app_name = app_name; }

    public String getScriptDescribe() {
        return description;
    }

    public void setScriptDescribe(String description) {
        this.description = description;
    }

    public String getScriptTitle() {
        return title;
    }

    public void setScriptTitle(String title) {
        this.title = title;
    }

    public String getShare_code() {
        return share_code;
    }
    //分享代码
    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }

    /**
     * fileName is the only camelCase field in this class. A field-name-based mapper therefore
     * expects the key fileName, not file_name.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
