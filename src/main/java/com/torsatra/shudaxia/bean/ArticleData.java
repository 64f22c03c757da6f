package com.torsatra.shudaxia.bean;

import java.util.List;

/**
 * One tutorial category with its articles; field names match the server's JSON keys.
 */
public class ArticleData {

    private int category_id;
    private String category_name;
    private List<ArticleSingleData> article_list;

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<ArticleSingleData> getArticle_list() {
        return article_list;
    }
}
