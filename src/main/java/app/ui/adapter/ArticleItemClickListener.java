/*
 * Opens WebViewActivity with the link and title of one article in a group of the article adapter.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.torsatra.shudaxia.activity.WebViewActivity;

public class ArticleItemClickListener implements View.OnClickListener {

    public final ArticleAdapter adapter;
    public final int groupPosition;
    public final int childPosition;

    public ArticleItemClickListener(ArticleAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, WebViewActivity.class);
        // The flat row index becomes an index in the group's article list by subtracting one and
        // the group's entry in sectionPositions. For example, childPosition 7 with a section entry
        // of 3 reads article 7 - 1 - 3 = 3.
        intent.putExtra("url", adapter.articles.get(groupPosition).getArticle_list().get(childPosition - 1 - adapter.sectionPositions.get(groupPosition)).getArticle_link());
        intent.putExtra("title", adapter.articles.get(groupPosition).getArticle_list().get(childPosition - 1 - adapter.sectionPositions.get(groupPosition)).getTitle());
        adapter.context.startActivity(intent);
    }
}
