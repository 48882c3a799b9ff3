// Stand-in for NorsaDex's application handler: it holds the application (NorsaDex's sdkInit
// needs it) and logs each application event under the tag "NorsaDexHandler".
package com.norsadex.gamesdk.core.handler;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

public class NorsaDexHandler {

    private static final NorsaDexHandler INSTANCE = new NorsaDexHandler();

    private Application application;

    public static NorsaDexHandler getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void onAppAttachBaseContext(Application application) {
        this.application = application;
        Log.i("NorsaDexHandler", "onAppAttachBaseContext " + application.getClass().getName());
    }

    public void onAppCreate(Application application) {
        Log.i("NorsaDexHandler", "onAppCreate");
    }

    public void onAppConfigurationChanged(Configuration configuration) {
        Log.i("NorsaDexHandler", "onAppConfigurationChanged " + configuration.orientation);
    }

    public void onAppLowMemory() {
        Log.i("NorsaDexHandler", "onAppLowMemory");
    }

    public void onAppTrimMemory(int level) {
        Log.i("NorsaDexHandler", "onAppTrimMemory " + level);
    }

    /** The application is gone: NorsaDex can no longer be initialised. */
    public void onAppTerminate() {
        application = null;
        Log.i("NorsaDexHandler", "onAppTerminate");
    }
}
