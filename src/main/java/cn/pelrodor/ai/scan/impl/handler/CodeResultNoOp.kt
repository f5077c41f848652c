/*
 * A zero-argument callback whose invocation does nothing at all.
 */
package cn.pelrodor.ai.scan.impl.handler

object CodeResultNoOp : () -> Unit {

    override fun invoke() {
        // noop
    }
}
