/*
 * Holds process-wide values: a cache byte budget computed once from the maximum heap, a volatile
 * shared listener slot, and a fixed entry limit.
 */
package app.support

import cn.pelrodor.ai.community.impl.ui.community.CategoryPopupDismissListener

object MemoryLimits {
    val cacheSize: Int

    @Volatile
    var cachedInstance: CategoryPopupDismissListener? = null

    val maxEntries: Int = 384

    init {
        val maxMemory = Runtime.getRuntime().maxMemory()
        val clamped = Math.min(maxMemory, Int.MAX_VALUE.toLong()).toInt()
        cacheSize = if (clamped > 16 * 1024 * 1024) {
            (clamped / 4) * 3
        } else {
            clamped / 2
        }
    }

}
