package com.torsatra.shudaxia.activity;

import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ReplacementBackend;

/** The drawer's side screens, from the home screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {
    private ReplacementBackend server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the home screen's drawer and taps its row (1 service, 2 QQ, 4 feedback, 5 privacy, 6 about). */
    private static MainActivity tapDrawerRow(MainActivity main, int row) {
        main.findViewById(R.id.main_menu_profile_btn).performClick();
        RecyclerView drawer = main.findViewById(R.id.main_menu_script_list);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1080, 5000);
        drawer.getChildAt(row).performClick();
        return main;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void feedbackNeedsBothFieldsAndReachesTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedBackActivity feedback = open(tapDrawerRow(main, 4), FeedBackActivity.class);
        feedback.contactInput.setText("qq 12345");
        feedback.findViewById(R.id.txtSubmit).performClick();
        assertEquals("请输入你要反馈的问题描述", ShadowToast.getTextOfLatestToast());

        feedback.remarksInput.setText("录制后无法保存");
        feedback.findViewById(R.id.txtSubmit).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> kept = server.feedback();
        assertEquals(1, kept.size());
        assertEquals("qq 12345", kept.get(0).get("contact"));
        assertEquals("录制后无法保存", kept.get(0).get("remarks"));
    }
}
