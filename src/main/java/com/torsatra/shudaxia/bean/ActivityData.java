/*
 * Groups the fields of one VIP offer. It has no accessors or constructor, so its private fields
 * can only be reached by reflection.
 */
package com.torsatra.shudaxia.bean;

public class ActivityData {
    private String description;
    private boolean fist_charge;
    private int now_price;
    private String origin_price;
    private int reckon;
    private String reckon_unit;
    private int vip_amount;
    private int vip_id;
    private String vip_name;
    private int day;
}
