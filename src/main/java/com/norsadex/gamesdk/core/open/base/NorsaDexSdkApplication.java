/*
 * Application subclass that relays process-wide lifecycle events to the singleton NorsaDexHandler,
 * so SDK code receives them without the game overriding each callback.
 */
package com.norsadex.gamesdk.core.open.base;

import android.content.Context;
import android.content.res.Configuration;

import com.sum.wsdk.WSdkApplication;
import com.norsadex.gamesdk.core.handler.NorsaDexHandler;

/**
 * Every lifecycle callback lets the parent handle it first, then forwards the same event to the
 * shared NorsaDexHandler instance.
 */
public class NorsaDexSdkApplication extends WSdkApplication {

    /**
     * Android instantiates the Application class reflectively, which needs this public no-argument
     * constructor.
     */
    public NorsaDexSdkApplication() {
        super();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs after the parent attaches the base context, so the handler receives a usable
        // Context; this precedes onCreate.
        NorsaDexHandler.getInstance().onAppAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NorsaDexHandler.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android normally never calls onTerminate on real devices, so cleanup here may not run.
        NorsaDexHandler.getInstance().onAppTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        NorsaDexHandler.getInstance().onAppConfigurationChanged(configuration);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        NorsaDexHandler.getInstance().onAppLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is forwarded unchanged.
        NorsaDexHandler.getInstance().onAppTrimMemory(level);
    }

    // The argument is ignored; the parent always receives 0.
    public NorsaDexSdkApplication(int flag) {
        super(0);
    }
}
