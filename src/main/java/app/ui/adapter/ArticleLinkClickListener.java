/*
 * Opens WebViewActivity with the link and title of one article in the article adapter.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.torsatra.shudaxia.activity.WebViewActivity;

public class ArticleLinkClickListener implements View.OnClickListener {

    public final ArticleAdapter adapter;
    public final int position;
    public final int childPosition;

    public ArticleLinkClickListener(ArticleAdapter adapter, int position, int childPosition) {
        this.adapter = adapter;
        this.position = position;
        this.childPosition = childPosition;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, WebViewActivity.class);
        // position counts groups from 1, so position - 1 picks the group. For example, position 2
        // and childPosition 6 with sectionPositions entry 2 read article 6 - 1 - 2 = 3 of group
        // index 1.
        intent.putExtra("url", adapter.articles.get(position - 1).getArticle_list().get((childPosition - 1) - adapter.sectionPositions.get(position - 1)).getArticle_link());
        intent.putExtra("title", adapter.articles.get(position - 1).getArticle_list().get((childPosition - 1) - adapter.sectionPositions.get(position - 1)).getTitle());
        adapter.context.startActivity(intent);
    }
}
