package com.torsatra.shudaxia.wxapi;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.MainActivity;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ReplacementBackend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private ReplacementBackend server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = startServer();
        WXAPIFactory.lastRequest = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_import_script_btn).performClick();
        assertTrue(main.loginPopup.isShowing());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String userRowText(int id) {
        RecyclerView drawer = main.findViewById(R.id.main_menu_script_list);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1080, 5000);
        return ((TextView) drawer.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void weChatSignInEndsWithTheServersAccountInTheDrawer() {
        View popup = main.loginPopup.getContentView();
        popup.findViewById(R.id.agree_row).performClick();
        popup.findViewById(R.id.login_use_wx).performClick();
        assertTrue(WXAPIFactory.lastRequest instanceof SendAuth.Req);

        signIn(server, "wx-code-1");
        main.findViewById(R.id.main_menu_profile_btn).performClick();
        waitUntil(() -> main.tipsAdapter.tips != null);
        assertEquals("微信用户1001", userRowText(R.id.nickname));
        assertEquals("有效期至：" + LocalDate.now().plusDays(3) + " ", userRowText(R.id.vip_expire_text));
    }

    @Test
    public void withTheAgreementUntickedNothingIsSent() {
        main.loginPopup.getContentView().findViewById(R.id.login_use_wx).performClick();
        assertNull(WXAPIFactory.lastRequest);
        assertEquals("请先勾选同意《隐私政策》《用户协议》", ShadowToast.getTextOfLatestToast());
    }
}
