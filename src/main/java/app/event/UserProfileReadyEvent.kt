/*
 * Carries one required integer, rootBottom.
 */
package app.event

data class UserProfileReadyEvent(
    val rootBottom: Int,
)
