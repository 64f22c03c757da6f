/*
 * Holds the result of a pay confirmation: an order status code, a fail flag with a message, and a
 * nested SuccessInfoBean with place, unit, amount and expiry details. Every field is private and
 * reached only through its getter and setter, which store and return values unchanged with no
 * checks.
 */
package com.torsatra.shudaxia.bean;

public class PayConfirmData {

    private int order_status;
    /**
     * Stays null until setSuccess_info is called, so callers must check it before reading nested
     * fields, while order_status and fail start at 0 and false.
     */
    private SuccessInfoBean success_info;
    private boolean fail;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getOrder_status() {
        return order_status;
    }

    public SuccessInfoBean getSuccess_info() {
        return success_info;
    }

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setSuccess_info(SuccessInfoBean success_info) {
        this.success_info = success_info;
    }

    /**
     * Declared static, so it can be created on its own without an enclosing PayConfirmData
     * instance.
     */
    public static class SuccessInfoBean {

        private String place_name;
        private String reckon_unit;
        private int vip_amount;
        private String vip_expire_time;

        public String getPlace_name() {
            return place_name;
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

        public void setPlace_name(String place_name) {
            this.place_name = place_name;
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
    }
}
