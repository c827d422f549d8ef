// Stand-in for DKPlayer (com.dueeeke.videoplayer): only the members this app and its TikTok classes call.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Layer over a VideoView (set with VideoView.setVideoController) that inflates the subclass's
 * layout, if any, and passes each play state to its control components.
 */
public abstract class BaseVideoController extends FrameLayout {
    private final Map<IControlComponent, Boolean> components = new LinkedHashMap<>();
    protected ControlWrapper mControlWrapper;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    /** The controller's own layout, or 0 for none. */
    protected abstract int getLayoutId();

    /** Whether to hold playback back with a warning; by default, when on a mobile network. */
    public boolean showNetWarning() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Adds a component. A public one's view goes into this controller; a private one's view
     * stays where it is (e.g. on a list page) and serves until the player is released.
     */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        components.put(component, isPrivate);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        if (!isPrivate && component.getView() != null && component.getView().getParent() == null) {
            addView(component.getView());
        }
    }

    /** Called by VideoView when this controller is set on it. */
    public void setMediaPlayer(VideoView player) {
        mControlWrapper = new ControlWrapper(player);
        for (IControlComponent component : components.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    /** Called by VideoView on each state change. */
    public void setPlayState(int playState) {
        for (IControlComponent component : new ArrayList<>(components.keySet())) {
            component.onPlayStateChanged(playState);
        }
    }

    /** Called by VideoView.release(): lets go of the private components of that playback. */
    public void releasePrivateComponents() {
        List<IControlComponent> done = new ArrayList<>();
        for (Map.Entry<IControlComponent, Boolean> e : components.entrySet()) {
            if (e.getValue()) {
                done.add(e.getKey());
            }
        }
        for (IControlComponent component : done) {
            components.remove(component);
        }
    }
}
