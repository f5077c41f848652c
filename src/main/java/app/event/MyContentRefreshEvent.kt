/*
 * Carries one required categoryName string.
 */
package app.event

data class MyContentRefreshEvent(
    val categoryName: String,
)
