/*
 * On click, starts WebViewActivity through the owning adapter's context, passing the captured
 * category's article link as "url" and its title as "title".
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.torsatra.shudaxia.activity.WebViewActivity;
import com.torsatra.shudaxia.bean.CategoryData;

public class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final CategoryData.CategoryListBean category;

    public CategoryClickListener(CategoryAdapter adapter, CategoryData.CategoryListBean category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, WebViewActivity.class);
        intent.putExtra("url", category.getArticle_link());
        intent.putExtra("title", category.getTitle());
        adapter.context.startActivity(intent);
    }
}
