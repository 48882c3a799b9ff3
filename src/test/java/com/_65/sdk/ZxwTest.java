package com._65.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com._65.sdk.utils.SharedPreferencesHelper;
import com._65.server.GameServerStub;
import com.kyzh.sdk2.init.KyzhLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ZxwTest {

    private GameSetup game;
    /**
     * The singleton carries over from one test to the next, and setUp initialises it again before
     * each one.
     */
    private final zxwSDK zxw = zxwSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        game = new GameSetup();
        zxw.initSDK(game.activity, _65SDK.getInstance().getSDKParams());
    }

    private void login() throws InterruptedException {
        // Passes "4 login success" to game.call as the expected result. That is the later of the
        // two login reports; the first is "4 zxw login success".
        game.call(() -> zxw.login(game.activity), "4 login success");
    }

    private static UserExtraData role(int dataType, String roleId, int serverID, String serverIDStr) {
        UserExtraData data = new UserExtraData();
        data.setDataType(dataType);
        data.setRoleID(roleId);
        data.setRoleName("hero");
        data.setRoleLevel("3");
        data.setServerID(serverID);
        data.setServerIDStr(serverIDStr);
        data.setServerName("s1");
        return data;
    }

    private static PayParams order(String orderId) {
        PayParams params = new PayParams();
        params.setOrderID(orderId);
        params.setProductName("gems");
        params.setPrice(600);
        params.setExtension("ext");
        return params;
    }

    @Test
    public void initReportsSuccessAndTheSdkSwitchButtonReportsSwitch() {
        // Neither listener is registered in this test, so both "35 switch" results prove that
        // initSDK set the account listener and the small-account listener.
        KyzhLib.switchAccount(false);
        KyzhLib.switchAccount(true);
        assertEquals("[1 init success, 35 switch, 35 switch]", game.results.toString());
    }

    @Test
    public void initWithAnEmptyAppIdFailsAndLoginThenFails() throws Exception {
        Properties properties = new Properties();
        properties.load(game.activity.getAssets().open(_65SDK.CONFIG));
        properties.setProperty("AppID", "");
        zxw.initSDK(game.activity, new SDKParams(properties));
        zxw.login(game.activity);
        assertEquals("[1 init success, 2 init failed, 5 zxw login failed]", game.results.toString());
    }

    @Test
    public void loginReportsAtOnceThenStoresTheServerUid() throws Exception {
        zxw.login(game.activity);
        assertEquals("[1 init success, 4 zxw login success]", game.results.toString());
        // The server's uid comes back asynchronously, after the immediate "4 zxw login success".
        GameSetup.await(() -> game.results.contains("4 login success"));
        String uid = zxw.get65Uid();
        // The server stub issues uids as "65" followed by 100000 plus the number of uids issued so
        // far.
        assertTrue(uid.startsWith("65"));
        assertEquals(uid, SharedPreferencesHelper.getInstance().getUserUId(game.activity));
        assertFalse(SharedPreferencesHelper.getInstance().getUserChannelId(game.activity).isEmpty());
    }

    @Test
    public void submitExtraDataPostsRoleAndPushesOnlyTypesTwoToFive() throws Exception {
        String roleId = "r-" + UUID.randomUUID();
        zxw.submitExtraData(role(1, roleId, 0, "s-7"));
        GameSetup.await(() -> roleId.equals(GameServerStub.lastForm("/api/role.php").get("roleid")));
        // Type 1 reaches the server's role form but pushes nothing to KyzhLib.
        assertEquals("[]", GameSetup.logs("KyzhLib").toString());

        zxw.submitExtraData(role(3, roleId, 0, "s-7"));
        zxw.submitExtraData(role(5, roleId, 12, null));
        zxw.submitExtraData(role(2, roleId, 0, ""));
        // The server id sent is serverIDStr when it is non-empty ("s-7"). With null it is serverID
        // (12). An empty string with serverID 0 gives 3614. The role level is "3" and the vip
        // field is "0".
        assertEquals("[pushRoleInfo hero " + roleId + " 3 0 s-7 s1, pushRoleInfo hero " + roleId + " 3 0 12 s1, "
                + "pushRoleInfo hero " + roleId + " 3 0 3614 s1]", GameSetup.logs("KyzhLib").toString());
    }

    @Test
    public void payCreatesOrderThenStartsKyzhPayWithCachedRole() throws Exception {
        login();
        String roleId = "r-" + UUID.randomUUID();
        zxw.submitExtraData(role(1, roleId, 0, "s-7"));
        String orderId = "o-" + UUID.randomUUID();
        game.call(() -> zxw.pay(game.activity, order(orderId)), "11 zxw pay failed");
        assertEquals(orderId, GameServerStub.lastForm("/api/zxw/1.0/create_order.php").get("orderId"));
        String channelId = SharedPreferencesHelper.getInstance().getUserChannelId(game.activity);
        // The server id and role id come from the role cached by submitExtraData above. The
        // extension is the stored channel id, then "__", then the order's extension.
        assertEquals("[startPay " + orderId + " s-7 600 " + roleId + " " + channelId + "__ext]", GameSetup.logs("KyzhLib").toString());

        // The paid flag is static in KyzhLib, so the finally block resets it to keep it out of
        // other tests.
        KyzhLib.setPaid(true);
        try {
            game.call(() -> zxw.pay(game.activity, order("o-" + UUID.randomUUID())), "10 zxw pay success");
        } finally {
            KyzhLib.setPaid(false);
        }
    }

    @Test
    public void payIsRefusedBeforeLoginAndForARepeatedOrder() throws Exception {
        // Pay before any login only shows a toast.
        zxw.pay(game.activity, order("o-" + UUID.randomUUID()));
        GameSetup.await(() -> "当前已经禁止支付,请联系客服".equals(ShadowToast.getTextOfLatestToast()));

        login();
        String orderId = "o-" + UUID.randomUUID();
        game.call(() -> zxw.pay(game.activity, order(orderId)), "11 zxw pay failed");
        // The server accepts each order id once, so reusing orderId makes create_order fail with a
        // toast and no second "11" result.
        zxw.pay(game.activity, order(orderId));
        GameSetup.await(() -> "创建订单失败,请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, game.results.stream().filter(r -> r.startsWith("11 ")).count());
    }

    @Test
    public void logoutReportsOnlyWhenAUserIsIn() throws Exception {
        login();
        zxw.logout(game.activity);
        // With no user logged in, KyzhLib's logOut calls error, so this second call adds no "8
        // logout".
        zxw.logout(game.activity);
        assertEquals(1, game.results.stream().filter(r -> r.equals("8 logout")).count());
    }

    @Test
    public void switchLoginRegistersTheChangeAccountListener() {
        // Clears the listener that initSDK registered, so that any "35 switch" here must come from
        // switchLogin.
        KyzhLib.setChangeAmountListener(null);
        zxw.switchLogin();
        KyzhLib.switchAccount(false);
        assertEquals("[1 init success, 35 switch]", game.results.toString());
    }

    @Test
    public void exitConfirmFinishesAndCancelDismisses() {
        zxw.exit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出游戏!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted to the main looper by the click before dismissal and finishing are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.activity.isFinishing());

        // A new dialog is shown for each exit call, so the latest dialog here is the second one.
        zxw.exit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.activity.isFinishing());
    }
}
