package com.calberia.nntv.activity.tick.cache;

import android.content.Context;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

/**
 * Render views for the full-screen swipe player: the video fills the screen, keeping its aspect
 * and cropping what overflows (centre crop), as short-video apps show it.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new CropRenderView(context);
    }

    /** A TextureRenderView measured to cover its parent instead of fitting inside it. */
    private static class CropRenderView extends TextureRenderView {
        private int videoWidth;
        private int videoHeight;

        CropRenderView(Context context) {
            super(context);
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            if (videoWidth > 0 && videoHeight > 0) {
                this.videoWidth = videoWidth;
                this.videoHeight = videoHeight;
            }
            super.setVideoSize(videoWidth, videoHeight);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0) {
                if ((long) videoWidth * height > (long) width * videoHeight) {
                    width = (int) ((long) height * videoWidth / videoHeight);
                } else {
                    height = (int) ((long) width * videoHeight / videoWidth);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
