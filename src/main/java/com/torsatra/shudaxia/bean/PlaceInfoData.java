/*
 * Carries a place's device counts, id, status and vip fields plus a list of tipBean entries, all
 * as private fields behind getters and setters that pass values straight through. Numbers default
 * to 0, the boolean to false, and the strings and the list to null until set.
 */
package com.torsatra.shudaxia.bean;

import java.util.ArrayList;

public class PlaceInfoData {

    private int busy_device;
    private int device_num;
    private int place_id;
    private int status;
    private int vip_type;
    private int vip_login_or_activity;
    private boolean is_vip_expire;
    private String vip_expire_time;

    public int getBusy_device() {
        return busy_device;
    }

    public int getDevice_num() {
        return device_num;
    }

    public int getPlace_id() {
        return place_id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by this
     * object.
     */
    public ArrayList<tipBean> getTips() {
        return tips;
    }

    /**
     * The getter uses a camel-case name while the matching setter is setVip_login_or_activity, so
     * a search for one name will not find the other, though both use the same field.
     */
    public int getVipLoginOrActivity() {
        return vip_login_or_activity;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public int getVip_type() {
        return vip_type;
    }

    public boolean isIs_vip_expire() {
        return is_vip_expire;
    }

    public void setBusy_device(int busy_device) {
        this.busy_device = busy_device;
    }

    public void setDevice_num(int device_num) {
        this.device_num = device_num;
    }

    public void setIs_vip_expire(boolean is_vip_expire) {
        this.is_vip_expire = is_vip_expire;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTips(ArrayList<tipBean> tips) {
        this.tips = tips;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public void setVip_login_or_activity(int vip_login_or_activity) {
        this.vip_login_or_activity = vip_login_or_activity;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    /**
     * Declared after the accessors that use it, which Java allows, and it stays null until setTips
     * is called.
     */
    private ArrayList<tipBean> tips;

    /**
     * A non-static inner class, so each instance needs an enclosing PlaceInfoData and is created
     * as outer.new tipBean().
     */
    public class tipBean {

        private String message;
        private String tip;

        public String getMessage() {
            return message;
        }

        public String getTip() {
            return tip;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
