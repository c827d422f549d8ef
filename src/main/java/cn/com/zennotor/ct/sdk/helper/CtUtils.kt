/*
 * Android helpers for the SDK's screens: a network check, grey rendering of a view, a label span
 * for list text, drawable tinting, MediaStore entries for camera captures and runtime permission
 * checks. Each helper works only on the arguments it is given. The one shared value is the request
 * code that checkPermissions passes to the permission dialog, so a screen handling the answer must
 * match that code.
 */
package cn.com.zennotor.ct.sdk.helper

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import android.text.style.ReplacementSpan
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object CtUtils {
    /**
     * Request code given to ActivityCompat.requestPermissions by every permission check here; the
     * answer reaches the activity's onRequestPermissionsResult with this code.
     */
    private const val PERMISSION_REQUEST = 0x5C7

    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isAvailable(context: Context): Boolean {
        // The as? cast turns a missing or differently typed service into false instead of a cast
        // failure.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // activeNetworkInfo is null with no default network, and comparing that null with true
        // gives false.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** Grey ("sad") mode: draws the view without colour saturation, or normally again. */
    fun applySadMode(view: View, sadMode: Boolean) {
        if (sadMode) {
            val paint = Paint().apply {
                // Saturation 0 maps every colour to a grey of the same brightness.
                colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
            }
            // The paint's colour filter is applied when the hardware layer is composited, so the
            // view and all its children are drawn grey.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } else {
            // Dropping the layer also drops the filter, which restores normal colours.
            view.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    /** A span drawing [tag] as white text on a red rounded label in place of the spanned text. */
    fun createTagSpan(context: Context, tag: String): ReplacementSpan {
        // Pad is 4 dp in pixels: 8 px at density 2.
        val pad = 4 * context.resources.displayMetrics.density
        return object : ReplacementSpan() {
            override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
                // Fills fm with the paint's own metrics so the label keeps the line's normal
                // height.
                fm?.let { paint.getFontMetricsInt(it) }
                // The drawn label is the text plus two pads, and a third pad leaves a gap after
                // it; 40 px of text at pad 8 reserves 64 px.
                return (paint.measureText(tag) + pad * 3).toInt()
            }

            override fun draw(
                canvas: Canvas, text: CharSequence?, start: Int, end: Int,
                x: Float, top: Int, y: Int, bottom: Int, paint: Paint
            ) {
                // The paint is shared with the rest of the text, so its colour is saved here and
                // put back at the end.
                val color = paint.color
                val metrics = paint.fontMetrics
                paint.color = Color.rgb(0xE5, 0x39, 0x35)
                // The box runs from the font's ascent to its descent around baseline y, with
                // corners of radius pad.
                canvas.drawRoundRect(
                    RectF(x, y + metrics.ascent, x + paint.measureText(tag) + pad * 2, y + metrics.descent),
                    pad, pad, paint
                )
                paint.color = Color.WHITE
                // The text starts one pad inside the box, on the same baseline as the surrounding
                // text.
                canvas.drawText(tag, x + pad, y.toFloat(), paint)
                paint.color = color
            }
        }
    }

    fun tintDrawable(drawable: Drawable?, tint: ColorStateList) {
        // A null drawable is ignored.
        drawable?.let { DrawableCompat.setTintList(it, tint) }
    }

    /** A new entry in the shared pictures for a camera photo. */
    fun createImageUri(resolver: ContentResolver): Uri? = resolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        ContentValues().apply {
            // The name carries the current time in milliseconds; insert returns null when the
            // entry cannot be made, and that null is passed to the caller.
            put(MediaStore.MediaColumns.DISPLAY_NAME, "ct_${System.currentTimeMillis()}.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        }
    )

    /** A new entry in the shared videos for a camera video. */
    fun createVideoUri(resolver: ContentResolver): Uri? = resolver.insert(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "ct_${System.currentTimeMillis()}.mp4")
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        }
    )

    fun checkReadPermission(activity: Activity) =
        checkPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))

    /**
     * Unlike checkCapturePermission, this variant also asks for write access to external storage.
     */
    fun checkCapturePermissionLegacy(activity: Activity) =
        checkPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))

    fun checkCapturePermission(activity: Activity) =
        checkPermissions(activity, arrayOf(Manifest.permission.CAMERA))

    /** True when all the (non-empty) permissions are granted; otherwise asks for the missing ones. */
    fun checkPermissions(activity: Activity, permissions: Array<String>): Boolean {
        // Empty names are skipped, so an empty entry counts as granted.
        val missing = permissions.filter {
            it.isNotEmpty() && ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        // Only the missing permissions are requested; the answer arrives later, so false means the
        // caller must wait for the result callback.
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), PERMISSION_REQUEST)
        return false
    }
}
