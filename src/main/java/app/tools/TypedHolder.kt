/*
 * A holder whose kind number decides how the two untyped slots, primary and secondary, are used.
 * Each constructor fills one layout: for example, int and float arrays (kind 1), a color space
 * with an optional size pair (kind 11), a context (kind 15), or a factory with a concurrent cache
 * (kind 6). getOrCompute needs the kind 6 layout. loadUrlWithTimeout needs kind 15 and stores its
 * WebView in secondary so that destroyWebView can release it.
 */
package app.tools

import android.content.Context
import android.graphics.ColorSpace
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.quanetor.ContentWebViewClient
import functions.Callback1
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair
import kotlin.jvm.internal.Ref

class TypedHolder {
    @JvmField
    var kind: Int
    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?

    constructor(primary: Any?, kind: Int, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(i: Int, i1: Int, colorSpace: ColorSpace) {
        kind = 11
        primary = colorSpace
        // The pair is kept only when both values differ from -1; for example, (-1, 20) leaves
        // secondary null.
        secondary = if (i != -1 && i1 != -1) Pair(i, i1) else null
    }

    constructor(context: Context) {
        kind = 15
        primary = context
        secondary = null
    }

    constructor(value: Any?) {
        kind = 9
        primary = value
        // Records the thread that built the holder alongside the value.
        secondary = Thread.currentThread()
    }

    /**
     * flag is not read; both slots start null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        primary = null
        secondary = null
    }

    constructor(i: Int) {
        kind = i
        primary = IntArray(4)
        secondary = StringBuilder()
    }

    constructor(factory: (Any?) -> Any?) {
        kind = 6
        primary = factory
        secondary = ConcurrentHashMap<Any?, Any?>()
    }

    constructor(list: ArrayList<Int>, list1: ArrayList<Float>) {
        kind = 1
        val size = list.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        // list1 must hold at least as many items as list or indexing throws; any extra floats are
        // ignored.
        for (i in 0 until size) {
            (primary as IntArray)[i] = list[i]
            (secondary as FloatArray)[i] = list1[i]
        }
    }

    constructor(i: Int, i1: Int) {
        kind = 1
        primary = intArrayOf(i, i1)
        // Two ints get the float entries 0 and 1; the three-int constructor gets 0, 0.5 and 1.
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    constructor(i: Int, i1: Int, i2: Int) {
        kind = 1
        primary = intArrayOf(i, i1, i2)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    fun destroyWebView() {
        // The cast throws unless secondary is null or a WebView.
        val webView = secondary as WebView?
        if (webView != null) {
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.destroy()
        }
        secondary = null
    }

    fun getOrCompute(key: Class<*>): Any? {
        // Requires the kind 6 layout.
        val cache = secondary as ConcurrentHashMap<Any?, Any?>
        val cached = cache.get(key)
        if (cached == null) {
            val computed = (primary as (Any?) -> Any?).invoke(key)
            // Two threads may both compute on a miss; putIfAbsent keeps the first value stored,
            // and both callers return it. A null from the factory makes the map throw.
            val existing = cache.putIfAbsent(key, computed)
            return if (existing == null) computed else existing
        }
        return cached
    }

    /**
     * Loads url in an off-screen WebView built on primary (kind 15) and passes the page content,
     * or null on a main-frame error or after 15 s, to callback once.
     */
    fun loadUrlWithTimeout(url: String, callback: Callback1<String?, Unit>) {
        val context = this
        // Requires primary to hold a Context.
        val webView = WebView((context.primary as Context).applicationContext)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Replaces whatever secondary held, so destroyWebView can reach this WebView.
        context.secondary = webView

        val timeoutHandler = Handler(Looper.getMainLooper())

        // Set by whichever path reports first; the timeout checks it before reporting null.
        val BooleanRef = Ref.BooleanRef()

        // On timeout the result is null and the WebView is released, unless a result came first.
        val timeoutRunnable = Runnable {
            if (!BooleanRef.element) {
                BooleanRef.element = true
                callback.invoke(null)
                context.destroyWebView()
            }
        }
        timeoutHandler.postDelayed(timeoutRunnable, 15000L) //15秒后超时

        // The client gets the same handler, runnable and flag, so both paths share one delivered
        // state.
        webView.webViewClient = ContentWebViewClient(context, timeoutHandler, timeoutRunnable, BooleanRef, callback)
        webView.loadUrl(url)
    }
}
