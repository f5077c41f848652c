package app.cyvazo

object ClassRegistrar {
    /**
     * Kotlin inlines a const at its call sites, so reading DEFAULT_ID does not run init.
     */
    internal const val DEFAULT_ID = 0

    init {
        // Resolves the Kotlin class of RegisteredComponent when this object is loaded
        RegisteredComponent::class.simpleName
    }
}
