package com._65.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;

import com.norsadex.gamesdk.core.open.base.NorsaDexSdkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NorsaDexSdkApplicationTest {

    @Test
    public void theManifestsApplicationHandsEveryEventToTheHandler() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NorsaDexSdkApplication);
        Configuration configuration = new Configuration();
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(configuration);
        app.onLowMemory();
        app.onTrimMemory(Application.TRIM_MEMORY_RUNNING_LOW);
        app.onTerminate();

        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NorsaDexHandler")) {
            events.add(item.msg);
        }
        assertEquals("[onAppAttachBaseContext " + NorsaDexSdkApplication.class.getName() + ", onAppCreate, "
                + "onAppConfigurationChanged 2, onAppLowMemory, onAppTrimMemory 10, onAppTerminate]", events.toString());
    }
}
