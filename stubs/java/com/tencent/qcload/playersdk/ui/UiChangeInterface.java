// Stand-in for the Tencent qcload player SDK (com.tencent.qcload.playersdk): only the members this app calls.
package com.tencent.qcload.playersdk.ui;

/** Called when the user taps the player's full-screen button. */
public interface UiChangeInterface {
    void OnChange();
}
