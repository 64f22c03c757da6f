/*
 * Device summary for an account. It holds two device counters, a history list of PlaceHistoryBean
 * entries and a list of PlaceListBean entries, each of which may carry an InlineInfoBean. Every
 * class here only stores and returns values. The nesting follows Java's inner-class rules.
 * PlaceHistoryBean, both LoginAreaBean classes and InlineInfoBean are non-static, so each instance
 * needs an enclosing instance. PlaceListBean is static and can be created on its own.
 */
package com.torsatra.shudaxia.bean;

import java.util.ArrayList;

public class DeviceData {

    /**
     * Two independent int counters that default to 0. No method here compares busy_device with
     * device_num.
     */
    private int busy_device;
    private int device_num;
    private ArrayList<PlaceHistoryBean> place_history;
    private ArrayList<PlaceListBean> place_list;

    public int getBusy_device() {
        return busy_device;
    }

    public int getDevice_num() {
        return device_num;
    }

    /**
     * Both list getters return the stored list itself, so callers share it with this object. They
     * return null until a list is set.
     */
    public ArrayList<PlaceHistoryBean> getPlace_history() {
        return place_history;
    }

    public ArrayList<PlaceListBean> getPlace_list() {
        return place_list;
    }

    public void setBusy_device(int busy_device) {
        this.busy_device = busy_device;
    }

    public void setDevice_num(int device_num) {
        this.device_num = device_num;
    }

    public void setPlace_history(ArrayList<PlaceHistoryBean> place_history) {
        this.place_history = place_history;
    }

    public void setPlace_list(ArrayList<PlaceListBean> place_list) {
        this.place_list = place_list;
    }

    /**
     * A non-static inner class, so creating one outside DeviceData takes an existing DeviceData:
     * data.new PlaceHistoryBean(). It has the same eight fields as InlineInfoBean, but the two are
     * unrelated types, so moving values between them means copying field by field.
     */
    public class PlaceHistoryBean {

        private String device_id;
        private String device_name;
        /**
         * is_login is an int, not a boolean, so its getter is getIs_login and the value is
         * returned exactly as stored.
         */
        private int is_login;
        private LoginAreaBean login_area;
        private String login_ip;
        /**
         * login_time and login_ip are raw strings and are never parsed or validated here.
         */
        private String login_time;
        private int place_id;
        private String platform;

        public String getDevice_id() {
            return device_id;
        }

        public String getDevice_name() {
            return device_name;
        }

        public int getIs_login() {
            return is_login;
        }

        public LoginAreaBean getLogin_area() {
            return login_area;
        }

        public String getLogin_ip() {
            return login_ip;
        }

        public String getLogin_time() {
            return login_time;
        }

        public int getPlace_id() {
            return place_id;
        }

        public String getPlatform() {
            return platform;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public void setLogin_area(LoginAreaBean login_area) {
            this.login_area = login_area;
        }

        public void setLogin_ip(String login_ip) {
            this.login_ip = login_ip;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public void setPlace_id(int place_id) {
            this.place_id = place_id;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        /**
         * Nested two levels deep, so creating one needs a PlaceHistoryBean, which in turn needs a
         * DeviceData. It has the same four fields as InlineInfoBean.LoginAreaBean, yet the two are
         * separate types that cannot be assigned to each other.
         */
        public class LoginAreaBean {

            private String city;
            private String country;
            private String isp;
            private String province;

            public String getCity() {
                return city;
            }

            public String getCountry() {
                return country;
            }

            public String getIsp() {
                return isp;
            }

            public String getProvince() {
                return province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setIsp(String isp) {
                this.isp = isp;
            }

            public void setProvince(String province) {
                this.province = province;
            }
        }
    }

    /**
     * The only static nested class in DeviceData, so new DeviceData.PlaceListBean() works without
     * an enclosing instance. Its own inner InlineInfoBean still needs a PlaceListBean to be
     * created.
     */
    public static class PlaceListBean {

        /**
         * inline_info defaults to null, so a caller must check it before reading device fields
         * through it.
         */
        private InlineInfoBean inline_info;
        /**
         * For boolean fields the bean convention adds "is" before the field name, which is why the
         * getters are isIs_inline and isIs_vip_expire while the setters keep setIs_ prefixes.
         */
        private boolean is_inline;
        private boolean is_vip_expire;
        private int place_id;
        private String place_name;
        private int status;
        /**
         * vip_expire_time is a plain string. No method relates it to is_vip_expire, so the two can
         * disagree.
         */
        private String vip_expire_time;

        public InlineInfoBean getInline_info() {
            return inline_info;
        }

        public int getPlace_id() {
            return place_id;
        }

        public String getPlace_name() {
            return place_name;
        }

        public int getStatus() {
            return status;
        }

        public String getVip_expire_time() {
            return vip_expire_time;
        }

        public boolean isIs_inline() {
            return is_inline;
        }

        public boolean isIs_vip_expire() {
            return is_vip_expire;
        }

        public void setInline_info(InlineInfoBean inline_info) {
            this.inline_info = inline_info;
        }

        public void setIs_inline(boolean is_inline) {
            this.is_inline = is_inline;
        }

        public void setIs_vip_expire(boolean is_vip_expire) {
            this.is_vip_expire = is_vip_expire;
        }

        public void setPlace_id(int place_id) {
            this.place_id = place_id;
        }

        public void setPlace_name(String place_name) {
            this.place_name = place_name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setVip_expire_time(String vip_expire_time) {
            this.vip_expire_time = vip_expire_time;
        }

        /**
         * A non-static inner class of PlaceListBean; outside that class it is created as
         * placeItem.new InlineInfoBean(). Its login_area field uses its own nested LoginAreaBean,
         * not the one declared inside PlaceHistoryBean.
         */
        public class InlineInfoBean {

            private String device_id;
            private String device_name;
            private int is_login;
            private LoginAreaBean login_area;
            private String login_ip;
            private String login_time;
            private int place_id;
            private String platform;

            public String getDevice_id() {
                return device_id;
            }

            public String getDevice_name() {
                return device_name;
            }

            public int getIs_login() {
                return is_login;
            }

            public LoginAreaBean getLogin_area() {
                return login_area;
            }

            public String getLogin_ip() {
                return login_ip;
            }

            public String getLogin_time() {
                return login_time;
            }

            public int getPlace_id() {
                return place_id;
            }

            public String getPlatform() {
                return platform;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public void setDevice_name(String device_name) {
                this.device_name = device_name;
            }

            public void setIs_login(int is_login) {
                this.is_login = is_login;
            }

            public void setLogin_area(LoginAreaBean login_area) {
                this.login_area = login_area;
            }

            public void setLogin_ip(String login_ip) {
                this.login_ip = login_ip;
            }

            public void setLogin_time(String login_time) {
                this.login_time = login_time;
            }

            public void setPlace_id(int place_id) {
                this.place_id = place_id;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            /**
             * A third level of nesting: an instance needs an InlineInfoBean, which needs a
             * PlaceListBean. Apart from its enclosing type, its four string fields match
             * PlaceHistoryBean.LoginAreaBean.
             */
            public class LoginAreaBean {

                private String city;
                private String country;
                private String isp;
                private String province;

                public String getCity() {
                    return city;
                }

                public String getCountry() {
                    return country;
                }

                public String getIsp() {
                    return isp;
                }

                public String getProvince() {
                    return province;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public void setCountry(String country) {
                    this.country = country;
                }

                public void setIsp(String isp) {
                    this.isp = isp;
                }

                public void setProvince(String province) {
                    this.province = province;
                }
            }
        }
    }
}
