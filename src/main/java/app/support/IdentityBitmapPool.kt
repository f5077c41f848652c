/*
 * Hands out newly created bitmaps and tracks each live one until it is released and recycled.
 */
package app.support

import android.graphics.Bitmap
import java.util.Collections
import java.util.IdentityHashMap

class IdentityBitmapPool : BitmapPool {
    /**
     * Backed by an IdentityHashMap, so membership uses reference equality, not Bitmap.equals.
     */
    val bitmaps: MutableSet<Bitmap>

    init {
        val map = IdentityHashMap<Bitmap, Boolean>()
        this.bitmaps = Collections.newSetFromMap(map)
    }

    override fun get(size: Int): Bitmap {
        // Halved and rounded up because RGB_565 uses two bytes per pixel: size 5 gives height 3,
        // which is 6 bytes.
        val height = kotlin.math.ceil(size / 2.0).toInt()
        val argb = Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(1, height, argb)

        val bitmapSet = bitmaps
        bitmapSet.add(bitmap)

        return bitmap
    }

    override fun release(value: Bitmap) {
        val bitmapSet = bitmaps
        bitmapSet.remove(value)
        value.recycle()
    }
}
