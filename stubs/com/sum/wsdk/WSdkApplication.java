// Stand-in for the NorsaDex SDK's base Application; the real one's work is not needed here.
package com.sum.wsdk;

import android.app.Application;

public class WSdkApplication extends Application {

    public WSdkApplication() {
    }

    public WSdkApplication(int flag) {
    }
}
