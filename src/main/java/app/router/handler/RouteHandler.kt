/*
 * Contract for link handlers: handle reports whether it acted on the URL, and decoding may throw.
 */
package app.router.handler

import cn.pelrodor.ai.router.impl.RouterActivity
import java.io.UnsupportedEncodingException

interface RouteHandler {
    @Throws(UnsupportedEncodingException::class)
    fun handle(activity: RouterActivity, url: String): Boolean
    fun canHandle(): Boolean
}
