/*
 * Checks that the manifest's application is a NorsaDexSdkApplication and that it passes every
 * application event to its handler. It reads what the handler logs under the tag NorsaDexHandler.
 * Attach and create happen when Robolectric starts the app, and the test then fires a
 * configuration change, low memory, trim memory and terminate.
 */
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

        // The 2 and 10 are the values of ORIENTATION_LANDSCAPE and TRIM_MEMORY_RUNNING_LOW, which
        // the handler logs as numbers.
        assertEquals("[onAppAttachBaseContext " + NorsaDexSdkApplication.class.getName() + ", onAppCreate, "
                + "onAppConfigurationChanged 2, onAppLowMemory, onAppTrimMemory 10, onAppTerminate]", GameSetup.logs("NorsaDexHandler").toString());
    }
}
