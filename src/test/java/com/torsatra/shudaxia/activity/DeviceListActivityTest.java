package com.torsatra.shudaxia.activity;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.adapter.PlaceListAdapter;
import backend.ReplacementBackend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A sign-in that finds every slot busy on other devices goes through the device list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private ReplacementBackend server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Another phone's call to the server; returns its token. */
    private String otherPhone(String path, String code, String token) throws Exception {
        // Sent with its own device-id, so this phone's sign-in occupies the slot the app then
        // finds busy.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + "/api/app/v2/" + path)
                .header("device-id", "other-phone")
                .post(new FormBody.Builder().add("code", code).add("device_name", "Other_Phone").build());
        // Without a token this is a sign-in and the new token is read from data.grant.token; with
        // one, the given token is returned unchanged.
        if (token != null) {
            request.header("Authorization", token);
        }
        try (okhttp3.Response reply = new OkHttpClient().newCall(request.build()).execute()) {
            String body = reply.body().string();
            return token != null ? token : JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("grant").get("token").getAsString();
        }
    }

    /** Signs in from the home screen and opens the device list the sign-in started. */
    private DeviceListActivity deviceListAfterSignIn(String code, Runnable beforeListLoads) {
        // The home screen is opened first, as a sign-in starts from there.
        Robolectric.buildActivity(MainActivity.class).setup();
        signIn(server, code);
        // Every slot is busy, so the sign-in is not stored.
        assertFalse(MMKV.defaultMMKV().decodeBool("IsLogin", false));
        Intent next;
        // Skips other screens started along the way until the device list's intent.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(DeviceListActivity.class.getName()));
        // Runs after the sign-in but before the list's first load, so a change made here shows in
        // the first list.
        beforeListLoads.run();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, next).setup().get();
        // placeAdapter is set once the list reply has been handled.
        waitUntil(() -> list.placeAdapter != null);
        return list;
    }

    private static View row(DeviceListActivity list, int position) {
        RecyclerView view = list.deviceList;
        // Measured and laid out by hand so the rows exist as children that can be clicked.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 5000);
        return view.getChildAt(position);
    }

    @Test
    public void freeingTheBusySlotReloadsTheListAndPickingItSignsInOnIt() throws Exception {
        // Another phone signs in with the same code first and takes the slot.
        otherPhone("user/wechat/login", "c3", null);
        DeviceListActivity list = deviceListAfterSignIn("c3", () -> { });
        PlaceListAdapter busy = list.placeAdapter;
        assertTrue(busy.places.get(0).isIs_inline());

        // Freeing the slot asks for confirmation in "ExitTipDialog"; confirming reloads the list.
        row(list, 0).findViewById(R.id.device_exit_out).performClick();
        waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("ExitTipDialog") != null);
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("ExitTipDialog");
        dialog.getDialog().findViewById(R.id.logout_confirm_yes).performClick();
        // A new adapter instance marks the reload.
        waitUntil(() -> list.placeAdapter != busy);
        assertFalse(list.placeAdapter.places.get(0).isIs_inline());

        row(list, 0).performClick();
        row(list, 0); // the list redraws the picked row before the next tap
        list.findViewById(R.id.bind_device).performClick();
        waitUntil(list::isFinishing);
        assertTrue(MMKV.defaultMMKV().decodeBool("IsLogin", false));
        // The picked slot's id and the list's token are what get stored.
        assertEquals(list.placeAdapter.places.get(0).getPlace_id(), MMKV.defaultMMKV().decodeInt("PlaceId"));
        assertEquals(list.authorization, MMKV.defaultMMKV().decodeString("Authorization"));
    }

    @Test
    public void aSlotTakenAgainBeforeSigningInOnItGivesTheBusyToast() throws Exception {
        // The other phone's token, kept to sign it out later.
        String token = "Bearer " + otherPhone("user/wechat/login", "c3b", null);
        // The other phone signs out before the first list load, so the list shows the slot free.
        DeviceListActivity list = deviceListAfterSignIn("c3b", () -> {
            try {
                otherPhone("user/logout", "c3b", token);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(list.placeAdapter.places.get(0).isIs_inline());
        // It then takes the slot again, so the shown list is out of date when the slot is picked.
        otherPhone("user/wechat/login", "c3b", null);

        row(list, 0).performClick();
        row(list, 0); // the list redraws the picked row before the next tap
        list.findViewById(R.id.bind_device).performClick();
        waitUntil(list::isFinishing);
        // The last request recorded is the slot sign-in, carrying the picked place id.
        ReplacementBackend.Recorded login = server.requests().get(server.requests().size() - 1);
        assertEquals("/api/app/v2/place/login", login.path);
        assertEquals(String.valueOf(list.placeAdapter.places.get(0).getPlace_id()), login.form.get("place_id"));
        assertEquals("设备繁忙中，请先退出在进行登录", ShadowToast.getTextOfLatestToast());
        assertFalse(MMKV.defaultMMKV().decodeBool("IsLogin", false));
    }

    @Test
    public void anExpiredSlotLeadsToTheMemberCentre() throws Exception {
        otherPhone("user/wechat/login", "c3c", null);
        // Four days on, the slot shows a renew button.
        server.advanceDays(4);
        DeviceListActivity list = deviceListAfterSignIn("c3c", () -> { });

        View renew = row(list, 0).findViewById(R.id.renew);
        assertEquals(View.VISIBLE, renew.getVisibility());
        renew.performClick();
        Intent member = shadowOf(list).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), member.getComponent().getClassName());
        // The type 2 and the list's token are handed to the member centre.
        assertEquals(2, member.getIntExtra("type", 0));
        assertEquals(list.authorization, member.getStringExtra("Authorization"));
    }
}
