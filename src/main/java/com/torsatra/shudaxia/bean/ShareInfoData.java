/*
 * Holds two int counts, friend and vipMonthAmount, each starting at 0 and passed unchanged through
 * its getter and setter.
 */
package com.torsatra.shudaxia.bean;

public class ShareInfoData {

    private int friend;
    private int vipMonthAmount;

    public int getFriend() {
        return friend;
    }

    public int getVipMonthAmount() {
        return vipMonthAmount;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setVipMonthAmount(int vipMonthAmount) {
        this.vipMonthAmount = vipMonthAmount;
    }
}
