/*
 * Fixes the generic Pool contract to Bitmap values, adding no members.
 */
package app.support

import android.graphics.Bitmap
import app.common.util.Pool

interface BitmapPool : Pool<Bitmap> {
}
