/*
 * Requests and gives up audio focus through the system AudioManager. On Android O and later it
 * builds an AudioFocusRequest; earlier versions use the listener-and-stream call. The focus-change
 * listener ignores every change, so a focus loss does not pause or duck anything here.
 */
package com.calberia.nntv.help;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/**
 * 音频焦点
 */
public class AudioAndFocusManager {


    private static final String TAG = "AudioAndFocusManager";

    private AudioManager mAudioManager;


    public AudioAndFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Empty body: focus gains and losses are received but cause no action.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
    };

    public void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusChangeListener)
                    .build();
            int res = mAudioManager.requestAudioFocus(request);
            // The grant result is only logged; callers get no return value telling them whether
            // focus was granted.
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {//判断是否正确请求到音频焦点
                Log.e(TAG, "res=true");
            }
        } else {
            if (audioFocusChangeListener != null) {
                int result = mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                Log.e(TAG, "requestAudioFocus result=" + (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result));
            }
        }
    }


    public void abandonAudioFocus() {
        if (audioFocusChangeListener != null) {
            // Gives up focus using the same listener object that the pre-O request registered.
            int result = mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            Log.e(TAG, "abandonAudioFocus result=" + (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result));
        }
    }
}
