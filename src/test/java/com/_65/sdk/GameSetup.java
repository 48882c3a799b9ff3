package com._65.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com._65.server.GameServerStub;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a game does before it calls a channel: the 65 server stand-in on the config's port, an
 * activity, _65SDK.init and a listener that keeps each result as "code msg".
 */
public class GameSetup {

    public final List<String> results = new ArrayList<String>();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public GameSetup() throws Exception {
        _65SDK.getInstance().init(activity);
        GameServerStub.start(new URL(_65SDK.getInstance().getSDKParams().getString("loginUrl")).getPort());
        _65SDK.getInstance().setSDKListener((code, msg) -> results.add(code + " " + msg));
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The messages logged under a tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the game's call, then waits until the listener gets the result once more. */
    public void call(Runnable action, String result) throws InterruptedException {
        int before = Collections.frequency(results, result);
        action.run();
        await(() -> Collections.frequency(results, result) > before);
    }
}
