// Stand-in for the Tencent qcload player SDK (com.tencent.qcload.playersdk): only the members this app calls.
package com.tencent.qcload.playersdk.util;

/** Hears the player's state changes (the VideoRootFrame.STATE_* values) and errors it cannot recover from. */
public interface PlayerListener {
    void onStateChanged(int state);

    void onError(Exception e);
}
