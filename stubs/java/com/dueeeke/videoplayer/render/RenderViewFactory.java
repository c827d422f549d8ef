// Stand-in for DKPlayer (com.dueeeke.videoplayer): only the members this app and its TikTok classes call.
package com.dueeeke.videoplayer.render;

import android.content.Context;

/** Makes the render view of each playback (set with VideoView.setRenderViewFactory). */
public abstract class RenderViewFactory {
    public abstract IRenderView createRenderView(Context context);
}
