/*
 * One purchasable VIP item, with an optional ActivityBean. The two price getters run the stored
 * strings through moveZero before returning them, while every other getter returns its field
 * unchanged. Setters always store the raw string, so what is read back can differ from what was
 * set.
 */
package com.torsatra.shudaxia.bean;

//商品数据
public class GoodsData {
    private String description;
    private boolean fist_charge;
    /**
     * Prices are Strings here, while ActivityData holds now_price as an int. Keeping them as
     * strings lets moveZero trim them as text.
     */
    private String now_price;
    private String origin_price;
    /**
     * reckon is a double here but an int in ActivityData.
     */
    private double reckon;
    private String reckon_unit;
    private int vip_amount;
    private int vip_id;
    private String vip_name;
    private int day;
    /**
     * activity stays null when no offer is attached, and getActivity returns that null as is.
     */
    private ActivityBean activity;

    /**
     * Trims the price for display, e.g. "12.00" becomes "12" and "12.50" becomes "12.5". Only one
     * rule is applied: any ".00" is removed, otherwise one trailing '0' after a decimal point is
     * cut, so a whole price such as "10" stays as it is. A null price throws here.
     */
    private String moveZero(String price){
        if (price.contains(".00")) {
            price = price.replace(".00", "");
        }else if (price.contains(".") && price.endsWith("0")){
            price = price.substring(0,price.length() -1);
        }
        return price;
    }



    public ActivityBean getActivity() {
        return activity;
    }

    public int getDay() {
        return day;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Trimmed on every call, so after setNow_price("9.90") this returns "9.9", and "100.00" comes
     * back as "100". The stored field keeps its original text.
     */
    public String getNow_price() {
        return moveZero(now_price);
    }

    /**
     * Goes through the same trimming as getNow_price, so calling it before origin_price is set
     * fails in moveZero.
     */
    public String getOrigin_price() {
        return moveZero(origin_price);
    }

    public double getReckon() {
        return reckon;
    }

    public String getReckon_unit() {
        return reckon_unit;
    }

    public int getVip_amount() {
        return vip_amount;
    }

    public int getVip_id() {
        return vip_id;
    }

    public String getVip_name() {
        return vip_name;
    }

    /**
     * The boolean bean convention gives the field fist_charge the getter isFist_charge, with the
     * spelling kept as it is.
     */
    public boolean isFist_charge() {
        return fist_charge;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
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

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public void setReckon(double reckon) {
        this.reckon = reckon;
    }

    public void setReckon_unit(String reckon_unit) {
        this.reckon_unit = reckon_unit;
    }

    public void setVip_amount(int vip_amount) {
        this.vip_amount = vip_amount;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    /**
     * A static nested class, so it can be created without a GoodsData. Its description field is
     * separate from GoodsData.description.
     */
    public static class ActivityBean {
        /**
         * activity_name : string
         * description : string
         * favorable_price : string
         */

        private String activity_name;
        private String description;
        /**
         * favorable_price is returned as stored and, unlike the outer prices, is not trimmed.
         */
        private String favorable_price;

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFavorable_price() {
            return favorable_price;
        }

        public void setFavorable_price(String favorable_price) {
            this.favorable_price = favorable_price;
        }
    }
}
