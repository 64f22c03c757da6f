/*
 * One page of orders. It holds paging counters and a list of orderBean items, all set and read
 * through plain accessors. The order prices are returned exactly as stored, with no trimming,
 * unlike GoodsData.
 */
package com.torsatra.shudaxia.bean;

import java.util.List;

public class OrderListData {
    /**
     * Paging counters are ints that default to 0. No method compares current_page with last_page
     * or count with the size of items.
     */
    private int count;
    private int current_page;
    private int last_page;
    private int total;
    /**
     * per_page is a String here, although the other paging counters and CategoryData.per_page are
     * ints, so a caller must parse it before doing arithmetic.
     */
    private String per_page;
    private List<orderBean> items;

    public int getCount() {
        return count;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored list itself, so edits through it change this object. It is null until a
     * list is set.
     */
    public List<orderBean> getItems() {
        return items;
    }

    public String getPer_page() {
        return per_page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setItems(List<orderBean> items) {
        this.items = items;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * A non-static inner class named in lower case. Outside OrderListData an instance must be made
     * as page.new orderBean().
     */
    public class orderBean{
        private String order_number;
        private String created_time;
        /**
         * status is returned as the raw int, and no meaning for its values is given here.
         */
        private int status;
        private String place_name;
        private String activity_name;
        private String vip_name;
        private String description;
        /**
         * Both prices are raw strings, so "12.00" stays "12.00" here, while GoodsData would return
         * "12".
         */
        private String origin_price;
        private String now_price;

        public String getOrder_number() {
            return order_number;
        }

        public String getCreated_time() {
            return created_time;
        }

        public int getStatus() {
            return status;
        }

        public String getPlace_name() {
            return place_name;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getVip_name() {
            return vip_name;
        }

        public String getDescription() {
            return description;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public String getNow_price() {
            return now_price;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setPlace_name(String place_name) {
            this.place_name = place_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public void setVip_name(String vip_name) {
            this.vip_name = vip_name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }
    }
}
