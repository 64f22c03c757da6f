/*
 * Mutable bean for one article: its id, link, category id and name, title and subtitle. Every
 * field has one plain getter and one plain setter. The snake_case field names match keys one to
 * one for any mapper that binds by field name.
 */
package com.torsatra.shudaxia.bean;

public class ArticleSingleData {

    /**
     * The int fields stay 0 and the String fields stay null until they are set, so 0 cannot be
     * told apart from an unset id.
     */
    private int article_id;
    private String article_link;
    private int category_id;
    private String category_name;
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

    public String getCategory_name() {
        return category_name;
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

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
