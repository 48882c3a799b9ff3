/*
 * Drives the taibaiyou channel the way a game would. It checks what reaches the game listener, the
 * forms the server received, what the NorsaDex SDK recorded, and the toasts and dialogs shown.
 * Each test begins with GameSetup, which inits _65SDK, starts the server and records results as
 * "code msg", and then constructs a taibaiyouUser. Asynchronous steps are awaited with
 * GameSetup.call or GameSetup.await, which idle the main looper until the expected result or
 * server form appears. Checks made without waiting cover calls whose effect the tests show to be
 * synchronous.
 */
package com._65.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;

import com._65.sdk.utils.SharedPreferencesHelper;
import com._65.server.GameServerStub;
import com.norsadex.gamesdk.core.open.NorsaDexSdk;
import com.norsadex.gamesdk.core.open.entity.NorsaDexPayInfo;
import com.norsadex.gamesdk.core.open.entity.NorsaDexRoleInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TaibaiyouTest {

    private GameSetup game;
    private taibaiyouUser user;

    @Before
    public void setUp() throws Exception {
        game = new GameSetup();
        // Constructing the user initialises the channel, which is why every results list starts
        // with "1 init success".
        user = new taibaiyouUser(game.activity);
    }

    /**
     * Waits for one more "4 login success". It only arrives once the server's login reply has been
     * handled on the main looper.
     */
    private void login() throws InterruptedException {
        game.call(user::login, "4 login success");
    }

    private static UserExtraData role(int dataType, int serverID, String serverIDStr, String serverName, String level) {
        UserExtraData data = new UserExtraData();
        data.setDataType(dataType);
        // A random id lets a test pick out its own role request in lastForm, apart from any
        // earlier request.
        data.setRoleID("r-" + UUID.randomUUID());
        // A Chinese name checks that non-ASCII values survive URL encoding through to the server
        // and to NorsaDex.
        data.setRoleName("张三");
        data.setRoleLevel(level);
        data.setServerID(serverID);
        data.setServerIDStr(serverIDStr);
        data.setServerName(serverName);
        return data;
    }

    private PayParams order(String orderId) {
        PayParams params = new PayParams();
        params.setOrderID(orderId);
        params.setProductId("p1");
        params.setProductName("钻石礼包");
        params.setPrice(600);
        params.setExtension("ext");
        // Set as the int 7 so the pay test can check that it arrives as "7" in the NorsaDex pay
        // role info.
        params.setRoleLevel(7);
        return params;
    }

    @Test
    public void initReplaysOnCreateAndReportsSuccess() {
        assertEquals("[1 init success]", game.results.toString());
        // onCreate appears once, replayed when init runs.
        assertEquals("[onCreate]", GameSetup.logs("NorsaDexLifecycle").toString());
    }

    @Test
    public void refusedInitGivesInitFailedAndLoginFails() {
        // Terminating the application makes the next channel init fail. The new user reports "2
        // init failed", and a login on the earlier user then reports "5" at once, without waiting.
        RuntimeEnvironment.getApplication().onTerminate();
        new taibaiyouUser(game.activity);
        user.login();
        assertEquals("[1 init success, 2 init failed, 5 taibaiyou login failed!]", game.results.toString());
    }

    @Test
    public void loginStoresTheUidTheServerIssued() throws Exception {
        login();
        // The test expects the stored channel id to equal the memId that the login data sent to
        // the server.
        String memId = new JSONObject(GameServerStub.lastForm("/api/login.php").get("data")).getString("memId");
        String uid = user.get65Uid();
        assertTrue(uid.startsWith("65"));
        assertEquals(uid, SharedPreferencesHelper.getInstance().getUserUId(game.activity));
        assertEquals(memId, SharedPreferencesHelper.getInstance().getUserChannelId(game.activity));
    }

    @Test
    public void submitExtraDataPostsRoleAndMapsEventAndServerId() throws Exception {
        NorsaDexSdk.Sdk sdk = NorsaDexSdk.getInstance().getSdk();
        UserExtraData data = role(2, 12, "x", "s1", "9");
        user.submitExtraData(data);
        // Only the role POST is awaited. The NorsaDex report is already in place when
        // submitExtraData returns.
        GameSetup.await(() -> data.getRoleID().equals(GameServerStub.lastForm("/api/role.php").get("roleid")));
        assertEquals("2", sdk.getReportedRoleInfo().getEvent());
        assertEquals("12", sdk.getReportedRoleInfo().getServerId());
        assertEquals("9", sdk.getReportedRoleInfo().getRoleLevel());

        // Pairs of dataType and the expected NorsaDex event. Each submit uses serverID 0 and an
        // empty level, so "s-7" and "0" are expected every time.
        int[][] eventsByType = {{3, 1}, {4, 3}, {5, 4}, {1, 5}};
        for (int[] pair : eventsByType) {
            user.submitExtraData(role(pair[0], 0, "s-7", "s1", ""));
            assertEquals(pair[1] + "", sdk.getReportedRoleInfo().getEvent());
            assertEquals("s-7", sdk.getReportedRoleInfo().getServerId());
            assertEquals("0", sdk.getReportedRoleInfo().getRoleLevel());
        }
        user.submitExtraData(role(2, 0, null, "s1", "9"));
        // serverID 0 with a null serverIDStr gives the fixed id "3614".
        assertEquals("3614", sdk.getReportedRoleInfo().getServerId());

        // A null server name makes submitExtraData fail. The same role-info object remains
        // (assertSame), and the error is logged under taibaiyouSDK.
        NorsaDexRoleInfo before = sdk.getReportedRoleInfo();
        user.submitExtraData(role(2, 0, "", null, "9"));
        assertSame(before, sdk.getReportedRoleInfo());
        assertTrue(GameSetup.logs("taibaiyouSDK").stream()
                .anyMatch(msg -> msg.startsWith("太白游submitExtraData error")));
    }

    @Test
    public void payCreatesOrderThenNorsaDexAnswersUnpaidOrPaid() throws Exception {
        login();
        UserExtraData data = role(2, 0, "s-9", "一区", "5");
        user.submitExtraData(data);
        String orderId = "o-" + UUID.randomUUID();
        // NorsaDex answers unpaid by default, so the flow sends the create-order request and then
        // ends in "11 pay failed!".
        game.call(() -> taibaiyouSDK.getInstance().pay(game.activity, order(orderId)), "11 pay failed!");

        Map<String, String> form = GameServerStub.lastForm("/api/taibaiyou/1.0/create_order.php");
        String channelId = SharedPreferencesHelper.getInstance().getUserChannelId(game.activity);
        assertEquals(orderId, form.get("orderId"));
        assertEquals("钻石礼包", form.get("productName"));
        assertEquals(channelId + "__ext", form.get("other"));
        // The server id and name come from the last submitted role data, because order() sets
        // neither.
        assertEquals("s-9", form.get("serverid"));
        assertEquals("一区", form.get("servername"));
        assertEquals(data.getRoleID(), form.get("roleid"));
        NorsaDexPayInfo payInfo = NorsaDexSdk.getInstance().getSdk().getPayInfo();
        assertEquals(orderId, payInfo.getCpOrderId());
        assertEquals(channelId + "__ext", payInfo.getExtString());
        assertEquals("7", payInfo.getRoleInfo().getRoleLevel());

        // Reset in finally so the NorsaDex singleton is not left paid if the call times out.
        NorsaDexSdk.getInstance().getSdk().setPaid(true);
        try {
            game.call(() -> taibaiyouSDK.getInstance().pay(game.activity, order("o-" + UUID.randomUUID())),
                    "10 pay success");
        } finally {
            NorsaDexSdk.getInstance().getSdk().setPaid(false);
        }
    }

    @Test
    public void payIsRefusedBeforeLoginAndForARepeatedOrder() throws Exception {
        // Before login, pay is refused with a toast and no listener result, which is why only one
        // "11" result is counted at the end.
        taibaiyouSDK.getInstance().pay(game.activity, order("o-" + UUID.randomUUID()));
        GameSetup.await(() -> "当前已经禁止支付,请联系客服".equals(ShadowToast.getTextOfLatestToast()));

        login();
        String orderId = "o-" + UUID.randomUUID();
        game.call(() -> taibaiyouSDK.getInstance().pay(game.activity, order(orderId)), "11 pay failed!");
        // The same order id a second time is refused with a toast and gives no second "11" result.
        taibaiyouSDK.getInstance().pay(game.activity, order(orderId));
        GameSetup.await(() -> "创建订单失败,请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, game.results.stream().filter(r -> r.startsWith("11 ")).count());
    }

    @Test
    public void logoutAndSwitchLoginReportLogoutThenSwitch() throws Exception {
        login();
        user.logout();
        login();
        user.switchLogin();
        // logout and switchLogin each report "8 logout" followed by "35 switch" with no waiting.
        // The second login shows that logging in works again after logout.
        assertEquals("[1 init success, 4 login success, 8 logout, 35 switch, 4 login success, 8 logout, 35 switch]",
                game.results.toString());
    }

    @Test
    public void exitConfirmFinishesAndCancelKeepsTheActivity() {
        user.exit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves the activity running, and the positive one finishes it.
        // idle() lets the work posted by the click run before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.activity.isFinishing());

        user.exit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void activityEventsReachNorsaDexExceptBackPressed() {
        _65SDK sdk = _65SDK.getInstance();
        // The onCreate from init and this explicit call give two entries. onBackPressed is
        // forwarded but is the one event missing from the log.
        sdk.onCreate(null);
        sdk.onStart();
        sdk.onRestart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onNewIntent(null);
        sdk.onActivityResult(1, 2, null);
        sdk.onConfigurationChanged(new Configuration());
        sdk.onBackPressed();
        sdk.onDestroy();
        assertEquals("[onCreate, onCreate, onStart, onRestart, onResume, onPause, onStop, onNewIntent, "
                + "onActivityResult, onConfigurationChanged, onDestroy]", GameSetup.logs("NorsaDexLifecycle").toString());
    }

    @Test
    public void onlyLoginLogoutAndSubmitExtraDataAreSupported() {
        // Only these three names are supported. exit and switchLogin answer false even though
        // taibaiyouUser implements them.
        assertTrue(user.isSupportMethod("login"));
        assertTrue(user.isSupportMethod("logout"));
        assertTrue(user.isSupportMethod("submitExtraData"));
        assertFalse(user.isSupportMethod("exit"));
        assertFalse(user.isSupportMethod("switchLogin"));
    }
}
