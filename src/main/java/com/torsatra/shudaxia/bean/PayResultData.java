package com.torsatra.shudaxia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A created order: its number and the parameters WeChat Pay needs to pay it.
 */
public class PayResultData {
    @SerializedName("order_number")
    private String orderNumber;
    private PullUpWxpayBean pull_up_wxpay;

    public String getOrderNumber() {
        return orderNumber;
    }

    public PullUpWxpayBean getPull_up_wxpay() {
        return pull_up_wxpay;
    }

    public static class PullUpWxpayBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
