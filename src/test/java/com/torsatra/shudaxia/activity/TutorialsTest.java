package com.torsatra.shudaxia.activity;

import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ReplacementBackend;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {
    private ReplacementBackend server;

    @Before
    public void setUp() {
        server = startServer();
        // Three articles in two categories give 5 rows: a header before each category's articles.
        // Rows are header 新手入门, 11, 12, header 权限设置, 21.
        server.addArticle(1, "新手入门", 11, "如何新建脚本", "");
        server.addArticle(1, "新手入门", 12, "开启无障碍", "");
        server.addArticle(2, "权限设置", 21, "悬浮窗权限", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes the queued intent off the activity, checks its target and builds that activity from
     * it, so its extras arrive.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Rows exist only after the adapter is set and the list is laid out; 5000 px fits every row.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        waitUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void tutorialsListTheServersCategoriesAndOpenAnArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_using_tutorials).performClick();
        UsingTutorialsActivity tutorials = open(main, UsingTutorialsActivity.class);
        RecyclerView list = laidOut(tutorials.tutorialList);

        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("新手入门", text(list, 0, R.id.header_title));
        assertEquals("开启无障碍", text(list, 2, R.id.title));
        assertEquals("悬浮窗权限", text(list, 4, R.id.title));
        list.getChildAt(2).performClick();
        Intent web = shadowOf(tutorials).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Article links are baseUrl + "/article/<id>.html", here id 12.
        assertEquals(server.baseUrl() + "/article/12.html", web.getStringExtra("url"));
        assertEquals("开启无障碍", web.getStringExtra("title"));
    }

    @Test
    public void aCategoryOpensOnlyItsArticles() {
        UsingTutorialsActivity tutorials = Robolectric.buildActivity(UsingTutorialsActivity.class).setup().get();
        RecyclerView list = laidOut(tutorials.tutorialList);
        // Row 3 is the 权限设置 header, which opens that category alone.
        list.getChildAt(3).performClick();
        ArticleActivity category = open(tutorials, ArticleActivity.class);
        RecyclerView articles = laidOut(category.articleList);

        assertEquals("权限设置", category.getTitle().toString());
        assertEquals(1, articles.getAdapter().getItemCount());
        assertEquals("悬浮窗权限", text(articles, 0, R.id.title));
        articles.getChildAt(0).performClick();
        assertEquals(server.baseUrl() + "/article/21.html",
                shadowOf(category).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void accessibilityHelpOpensArticle12() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled result for request 1001 is what brings up accessibilityDialog.
        main.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("accessibilityDialog") != null);
        DialogFragment help = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("accessibilityDialog");
        help.getDialog().findViewById(R.id.iv_help).performClick();

        // Peek, not get, so the intent stays queued for open().
        waitUntil(() -> shadowOf(main).peekNextStartedActivity().getComponent() != null);
        WebViewActivity page = open(main, WebViewActivity.class);
        assertEquals("开启无障碍", page.getTitle().toString());
        assertEquals(server.baseUrl() + "/article/12.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aPageLinkThatNoAppOpensLeavesTheLinkMenuOpen() {
        UsingTutorialsActivity tutorials = Robolectric.buildActivity(UsingTutorialsActivity.class).setup().get();
        laidOut(tutorials.tutorialList).getChildAt(2).performClick();
        WebViewActivity page = open(tutorials, WebViewActivity.class);
        page.findViewById(R.id.icon_more).performClick();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("LinkDialog") != null);
        DialogFragment menu = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("LinkDialog");
        // Makes startActivity fail when nothing resolves the intent.
        shadowOf(page.getApplication()).checkActivities(true); // no browser on this phone
        menu.getDialog().findViewById(R.id.btn_link_open).performClick();
        // With no app to open the link, the menu must stay open.
        assertTrue(menu.getDialog().isShowing());
    }
}
