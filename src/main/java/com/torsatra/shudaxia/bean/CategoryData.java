/*
 * One page of a category's article list. It holds paging counters and the articles on that page,
 * each article being a CategoryListBean. The getters and setters store and return values as they
 * are, so nothing here checks that the counters agree with the list size.
 */
package com.torsatra.shudaxia.bean;

import java.util.ArrayList;

public class CategoryData {

    /**
     * Paging counters, all plain ints that default to 0. Nothing here ties count, per_page or
     * total to the size of article_list.
     */
    private int count;
    private int current_page;
    private int per_page;
    private int total;
    private ArrayList<CategoryListBean> article_list;

    /**
     * A non-static inner class, so every instance is bound to an enclosing CategoryData. Outside
     * that class it must be created as outer.new CategoryListBean().
     */
    public class CategoryListBean{
        private int article_id;
        private String article_link;
        private int category_id;
        /**
         * created_at is kept as a raw string and never parsed here.
         */
        private String created_at;
        private String sub_title;
        private String title;

        public int getArticle_id() {
            return article_id;
        }

        public String getArticle_link() {
            return article_link;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public void setArticle_link(String article_link) {
            this.article_link = article_link;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object.
     * It is null until a list is set.
     */
    public ArrayList<CategoryListBean> getArticle_list() {
        return article_list;
    }

    public int getCount() {
        return count;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public void setArticle_list(ArrayList<CategoryListBean> article_list) {
        this.article_list = article_list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
