/*
 * Flattens a list of categories, each holding its own article list, into one scrolling sequence
 * where every category contributes a header row followed by one row per article. The constructor
 * records each header's flat position in sectionPositions and the total row count in itemCount.
 * getItemViewType marks those header positions as type 0 and all other positions as type 1,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder maps a flat position back
 * to a category and article index. Both the positions and the count are computed once, from the
 * list as it stood at construction.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.bean.ArticleData;
import com.torsatra.shudaxia.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter
        extends RecyclerView.Adapter {
    public List<ArticleData> articles;
    /**
     * Flat position of each category's header row, indexed by category; values rise strictly
     * because each header is followed by that category's articles.
     */
    public ArrayList<Integer> sectionPositions;
    public int itemCount = 0;
    public Context context;

    public ArticleAdapter(Context context, List<ArticleData> list) {
        this.context = context;
        articles = list;
        sectionPositions = new ArrayList();
        int tempCount = 0;
        // 每个分类先占一个标题位置，后面跟着该分类下的文章
        for(int i = 0; i < articles.size(); i++) {
            // Worked example: categories with 2 and 3 articles give header 0 (tempCount 1, then
            // 3), header 3 (tempCount 4, then 7), so sectionPositions is [0, 3] and itemCount is
            // 7.
            sectionPositions.add(i, tempCount++);
            tempCount = tempCount + articles.get(i).getArticle_list().size();
        }
        Log.i("sssss-size==>",tempCount+"");
        itemCount = tempCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A linear scan over the header positions; any position not found there is an article row.
        if(sectionPositions.contains(position)){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArticleAdapter.ArticleBaseViewHolder holder = (ArticleAdapter.ArticleBaseViewHolder)viewHolder;
        if(holder instanceof ArticleAdapter.CategoryHeaderViewHolder){
            ArticleAdapter.CategoryHeaderViewHolder headerViewHolder = (ArticleAdapter.CategoryHeaderViewHolder)holder;
            int categoryIndex = 0;
            // Finds the category whose header sits exactly at this position, e.g. position 3 with
            // [0, 3] gives categoryIndex 1.
            for(int i=0; i<sectionPositions.size(); i++){
                if(position==sectionPositions.get(i)){
                    categoryIndex = i;
                }
            }
            headerViewHolder.categoryTitle.setText(articles.get(categoryIndex).getCategory_name());
            headerViewHolder.itemView.setOnClickListener(new ArticleCategoryClickListener(this, categoryIndex));
        }else if(holder instanceof ArticleAdapter.ArticleViewHolder){
            ArticleAdapter.ArticleViewHolder valueViewHolder = (ArticleAdapter.ArticleViewHolder)holder;
            int listSize = sectionPositions.size();
            for(int i=0; i< sectionPositions.size(); i++){
                // Positions past the last header belong to the last category; with last header 3,
                // position 5 reads article 5-1-3 = 1.
                if(position>sectionPositions.get(listSize-1)){
                    valueViewHolder.articleTitle.setText(articles.get(listSize-1).getArticle_list().get(position-1-sectionPositions.get(listSize-1)).getTitle());
                    valueViewHolder.itemView.setOnClickListener(new ArticleLinkClickListener(this, listSize, position));
                    break;
                }else{
                    // A position strictly between header i and header i+1 belongs to category i,
                    // e.g. position 2 with [0, 3] is article 1 of category 0. The &&
                    // short-circuits, so header i+1 is read only when the position is already past
                    // header i, which never holds for the last i in this branch.
                    if(position>sectionPositions.get(i) && position<sectionPositions.get(i+1)){
                        valueViewHolder.articleTitle.setText(articles.get(i).getArticle_list().get(position-1-sectionPositions.get(i)).getTitle());
                        valueViewHolder.itemView.setOnClickListener(new ArticleItemClickListener(this, i, position));
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 0:
                return new ArticleAdapter.CategoryHeaderViewHolder(inflater.inflate(R.layout.item_article_category, viewGroup, false));
            case 1:
                return new ArticleAdapter.ArticleViewHolder(inflater.inflate(R.layout.item_article, viewGroup, false));
        }
        // Returns null for any other type, but getItemViewType only ever yields 0 or 1.
        return null;
    }

    public class ArticleViewHolder
            extends ArticleAdapter.ArticleBaseViewHolder {
        public TextView articleTitle;
        public ArticleViewHolder(View view) {
            super(view);
            articleTitle = view.findViewById(R.id.title);
        }
    }

    public class CategoryHeaderViewHolder
            extends ArticleAdapter.ArticleBaseViewHolder {
        public TextView categoryTitle;
        public CategoryHeaderViewHolder(View view) {
            super(view);
            categoryTitle = view.findViewById(R.id.header_title);
        }
    }

    /**
     * Common holder type so onBindViewHolder can cast any holder once before testing for the
     * header or article subclass.
     */
    public class ArticleBaseViewHolder
            extends RecyclerView.ViewHolder {
        public ArticleBaseViewHolder(View view) {
            super(view);
        }
    }

}
