package com.torsatra.shudaxia.wxapi;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.MainActivity;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.dialog.TipDialog;
import backend.ReplacementBackend;

/** From the home screen: WeChat sign-in, the drawer's account row and an expired token, the trial welcome, log out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private ReplacementBackend server;
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void setUp() {
        server = startServer();
        // A static field that outlives a test. It is cleared so the null check in
        // withTheAgreementUntickedNothingIsSent sees only this test's requests.
        WXAPIFactory.lastRequest = null;
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // Not signed in, the import button opens the login popup, which every test starts from.
        main.findViewById(R.id.main_import_script_btn).performClick();
        assertTrue(main.loginPopup.isShowing());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View drawerRow(int position) {
        RecyclerView drawer = main.findViewById(R.id.main_menu_script_list);
        // Rows exist only after layout, so measure and layout come before getChildAt.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1080, 5000);
        return drawer.getChildAt(position);
    }

    private String userRowText(int id) {
        return ((TextView) drawerRow(0).findViewById(id)).getText().toString();
    }

    private void openDrawer() {
        main.findViewById(R.id.main_menu_profile_btn).performClick();
        // The drawer's tips arrive asynchronously, so the rows are read only once they are set.
        waitUntil(() -> main.tipsAdapter.tips != null);
    }

    @Test
    public void weChatSignInEndsWithTheServersAccountInTheDrawer() {
        View popup = main.loginPopup.getContentView();
        // The agreement must be ticked first; without it, the WeChat button sends nothing (next
        // test).
        popup.findViewById(R.id.agree_row).performClick();
        popup.findViewById(R.id.login_use_wx).performClick();
        assertTrue(WXAPIFactory.lastRequest instanceof SendAuth.Req);

        signIn(server, "wx-code-1");
        openDrawer();
        // The server is fresh per test, so this first user gets uid 1001. The expiry is today plus
        // the 3 trial days, with a trailing space.
        assertEquals("微信用户1001", userRowText(R.id.nickname));
        assertEquals("有效期至：" + LocalDate.now().plusDays(3) + " ", userRowText(R.id.vip_expire_text));
    }

    @Test
    public void withTheAgreementUntickedNothingIsSent() {
        main.loginPopup.getContentView().findViewById(R.id.login_use_wx).performClick();
        assertNull(WXAPIFactory.lastRequest);
        assertEquals("请先勾选同意《隐私政策》《用户协议》", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredTokenShowsTipDialogAndClearsTheSignIn() {
        signIn(server, "c4");
        // Only the server forgets the token. The app has to notice the 401 on its next call and
        // clear its own sign-in.
        server.revokeTokens();
        main.findViewById(R.id.main_menu_profile_btn).performClick();
        waitUntil(() -> TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization")));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TipDialog));
        assertEquals("", MMKV.defaultMMKV().decodeString("Nickname"));
        assertFalse(MMKV.defaultMMKV().decodeBool("EffectivePlace", true));
    }

    @Test
    public void aNewAccountsTrialWelcomeShowsItsDaysUntilIKnow() {
        signIn(server, "c6");
        // Pausing and resuming brings up the trial dialog for an account the server reports as
        // just created.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog trial = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("receiveVipDialog")).getDialog();
        assertEquals("恭喜你获得3天", ((TextView) trial.findViewById(R.id.tv_trialWelfare)).getText().toString());
        assertEquals("有效期至：" + LocalDate.now().plusDays(3) + " ",
                ((TextView) trial.findViewById(R.id.tv_expiresTime)).getText().toString());

        trial.findViewById(R.id.tv_traLiKnow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MMKV.defaultMMKV().decodeBool("RecentlyCreated", true));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("receiveVipDialog"));
    }

    @Test
    public void logOutInTheDrawerClearsTheSignIn() {
        signIn(server, "c13");
        openDrawer();
        // Row 7 is the log-out row, shown only while signed in.
        assertEquals(View.VISIBLE, drawerRow(7).getVisibility());

        drawerRow(7).performClick();
        waitUntil(() -> TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization")));
        assertFalse(MMKV.defaultMMKV().decodeBool("IsLogin", true));
        assertEquals("点击登录", userRowText(R.id.nickname));
        assertEquals(View.GONE, drawerRow(7).getVisibility());
    }
}
