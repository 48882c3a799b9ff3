/*
 * Plays one channel's flow end to end inside a Robolectric activity and prints each result the
 * game listener receives. The channel comes from the system property channel, and anything other
 * than "zxw" runs the taibaiyou path. First _65SDK.init reads the config asset, and then
 * GameServerStub starts on the port named in the config's loginUrl. The zxw path drives the zxwSDK
 * adapter directly, while the taibaiyou path builds a taibaiyouUser and pays through taibaiyouSDK.
 * Every call goes through step(), which idles the main looper so that ReqTask replies posted there
 * are handled before the next step starts.
 */
package com._65.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com._65.sdk.PayParams;
import com._65.sdk.UserExtraData;
import com._65.sdk._65SDK;
import com._65.sdk.taibaiyouSDK;
import com._65.sdk.taibaiyouUser;
import com._65.sdk.zxwSDK;
import com._65.server.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.UUID;

/**
 * The example start: plays a game's part for the channel named by -Dchannel (taibaiyou or zxw)
 * and prints what comes back. README gives the command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Assigned inside the init step's lambda so that the later lambdas can reach it. It is a field
     * because a lambda cannot assign a captured local.
     */
    private taibaiyouUser user;

    @Test
    public void play() throws Exception {
        // With no -Dchannel the value is "taibaiyou". Any value except the exact string "zxw" also
        // takes the taibaiyou branch.
        String channel = System.getProperty("channel", "taibaiyou");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        _65SDK sdk = _65SDK.getInstance();
        sdk.init(activity);
        // The server must listen on the same port that the config's loginUrl names, so the port is
        // parsed from that URL. init must run first, because getSDKParams is null until it does.
        GameServerStub.start(new URL(sdk.getSDKParams().getString("loginUrl")).getPort());
        // Results are printed as they arrive on the main looper, so each one shows up under the
        // step that was running when the looper was idled.
        sdk.setSDKListener((code, msg) -> System.out.println("  result " + code + " " + msg));

        UserExtraData role = new UserExtraData();
        // Type 2 is one of the event types the channels map; TaibaiyouTest shows taibaiyou
        // reporting it as event "2".
        role.setDataType(2);
        role.setRoleID("1");
        role.setRoleName("hero");
        role.setRoleLevel("10");
        role.setServerName("s1");
        PayParams order = new PayParams();
        // A fresh id on each run, because TaibaiyouTest shows the taibaiyou path refusing an order
        // id it has already created.
        order.setOrderID(UUID.randomUUID().toString());
        order.setProductName("60 gems");
        order.setPrice(600);
        order.setExtension("example");

        System.out.println("channel " + channel);
        if (channel.equals("zxw")) {
            zxwSDK zxw = zxwSDK.getInstance();
            step("init", () -> zxw.initSDK(activity, sdk.getSDKParams()));
            step("login", () -> zxw.login(activity));
            step("submit role data", () -> zxw.submitExtraData(role));
            step("pay", () -> zxw.pay(activity, order));
            step("logout", () -> zxw.logout(activity));
            step("exit", zxw::exit);
        } else {
            step("init", () -> user = new taibaiyouUser(activity));
            step("login", () -> user.login());
            step("submit role data", () -> user.submitExtraData(role));
            step("pay", () -> taibaiyouSDK.getInstance().pay(activity, order));
            step("logout", () -> user.logout());
            step("exit", () -> user.exit());
        }
        // Reports whether the last dialog Robolectric recorded, which is expected to be the exit
        // confirmation, is still open after the exit step.
        System.out.println("  exit dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
    }

    /** Makes the call, then runs the main looper for a second so that the server's replies arrive. */
    private static void step(String name, Runnable call) throws InterruptedException {
        System.out.println(name);
        call.run();
        // 50 rounds of 20 ms come to about one second. A reply that arrives later is handled in a
        // later step's idling, or never.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
