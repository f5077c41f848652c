/*
 * Pools nothing: each get creates a new RGB_565 bitmap and each release recycles the one passed
 * in.
 */
package app.support

import android.graphics.Bitmap

class SimpleBitmapPool : BitmapPool {
    override fun get(size: Int): Bitmap {
        val height = kotlin.math.ceil(size / 2.0).toInt()
        val argb = Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(1, height, argb)
        return bitmap
    }

    override fun release(value: Bitmap) {
        value.recycle()
    }
}
