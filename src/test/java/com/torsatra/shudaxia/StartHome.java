package com.torsatra.shudaxia;

import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.SplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.PrivacyPolicyFragment;
import backend.ReplacementBackend;

/**
 * The README's start command (not part of the test run): starts the replacement server, launches
 * the app's launcher through its real SdxApplication, accepts the privacy consent, and prints what
 * the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    private static void print(String title, RecyclerView list, int... ids) {
        // A list without an adapter counts as empty.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        System.out.println(title + " (" + count + "):");
        // Measured and laid out by hand so the rows exist as children; only rows within the 1080
        // by 20000 frame are printed.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int row = 0; row < list.getChildCount(); row++) {
            StringBuilder line = new StringBuilder("  -");
            for (int id : ids) {
                // Each id must name a TextView in every row, or the cast fails.
                line.append(' ').append(((TextView) list.getChildAt(row).findViewById(id)).getText());
            }
            System.out.println(line);
        }
    }

    @Test
    public void start() {
        ReplacementBackend server = startServer();
        // Two hot scripts so the home list has rows to print.
        server.addDefaultScript("每日签到", "微信", "每天自动签到领积分", "", "1001_1700000000001");
        server.addDefaultScript("直播点赞", "抖音", "连续点赞", "", "1001_1700000000002");
        System.out.println("replacement server: " + server.baseUrl());

        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // The splash screen shows the consent dialog under the tag "PrivacyPolicy", which is how
        // it is found here.
        PrivacyPolicyFragment consent = (PrivacyPolicyFragment) splash.getSupportFragmentManager().findFragmentByTag("PrivacyPolicy");
        System.out.println("privacy consent shown, accepted");
        consent.getDialog().findViewById(R.id.tv_privacyConfirm).performClick();

        // Accepting consent starts the home screen; that intent is replayed into a new
        // MainActivity.
        Intent home = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView hot = main.findViewById(R.id.main_default_script_list);
        // The hot list gets its adapter only once the server's reply has been handled.
        waitUntil(() -> hot.getAdapter() != null);
        System.out.println("home screen: " + main.getClass().getSimpleName());
        print("我的脚本", main.findViewById(R.id.main_script_list), R.id.title);
        print("热门脚本", hot, R.id.script_title, R.id.using_app);
        server.stop();
    }
}
