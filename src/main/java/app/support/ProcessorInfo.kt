package app.support

/**
 * Reads the JVM's available processor count once, when the object first loads.
 */
object ProcessorInfo {
    val coreCount = Runtime.getRuntime().availableProcessors()
}
