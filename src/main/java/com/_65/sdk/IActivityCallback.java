/*
 * Lets a channel adapter receive the game activity's lifecycle events. _65SDK forwards each of its
 * own lifecycle calls to the single registered callback and adds the activity it was given in
 * init. Each method mirrors the Activity callback of the same name.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle events, handed on by _65SDK to the adapter that registered.
 */
public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void onCreate(Bundle savedInstanceState, Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent intent, Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig, Activity activity);
}
