package cn.gx.city

import android.graphics.BitmapFactory
import java.io.File

/** The pixel size of an image file (throws if the file is not a readable image). */
class ImageInfo(file: File) {
    val width: Int
    val height: Int

    init {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        require(options.outWidth > 0 && options.outHeight > 0) { "not an image: $file" }
        width = options.outWidth
        height = options.outHeight
    }

    override fun toString() = "ImageInfo(width=$width, height=$height)"
}
