package com.torsatra.shudaxia.activity;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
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

import app.dialog.VipGiftDialog;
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

    /** Opens the home screen's drawer: rows 0 user, 1 service, 2 QQ, 4 feedback, 5 privacy, 6 about. */
    private static RecyclerView openDrawer(MainActivity main) {
        main.findViewById(R.id.main_menu_profile_btn).performClick();
        RecyclerView drawer = main.findViewById(R.id.main_menu_script_list);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1080, 5000);
        return drawer;
    }

    /**
     * Checks the class of the next started activity before building it, so a click that opens the
     * wrong screen fails here.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * With only the contact filled in, submitting shows the missing-description toast. Once both
     * fields are filled, they reach the server as contact and remarks.
     */
    @Test
    public void feedbackNeedsBothFieldsAndReachesTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawer(main).getChildAt(4).performClick();
        FeedBackActivity feedback = open(main, FeedBackActivity.class);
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

    @Test
    public void theGiftIsClaimedOnceAndExtendsTheExpiryTheDrawerShows() {
        server.addActivityGoods(7, "Pro会员月卡", 30);
        signIn(server, "gift-user");
        String trialEnd = MMKV.defaultMMKV().decodeString("ExpiresTime");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("FreeMembershipDialog") != null);
        VipGiftDialog gift = (VipGiftDialog) main.getSupportFragmentManager().findFragmentByTag("FreeMembershipDialog");
        // The listener is kept before the OK click so it can be fired a second time once the
        // dialog is gone.
        VipGiftDialog.GiftClickListener claim = gift.listener;
        gift.getDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("receiveVipDialog") != null);
        waitUntil(() -> !trialEnd.equals(MMKV.defaultMMKV().decodeString("ExpiresTime")));
        String giftEnd = MMKV.defaultMMKV().decodeString("ExpiresTime");
        TextView expiry = openDrawer(main).getChildAt(0).findViewById(R.id.vip_expire_text);
        // The drawer shows only the first 11 characters of the stored expiry string.
        assertEquals("有效期至：" + giftEnd.substring(0, 11), expiry.getText().toString());

        // A second claim still sends a /vip/receive request, but it must leave the stored expiry
        // unchanged.
        claim.onClick();
        waitUntil(() -> server.requests().stream().filter(r -> r.path.endsWith("/vip/receive")).count() == 2);
        // Half a second of wall time gives a late response the chance to change the expiry before
        // it is checked.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(giftEnd, MMKV.defaultMMKV().decodeString("ExpiresTime"));
    }

    @Test
    public void accountCancellationReachesTheServerAndClearsTheSignIn() {
        signIn(server, "leaving-user");
        String userId = MMKV.defaultMMKV().decodeString("UserId");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawer(main).getChildAt(6).performClick();
        AboutUsActivity about = open(main, AboutUsActivity.class);
        about.findViewById(R.id.tv_zhuxiao).performClick();
        ZhuXiaoActivity cancel = open(about, ZhuXiaoActivity.class);
        cancel.findViewById(R.id.confirm).performClick();
        waitUntil(cancel::isFinishing);
        assertEquals(userId, server.feedback().get(0).get("contact"));
        assertEquals("注销账号:点击确认注销按钮", server.feedback().get(0).get("remarks"));
        assertTrue(MMKV.defaultMMKV().decodeString("Authorization").isEmpty());
    }

    @Test
    public void aGiftDialogGivenTheGiftShowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle gift = new Bundle();
        gift.putInt("VipCount", 1);
        gift.putString("ReckonUnit", "月");
        gift.putString("PlaceName", "设备1");
        gift.putString("VipExpireTime", "2027-01-13");
        VipGiftDialog dialog = new VipGiftDialog();
        dialog.setArguments(gift);
        dialog.show(main.getSupportFragmentManager().beginTransaction(), "gift");
        waitUntil(() -> dialog.getDialog() != null);
        assertEquals("Pro会员*(1个月)", ((TextView) dialog.getDialog().findViewById(R.id.tv_pro_title)).getText().toString());
        assertEquals("设备位：设备1", ((TextView) dialog.getDialog().findViewById(R.id.tv_tip_place_name)).getText().toString());
        assertEquals("有效期至：2027-01-13", ((TextView) dialog.getDialog().findViewById(R.id.tv_expire_time)).getText().toString());
    }
}
