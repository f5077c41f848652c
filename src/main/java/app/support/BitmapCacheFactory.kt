/*
 * Builds a SizedCache sized from the VM's maximum heap, first clamped to the Int range.
 */
package app.support

import android.util.SparseIntArray

object BitmapCacheFactory {

    val emptySparseArray = SparseIntArray(0)

    fun createCache(): SizedCache {
        val rawSize = Math.min(Runtime.getRuntime().maxMemory(), Int.MAX_VALUE.toLong()).toInt()
        // Above 16 MiB three quarters is used, so a 256 MiB heap gives 192 MiB; an 8 MiB heap
        // gives 4 MiB.
        val adjustedSize = if (rawSize > 16 * 1024 * 1024) {
            (rawSize / 4) * 3
        } else {
            rawSize / 2
        }
        return SizedCache(
            0,
            adjustedSize,
            emptySparseArray,
            -1
        )

    }
}
