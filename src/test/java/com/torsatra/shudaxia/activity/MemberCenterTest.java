package com.torsatra.shudaxia.activity;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.lzy.okgo.model.Response;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.PayData;
import com.torsatra.shudaxia.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.callback.PayModeCallback;
import app.dialog.LogoutDialog;
import app.ui.adapter.PlaceAdapter;
import app.dialog.VipSuccessDialog;
import backend.ReplacementBackend;

/**
 * Each test starts its own replacement server and signs in as "member-code", so every test begins
 * from the same account state.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {
    private ReplacementBackend server;

    @Before
    public void setUp() {
        server = startServer();
        signIn(server, "member-code");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A RecyclerView under Robolectric has no children until it is measured and laid out. The 1080
     * by 5000 box is tall enough to attach every row, so the index is the row's position.
     */
    private static View row(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(row);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the member centre from the home screen's VIP badge and waits for its lists. */
    private static MemberCenterActivity openMemberCenter() {
        return openMemberCenter(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Waits until the place list, the goods list and the pay mode have all arrived. Tests that
     * press the pay button straight after opening rely on this wait.
     */
    private static MemberCenterActivity openMemberCenter(MainActivity main) {
        main.findViewById(R.id.main_menu_profile_vip_badge).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
        RecyclerView goods = center.findViewById(R.id.price_recycler_view);
        waitUntil(() -> center.placeAdapter != null && goods.getAdapter() != null && center.payMode != null);
        return center;
    }

    /** WeChat hands its pay result back to the app's WXPayEntryActivity. */
    private static void wechatReturns(int errCode) {
        // These are the extras WeChat delivers to the entry activity. An errCode of 0 is WeChat's
        // success code.
        Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, PayReq.TYPE).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    /**
     * WeChat's success alone must not grant anything. After the first return the server still
     * holds the order unpaid, so no dialog shows, the stored expiry stays the same and the row
     * reads unpaid. Only after markOrderPaid does a second return bring the dialog and a new
     * expiry.
     */
    @Test
    public void anOrderPaysOnlyOnceTheServerHasItPaid() {
        String expiry = MMKV.defaultMMKV().decodeString("ExpiresTime");
        MemberCenterActivity center = openMemberCenter();
        assertEquals("立即续费", center.payButton.getText().toString());
        row(center.findViewById(R.id.price_recycler_view), 1).performClick();
        center.payButton.performClick();
        waitUntil(() -> center.orderNumber != null);
        // The prepay request carries the order number just created, which ties the WeChat request
        // to this order.
        assertTrue(((PayReq) WXAPIFactory.lastRequest).prepayId.contains(center.orderNumber));

        RecyclerView orders = center.findViewById(R.id.order);
        PlaceAdapter places = center.placeAdapter;
        wechatReturns(0);
        // A new PlaceAdapter instance shows that the centre reloaded after the return. Comparing
        // against the old reference keeps the checks from reading the list before the reload.
        waitUntil(() -> center.placeAdapter != places && orders.getAdapter().getItemCount() == 1);
        assertNull(center.getSupportFragmentManager().findFragmentByTag("receiveVipDialog"));
        assertEquals(expiry, MMKV.defaultMMKV().decodeString("ExpiresTime"));
        assertEquals("未支付", text(row(orders, 0), R.id.order_status));

        server.markOrderPaid(center.orderNumber);
        wechatReturns(0);
        waitUntil(() -> center.getSupportFragmentManager().findFragmentByTag("receiveVipDialog") != null
                && !expiry.equals(MMKV.defaultMMKV().decodeString("ExpiresTime")));
        VipSuccessDialog dialog = (VipSuccessDialog) center.getSupportFragmentManager().findFragmentByTag("receiveVipDialog");
        assertEquals("有效期至：" + MMKV.defaultMMKV().decodeString("ExpiresTime"),
                text(dialog.getDialog().getWindow().getDecorView(), R.id.tv_expire_time));
        // The order status updates after the dialog appears, so the test waits for it instead of
        // asserting it at once.
        waitUntil(() -> "交易成功".equals(text(row(orders, 0), R.id.order_status)));
    }

    @Test
    public void aWholePriceKeepsItsLastZero() {
        // Trimming trailing zeros from a whole price would turn 60 into "6" and 90 into "9". Row 1
        // pins the whole-number case.
        View quarter = row(openMemberCenter().findViewById(R.id.price_recycler_view), 1);
        assertEquals("60", text(quarter, R.id.price));
        assertEquals("原价¥90", text(quarter, R.id.originPrice));
    }

    /** Only the account refresh of the home screen's resume asks for place/info; the badge asks nothing more. */
    @Test
    public void theVipBadgeOpensOnlyTheMemberCenter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMemberCenter(main);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ImportScriptDialog"));
        assertEquals(1, server.requests().stream().filter(r -> r.path.endsWith("/place/info")).count());
    }

    /** Another phone signs in to the same account, as WeChat sign-in would from its own app. */
    private void otherPhoneSignsIn(String code) throws Exception {
        // This is a plain OkHttp client outside the app's own request setup. Its "other-phone"
        // device id makes the server count a second device on the account.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().header("device-id", "other-phone")
                .url(server.baseUrl() + "/api/app/v2/user/wechat/login")
                .post(new okhttp3.FormBody.Builder().add("code", code).build()).build()).execute().close();
    }

    private static DeviceManagementActivity openDevices(MemberCenterActivity center) {
        center.findViewById(R.id.current_equipment).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        DeviceManagementActivity devices = Robolectric.buildActivity(DeviceManagementActivity.class, intent).setup().get();
        waitUntil(() -> devices.placeAdapter != null);
        return devices;
    }

    /**
     * Adding a slot closes device management and switches the pay button's label. Paying for the
     * slot and signing in a second phone fills the slots to 2/2. Logging out row 1 frees one slot,
     * hides that row's exit button and leaves row 0's visible.
     */
    @Test
    public void aSlotAddedForAnotherPhoneIsFreedByLoggingThatPhoneOut() throws Exception {
        MemberCenterActivity center = openMemberCenter();
        DeviceManagementActivity devices = openDevices(center);
        devices.findViewById(R.id.btn_add_device).performClick();
        assertTrue(devices.isFinishing());
        assertEquals("立即开通", center.payButton.getText().toString());
        center.payButton.performClick();
        waitUntil(() -> center.orderNumber != null);
        server.markOrderPaid(center.orderNumber);
        otherPhoneSignsIn("member-code");

        DeviceManagementActivity again = openDevices(center);
        TextView busy = again.findViewById(R.id.tv_busy_count);
        assertEquals("当前在线设备数「2/2」", busy.getText().toString());
        RecyclerView list = again.findViewById(R.id.device_list);
        row(list, 1).findViewById(R.id.device_exit_out).performClick();
        // DialogFragment.show commits its transaction on the main looper, so the looper must be
        // idled before findFragmentByTag can see the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LogoutDialog dialog = (LogoutDialog) again.getSupportFragmentManager().findFragmentByTag("ExitTipDialog");
        dialog.getDialog().findViewById(R.id.logout_confirm_yes).performClick();
        waitUntil(() -> busy.getText().toString().equals("当前在线设备数「1/2」"));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.device_exit_out).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.device_exit_out).getVisibility());
    }

    /**
     * A later pay-mode response with an empty list must leave the mode loaded on opening, "1", in
     * place.
     */
    @Test
    public void anEmptyPayModeListKeepsThePayModeItHas() {
        MemberCenterActivity center = openMemberCenter();
        BaseResult<List<PayData>> none = new BaseResult<>();
        none.code = 200;
        none.data = new ArrayList<>();
        // Calls the callback directly with code 200 and an empty list, with no server round trip.
        new PayModeCallback(center).onSuccess(Response.success(none, null));
        assertEquals("1", center.payMode);
    }

    @Test
    public void aRowBoundAgainToAnotherSlotDropsTheBadgesOfTheFirst() {
        MemberCenterActivity center = openMemberCenter();
        openDevices(center).findViewById(R.id.btn_add_device).performClick();
        center.payButton.performClick();
        waitUntil(() -> center.orderNumber != null);
        server.markOrderPaid(center.orderNumber);

        MemberCenterActivity again = openMemberCenter();
        RecyclerView list = again.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder current = list.getChildViewHolder(row(list, 0));
        assertEquals(View.VISIBLE, current.itemView.findViewById(R.id.currentBadge).getVisibility());
        // Binding the same holder to position 1 reuses its view. A badge made visible for slot 0
        // has to be reset, or it would show on the wrong slot.
        again.placeAdapter.bindViewHolder(current, 1); // as the list does when a scrolled-off row comes back for another slot
        assertEquals(View.GONE, current.itemView.findViewById(R.id.currentBadge).getVisibility());
    }
}
