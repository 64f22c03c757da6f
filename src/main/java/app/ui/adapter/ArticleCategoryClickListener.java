/*
 * Opens ArticleActivity for the category of the article group at the stored position. The category
 * id is passed as a string extra and the category name as the title.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.torsatra.shudaxia.activity.ArticleActivity;

public class ArticleCategoryClickListener implements View.OnClickListener {

    public final ArticleAdapter adapter;
    public final int position;

    public ArticleCategoryClickListener(ArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, ArticleActivity.class);
        // Concatenating with an empty string turns the numeric id into text, e.g. 12 becomes "12".
        intent.putExtra("categoryId", "" + adapter.articles.get(position).getCategory_id());
        intent.putExtra("title", adapter.articles.get(position).getCategory_name());
        adapter.context.startActivity(intent);
    }
}
