/*
 * Callback contract a video player uses to report clicks, start, end, pause, playback progress and
 * fullscreen changes to its host.
 */
package com.galnovio;

public interface VideoStateClick {
    void click();

    /**
     * 准备播放
     */
    void onVideoStart();

    /**
     * 播放结束
     */
    void onVideoOver();

    /**
     * 播放暂停
     */
    void onStatePause();

    void onprogress(int progress, long position, long duration);

    void enterFullscreen();

    void leaveFullscreen();
}
