/*
 * Keeps a buy time and a place name, both strings that start null and pass unchanged through their
 * accessors.
 */
package com.torsatra.shudaxia.bean;

public class PurchaseRecordData {

    private String buyTime;
    private String placeName;

    public String getBuyTime() {
        return buyTime;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
