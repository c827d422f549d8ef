/*
 * Callback contract for telling a listener that video playback has entered or left fullscreen.
 */
package com.galnovio;

public interface VideoFullScreenListener {
    void enterFullscreen();

    void leaveFullscreen();
}
