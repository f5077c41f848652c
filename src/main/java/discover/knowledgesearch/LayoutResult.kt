/*
 * Holds a display count, expand-button flag and computed total.
 */
package discover.knowledgesearch

data class LayoutResult(
    val displayCount: Int,
    val needExpandButton: Boolean,
    val totalCalculatedCount: Int
)
