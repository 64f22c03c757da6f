/*
 * Plain getter and setter bean for a place id, VIP type and VIP expiry state. Here vip_type is an
 * int, while LoginData.DeviceInfoBean keeps vip_type as a String. Values cannot be passed between
 * the two without a conversion.
 */
package com.torsatra.shudaxia.bean;

public class DeviceLoginData {

    private int place_id;
    private String vip_expire_time;
    private int vip_type;
    private boolean is_vip_expire;

    public int getPlace_id() {
        return place_id;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public int getVip_type() {
        return vip_type;
    }

    /**
     * The boolean bean convention turns the field is_vip_expire into the getter name
     * isIs_vip_expire.
     */
    public boolean isIs_vip_expire() {
        return is_vip_expire;
    }

    public void setIs_vip_expire(boolean is_vip_expire) {
        this.is_vip_expire = is_vip_expire;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }
}
