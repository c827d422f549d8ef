/*
 * A TextureView that shows video output and hands it to a player through an object shaped like a
 * SurfaceHolder. The view registers itself as its own texture listener. It keeps the first
 * SurfaceTexture it receives and wraps it in a single Surface, then forwards texture lifecycle
 * events to the callbacks added through that holder. Scaling mode and rotation are stored in
 * fields and turned into a view transform from the player's video size and sample aspect ratio.
 * Because the view does not release destroyed textures, the same texture can be reattached later,
 * and release() is what frees the Surface and texture.
 */
package com.ksyun.media.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.util.ArrayList;

@TargetApi(14)
public class KSYVideoSurface extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Surface Holder definition for the target.
     */
    public interface VideoSurfaceHolder extends SurfaceHolder {
        /**
         * Get the view this holder belongs to.
         * @return The KSYVideoSurface, or null once released.
         */
        KSYVideoSurface getView();
    }

    /**
     * Scaling mode read by applyVideoTransform: 1 fits the whole video inside the view, 2 fills
     * the view and crops, and any other value shows the video at its own pixel size.
     */
    private int scalingMode = 1;
    /**
     * Rotation in degrees, applied about the view centre; odd multiples of 90 also swap width and
     * height when the fit is computed.
     */
    private int rotateDegree = 0;
    private IMediaPlayer mediaPlayer = null;
    /**
     * Texture kept across detach and reattach; once set, later textures from the view are replaced
     * by it.
     */
    SurfaceTexture surfaceTexture = null;
    TextureView.SurfaceTextureListener surfaceTextureListener = null;
    Surface surface = null;
    /**
     * When false, scaling and rotation requests are dropped without being stored.
     */
    boolean displayEnabled = true;

    private KSYVideoSurface view = null;
    /**
     * Callbacks added through holder; every access holds a lock on this list.
     */
    private final ArrayList<SurfaceHolder.Callback> callbacks = new ArrayList<SurfaceHolder.Callback>();

    /**
     * Each constructor registers the view as its own listener through super, because the
     * overridden setSurfaceTextureListener would only store it.
     */
    public KSYVideoSurface(Context context) {
        super(context);
        view = this;
        super.setSurfaceTextureListener(this);
    }

    public KSYVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = this;
        super.setSurfaceTextureListener(this);
    }

    public KSYVideoSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = this;
        super.setSurfaceTextureListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KSYVideoSurface(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        view = this;
        super.setSurfaceTextureListener(this);
    }

    /**
     * Stores the mode and, if a player is given, recomputes the transform at once from its current
     * video size and aspect ratio; with a null player the mode waits for the next setRotateDegree
     * call.
     */
    public void setVideoScalingMode(IMediaPlayer mp, int mode) {
        if (!displayEnabled) {
            return;
        }

        Log.w("KSYMediaPlayer", "setVideoScalingMode");

        scalingMode = mode;
        if (mp != null) {
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            int videoSarDen = mp.getVideoSarDen();
            applyVideoTransform(videoWidth, videoHeight, mp.getVideoSarNum(),
                    videoSarDen, mode, rotateDegree);
        }
    }

    /**
     * Returns false without storing the degree when display is disabled; otherwise stores it,
     * applies it if a player is given, and returns true.
     */
    public boolean setRotateDegree(IMediaPlayer mp, int degree){
        if (!displayEnabled) {
            return false;
        }

        Log.w("KSYMediaPlayer", "setRotateDegree");

        rotateDegree = degree;
        if (mp != null) {
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            int videoSarDen = mp.getVideoSarDen();
            applyVideoTransform(videoWidth, videoHeight, mp.getVideoSarNum(),
                    videoSarDen, scalingMode, rotateDegree);
        }
        return true;
    }

    /**
     * Builds the matrix in two steps: undo the texture's stretch to view size, then scale the
     * corrected content size by a fit or fill factor and rotate, all about the view centre.
     */
    private void applyVideoTransform(int videoWidth, int videoHeight,
            int videoSarNum, int videoSarDen, int mode, int rotate) {
        // A zero video size means no frame yet; returning early also avoids dividing by zero
        // below.
        if (videoWidth == 0 || videoHeight == 0)
            return;
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        int pivotPointX = (int)(viewWidth / 2);
        int pivotPointY = (int)(viewHeight / 2);

        // The texture is stretched to fill the view, so first scale back to the video's own size
        float scaleX = videoWidth / viewWidth;
        float scaleY = videoHeight / viewHeight;
        int contentWidth = videoWidth;
        int contentHeight = videoHeight;

        // The sample aspect ratio changes only the content width, using integer division; for
        // example 720 wide at 16:15 gives 768.
        if (videoSarNum > 0 && videoSarDen > 0)
            contentWidth = videoWidth * videoSarNum / videoSarDen;

        // (rotate / 90) % 2 is nonzero for 90, 270 and -90, so the fit is computed on the rotated
        // box; 180 keeps the order.
        if (rotate / 90 %2 != 0) {
            int contentTemp = contentWidth;
            contentWidth = contentHeight;
            contentHeight = contentTemp;
        }

        float scale;
        // Example: view 1080x1920, video 1280x720, no aspect ratio, mode 1: scaleX is about 1.185
        // and scaleY 0.375, scale is min(0.84375, 2.67) = 0.84375, so the video ends up 1080 by
        // 607.5, centred.
        switch (mode) {
            case 1:
                scale = Math.min(viewWidth / contentWidth, viewHeight / contentHeight);
                break;

            case 2:
                scale = Math.max(viewWidth / contentWidth, viewHeight / contentHeight);
                break;

            default:
                scale = 1.0f;
                break;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale * scaleX, scale * scaleY, pivotPointX, pivotPointY);
        matrix.postRotate(rotate, pivotPointX, pivotPointY);
        setTransform(matrix);
    }

    /**
     * Frees the Surface and the kept texture; clearing view makes the holder's getView return
     * null.
     */
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();

        }
        view = null;
    }

    public void reset() {
    }

    /**
     * Re-registers this view as listener and, on API 16 and up, hands the kept texture back if the
     * view has none, so the Surface the player holds stays backed by the same texture.
     */
    public void restoreSurfaceTexture() {
        super.setSurfaceTextureListener(this);
        if (super.isAvailable() == false && surfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= 16)
                super.setSurfaceTexture(surfaceTexture);
        }
    }

    /**
     * Only stores the outside listener; the view keeps itself registered with the TextureView.
     */
    @Override
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        surfaceTextureListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.w("KSYMediaPlayer", "onSurfaceTextureAvailable");
        if (this.surfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                super.setSurfaceTexture(this.surfaceTexture);
            }
        } else {
            if (this.surfaceTexture == null) {
                this.surfaceTexture = surfaceTexture;
            }
        }
        // Built once; later availability events reuse it because the texture under it is kept.
        if (surface == null)
            surface = new Surface(this.surfaceTexture);
        for (SurfaceHolder.Callback cb : getSurfaceCallbacks()) {
            Log.w("KSYMediaPlayer", "before callback surfaceCreated");
            cb.surfaceCreated(holder);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.w("KSYMediaPlayer", "onSurfaceTextureSizeChanged");
        SurfaceHolder.Callback callbacks[] = getSurfaceCallbacks();
        for (SurfaceHolder.Callback cb : callbacks) {
            // Format is passed as 0 because the view does not track one.
            cb.surfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.w("KSYMediaPlayer", "onSurfaceTextureDestroyed");
        SurfaceHolder.Callback callbacks[] = getSurfaceCallbacks();
        for (SurfaceHolder.Callback cb : callbacks) {
            cb.surfaceDestroyed(holder);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public void setDisplayEnabled(boolean able)  {
        displayEnabled = able;
    }

    /**
     * Returns null when there is no player, no video size, or no bitmap from the view. Scales the
     * view-sized snapshot to video pixel size; a 1080x1920 view with 1280x720 video uses factors
     * of about 1.185 and 0.375.
     */
    public Bitmap captureFrame(IMediaPlayer mp) {
        int videoWidth = 0;
        int videoHeight = 0;
        if (mp != null) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
        }
        if(videoWidth == 0 || videoHeight == 0) {
            return null;
        }
        Bitmap bitmap = super.getBitmap();
        if(bitmap == null) {
            return null;
        }

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int offsetX = videoWidth / 2;
        int offsetY = videoHeight / 2;

        float scaleX = ((float)videoWidth) / srcWidth;
        float scaleY = ((float)videoHeight) / srcHeight;

        Matrix m = new Matrix();
        m.postScale(scaleX, scaleY, offsetX, offsetY);
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, m, false);
        // createBitmap can hand back the source itself, so the source is recycled only when a new
        // bitmap was made.
        if(!dstBitmap.equals(bitmap)) {
            bitmap.recycle();
        }
        return dstBitmap;
    }

    /*
     * get the target surface holder to attach display
     */
    public VideoSurfaceHolder getVideoHolder() {
        return holder;
    }

    /**
     * Same Surface the holder returns; null until a texture is available and after release().
     */
    public Surface getSurface2() {
        return surface;
    }

    // ----------------------------------------------------------------------
    // SurfaceHolder Impl

    private final VideoSurfaceHolder holder = new VideoSurfaceHolder() {
        // What the player sees of this view: only callback add and remove, getSurface and getView
        // do real work, and adding a callback that is already present does nothing.
        public void addCallback(SurfaceHolder.Callback cb) {
            synchronized (callbacks) {
                if (callbacks.contains(cb) == false) {
                    callbacks.add(cb);
                }
            }
        }

        public void removeCallback(SurfaceHolder.Callback cb) {
            synchronized (callbacks) {
                callbacks.remove(cb);
            }
        }

        // The unsupported members only log; isCreating always reports true, and the canvas and
        // frame getters return null.
        public boolean isCreating() {
            Log.w("KSYMediaPlayer", "unsupport this method");
            return true;
        }

        public void setType(int type) {
            Log.w("KSYMediaPlayer", "unsupport this method");
        }

        public void setFixedSize(int width, int height) {
            Log.w("KSYMediaPlayer", "unsupport this method");
        }

        public void setSizeFromLayout() {
            Log.w("KSYMediaPlayer", "unsupport this method");
        }

        public void setFormat(int format) {
            Log.w("KSYMediaPlayer", "unsupport this method");
        }

        public void setKeepScreenOn(boolean screenOn) {
            Log.w("KSYMediaPlayer", "unsupport this method");
        }

        public Canvas lockCanvas() {
            Log.w("KSYMediaPlayer", "unsupport this method");
            return null;
        }

        public Canvas lockCanvas(Rect dirty) {
            Log.w("KSYMediaPlayer", "unsupport this method");
            return null;
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            Log.w("KSYMediaPlayer", "unsupport this method");
        }

        public Rect getSurfaceFrame() {
            Log.w("KSYMediaPlayer", "unsupport this method");
            return null;
        }

        public Surface getSurface() {
            return surface;
        }

        // Returns null after release().
        public KSYVideoSurface getView() {
            Log.w("KSYMediaPlayer", "getView");
            return view;
        }
    };

    /**
     * Copies the list under its lock so callbacks run outside the lock and may add or remove
     * callbacks without disturbing the loop over them.
     */
    private SurfaceHolder.Callback[] getSurfaceCallbacks() {
        SurfaceHolder.Callback callbacks[];
        synchronized (this.callbacks) {
            callbacks = new SurfaceHolder.Callback[this.callbacks.size()];
            this.callbacks.toArray(callbacks);
        }
        Log.w("KSYMediaPlayer", "getSurfaceCallbacks " + callbacks);
        return callbacks;
    }
}
