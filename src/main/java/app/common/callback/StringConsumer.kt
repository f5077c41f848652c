/*
 * A single-method callback interface that takes one string and can be written as a Kotlin lambda.
 */
package app.common.callback

fun interface StringConsumer {
    fun accept(url: String)
}
