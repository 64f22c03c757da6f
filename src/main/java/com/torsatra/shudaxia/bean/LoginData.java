/*
 * Result of a login, split into three static nested parts. DeviceInfoBean holds VIP and device
 * state, GrantBean holds token strings and UserinfoBean holds profile fields. Each part is created
 * and filled on its own through plain getters and setters, and LoginData only stores references to
 * them. Each reference is null until it is set.
 */
package com.torsatra.shudaxia.bean;

public class LoginData {

    private DeviceInfoBean device_info;
    private GrantBean grant;
    private UserinfoBean userinfo;

    public DeviceInfoBean getDevice_info() {
        return device_info;
    }

    public GrantBean getGrant() {
        return grant;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setDevice_info(DeviceInfoBean device_info) {
        this.device_info = device_info;
    }

    public void setGrant(GrantBean grant) {
        this.grant = grant;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * A static nested class, unlike the inner classes in DeviceData, so it can be created without
     * a LoginData. Its place_id, device_num, busy_device and VIP fields overlap with
     * DeviceLoginData and DeviceData, but they are copied into none of them.
     */
    public static class DeviceInfoBean {

        /**
         * experience_day and vip_type are Strings here, while DeviceLoginData keeps vip_type as an
         * int.
         */
        private String experience_day;
        /**
         * The accessors for this int do not match: the getter is getVipLoginOrActivity and the
         * setter is setVip_login_or_activity. The value itself is stored and returned unchanged.
         */
        private int vip_login_or_activity;
        private boolean is_vip_expire;
        private String vip_expire_time;
        private boolean was_recently_created;
        private String vip_type;
        /**
         * Independent int counters. Nothing here checks busy_device against device_num.
         */
        private int device_num;
        private int busy_device;
        private int place_id;
        /**
         * The boolean bean convention gives overrun the getter isOverrun and gives
         * was_recently_created the getter isWas_recently_created.
         */
        private boolean overrun;

        public String getExperience_day() {
            return experience_day;
        }

        public void setExperience_day(String experience_day) {
            this.experience_day = experience_day;
        }

        public boolean isIs_vip_expire() {
            return is_vip_expire;
        }

        public void setIs_vip_expire(boolean is_vip_expire) {
            this.is_vip_expire = is_vip_expire;
        }

        public String getVip_expire_time() {
            return vip_expire_time;
        }

        public void setVip_expire_time(String vip_expire_time) {
            this.vip_expire_time = vip_expire_time;
        }

        public boolean isWas_recently_created() {
            return was_recently_created;
        }

        public void setWas_recently_created(boolean was_recently_created) {
            this.was_recently_created = was_recently_created;
        }

        public int getVipLoginOrActivity() {
            return vip_login_or_activity;
        }

        public void setVip_login_or_activity(int state){
            this.vip_login_or_activity = state;
        }

        public String getVip_type() {
            return vip_type;
        }

        public void setVip_type(String vip_type) {
            this.vip_type = vip_type;
        }

        public int getDevice_num() {
            return device_num;
        }

        public void setDevice_num(int device_num) {
            this.device_num = device_num;
        }

        public int getBusy_device() {
            return busy_device;
        }

        public void setBusy_device(int busy_device) {
            this.busy_device = busy_device;
        }

        public int getPlace_id() {
            return place_id;
        }

        public void setPlace_id(int place_id) {
            this.place_id = place_id;
        }

        public boolean isOverrun() {
            return overrun;
        }

        public void setOverrun(boolean overrun) {
            this.overrun = overrun;
        }
    }

    /**
     * Holds three strings: expires_at, prefix and token. They are stored as received, and
     * expires_at is never parsed here.
     */
    public static class GrantBean {

        private String expires_at;
        private String prefix;
        private String token;

        public String getExpires_at() {
            return expires_at;
        }

        public void setExpires_at(String expires_at) {
            this.expires_at = expires_at;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Profile fields. sex and uid are ints that default to 0, so an unset uid reads as 0.
     */
    public static class UserinfoBean {

        private String headimgurl;
        private String nickname;
        private int sex;
        private int uid;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
