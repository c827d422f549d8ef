// Stand-in for the KSYun player SDK (com.ksyun.media.player): only the members this app calls.
package com.ksyun.media.player;

/** A player as its listeners and the app's KSYVideoSurface see it. */
public interface IMediaPlayer {
    int getVideoWidth();

    int getVideoHeight();

    /** Sample aspect ratio numerator; 0 when unknown. */
    int getVideoSarNum();

    /** Sample aspect ratio denominator; 0 when unknown. */
    int getVideoSarDen();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
