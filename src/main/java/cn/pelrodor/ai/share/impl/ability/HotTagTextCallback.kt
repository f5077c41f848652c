/*
 * Wraps a nullable string callback as a Function1; a null callback ignores the text.
 */
package cn.pelrodor.ai.share.impl.ability

private class HotTagTextCallback(val callback: ((String) -> Unit)?) : Function1<String, Unit> {
    override fun invoke(t: String) {
        callback?.invoke(t)
    }
}
