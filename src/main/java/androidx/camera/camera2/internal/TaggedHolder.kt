/*
 * Holds an integer tag and one untyped payload, `_obj`, that each method casts to the type it
 * needs. The payload can be a map read through typed getters, a list of lines, a WebView that can
 * be torn down, or a player activity that can be seeked. Which constructor ran decides what `_obj`
 * holds. Calling a method whose cast does not match that payload throws.
 */
package androidx.camera.camera2.internal

import android.webkit.WebView
import cn.pelrodor.ai.notebook.impl.ui.viewer.PodcastPlayerActivity
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class TaggedHolder {
    /**
     * Fixed at construction; only the single-argument constructor reads it, to choose the
     * container.
     */
    val tag: Int

    /**
     * Starts null unless a constructor assigns it; cleared again by destroyWebView.
     */
    var _obj: Any? = null

    /**
     * Leaves `_obj` null, so the map and list methods throw on their casts until `_obj` is
     * assigned.
     */
    constructor(tag: Int, flag: Boolean) {
        this.tag = tag
    }

    constructor(obj: Any?, tag: Int) {
        this.tag = tag
        _obj = obj
    }

    /**
     * Tag 12 gets a list. Every other tag gets a ConcurrentHashMap, which is what putValue and the
     * get methods expect.
     */
    constructor(tag: Int) {
        this.tag = tag
        _obj = when (tag) {
            12 -> {
                ArrayList<Any?>()
            }

            else -> {
                ConcurrentHashMap<String, Any?>()
            }
        }
    }

    /**
     * The wrapped list is not an ArrayList, so appendLine throws ClassCastException, and writes
     * through getList throw UnsupportedOperationException.
     */
    constructor(list: ArrayList<*>) {
        tag = 5
        _obj = Collections.unmodifiableList(list)
    }

    fun putValue(key: String?, value: Any?) {
        // Pairs with a null key or value are dropped silently, which also keeps nulls out of the
        // ConcurrentHashMap.
        if (key != null && value != null) {
            (_obj as ConcurrentHashMap<String, Any?>)[key] = value
        }
    }

    /**
     * Any l of 0 or more returns the live list itself; a negative l, such as -1, returns an
     * immutable empty list.
     */
    fun getList(l: Long): MutableList<Any?> {
        return if (l >= 0L) {
            @Suppress("UNCHECKED_CAST")
            _obj as MutableList<Any?>
        } else {
            Collections.emptyList()
        }
    }

    fun appendLine(line: String) {
        (_obj as ArrayList<String?>).add(line)
    }

    /**
     * For a map {a=1} this appends "attributes={a=1}"; a null or empty map adds nothing.
     */
    fun logAttributes(body: HashMap<*, *>?) {
        if (body != null && !body.isEmpty()) {
            appendLine("attributes=$body")
        }
    }

    /**
     * A missing key or any other value type yields true; a string gives true only for "true" in
     * any case, so "yes" gives false.
     */
    fun getBoolean(key: String): Boolean {
        val value = (_obj as ConcurrentHashMap<String, Any?>)[key]
        if (value is Boolean) {
            return value
        }
        return if (value is String) {
            java.lang.Boolean.parseBoolean(value)
        } else true
    }

    fun getString(key: String, defaultValue: String?): String? {
        val value = (_obj as ConcurrentHashMap<String, Any?>)[key]
        return if (value is String) {
            value
        } else defaultValue
    }

    /**
     * Loading stops and JavaScript is turned off before destroy; clearing `_obj` makes a second
     * call return early.
     */
    fun destroyWebView() {
        val self = _obj as WebView? ?: return
        self.stopLoading()
        self.settings.javaScriptEnabled = false
        self.destroy()
        _obj = null
    }

    /**
     * "12" gives 12; "abc" throws NumberFormatException, which is caught and printed, so the
     * default is returned.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        try {
            val value = (_obj as ConcurrentHashMap<String, Any?>)[key]
            if (value is Int) {
                return value
            }
            if (value is String) {
                return value.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * Passes +10000 to seekBy; skipBackward passes -10000.
     */
    fun skipForward() {
        val code: Int = PodcastPlayerActivity.DEFAULT_CODE
        (_obj as PodcastPlayerActivity).seekBy(10000L)
    }

    fun skipBackward() {
        val code: Int = PodcastPlayerActivity.DEFAULT_CODE
        (_obj as PodcastPlayerActivity).seekBy(-10000L)
    }
}
