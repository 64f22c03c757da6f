/*
 * Describes one vip offer: id, name, amount, expiry time, a reckon count with its unit, current
 * and original price, a day count, a fist_charge flag and a description. Every field is private
 * with pass-through accessors, and the ints start at 0, the flag at false and the strings at null.
 */
package com.torsatra.shudaxia.bean;

public class VipActivityInfoData {

    private int vip_id;
    private String vip_name;
    private int vip_amount;
    private String vip_expire_time;
    private int reckon;
    private String reckon_unit;
    /**
     * now_price is an int while origin_price is a string, so comparing or subtracting them first
     * needs origin_price converted, and that conversion can throw if the text is not numeric.
     */
    private int now_price;
    private int day;
    private String origin_price;
    /**
     * Defaults to false, so an offer for which setFist_charge is never called reads as false.
     */
    private boolean fist_charge;
    private String description;

    public int getDay() {
        return day;
    }

    public String getDescription() {
        return description;
    }

    public int getNow_price() {
        return now_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public int getReckon() {
        return reckon;
    }

    public String getReckon_unit() {
        return reckon_unit;
    }

    public int getVip_amount() {
        return vip_amount;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public int getVip_id() {
        return vip_id;
    }

    public String getVip_name() {
        return vip_name;
    }

    public boolean isFist_charge() {
        return fist_charge;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFist_charge(boolean fist_charge) {
        this.fist_charge = fist_charge;
    }

    public void setNow_price(int now_price) {
        this.now_price = now_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public void setReckon(int reckon) {
        this.reckon = reckon;
    }

    public void setReckon_unit(String reckon_unit) {
        this.reckon_unit = reckon_unit;
    }

    public void setVip_amount(int vip_amount) {
        this.vip_amount = vip_amount;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }
}
