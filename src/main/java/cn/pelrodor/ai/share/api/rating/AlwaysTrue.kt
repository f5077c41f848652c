/*
 * Stateless no-argument function object whose every invocation returns true.
 */
package cn.pelrodor.ai.share.api.rating

import kotlin.jvm.functions.Function0

private object AlwaysTrue : Function0<Boolean> {
    override fun invoke(): Boolean {
        return true
    }
}
