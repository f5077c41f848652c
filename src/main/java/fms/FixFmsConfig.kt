package fms

/**
 * The device models that need the FMS fix, and whether the fix is on, as the server config last
 * set them.
 */
object FixFmsConfig {
    @Volatile
    var models: List<String> = emptyList()
        private set

    @Volatile
    var enabled: Boolean = false
        private set

    fun update(models: List<String>, enabled: Boolean) {
        this.models = models
        this.enabled = enabled
    }
}
