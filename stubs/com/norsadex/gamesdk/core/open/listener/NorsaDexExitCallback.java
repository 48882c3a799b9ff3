// Stand-in for NorsaDex's exit-dialog callback.
package com.norsadex.gamesdk.core.open.listener;

public interface NorsaDexExitCallback {

    void onExitConfirm();

    void onExitCancel();
}
