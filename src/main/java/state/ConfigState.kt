/*
 * Global mutable settings: a nullable string list and an enabled flag that starts true.
 */
package state

object ConfigState {
    @JvmField
    var items: List<String>? = null
    @JvmField
    var isEnabled: Boolean = true
}
