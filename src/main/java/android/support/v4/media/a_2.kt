package android.support.v4.media

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.webkit.WebView
import androidx.camera.core.impl.a2_2
import androidx.transition.h_2
import app.registry.ServiceRegistry
import cn.pelrodor.ai.account.impl.profile.ui.ProfileFunction
import com.alibaba.fastjson.parser.JSONScanner
import com.alipay.dexpatch.m.DexPatchLogger
import com.google.android.exoplayer2.f_2
import com.google.android.exoplayer2.i0_2
import com.google.android.exoplayer2.i1_2
import com.google.android.exoplayer2.k0_2
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.s0_2
import com.google.common.base.i_2
import com.google.common.collect.ImmutableList
import com.google.gson.JsonObject
import com.reactnativecommunity.webview.RNCWebViewConfig
import com.reactnativecommunity.webview.RNCWebViewManagerImpl
import com.ut.mini.UTHitBuilders
import expo.modules.kotlin.activityresult.AppContextActivityResultCaller
import expo.modules.kotlin.activityresult.AppContextActivityResultFallbackCallback
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.k_2
import kotlin.reflect.j_2
import media.MediaGroup
import playback.MediaSchedule
import util.BundleListUtil
import web.bridge.WebNavigator

/**
 * The constructor's `a` selects how `e` rebuilds an object from a Bundle: 16, 17, 18, or any other
 * value.
 */
class a_2(@JvmField val a: Int) : androidx.activity.result.a_2, f_2.a_2, RNCWebViewConfig, AppContextActivityResultFallbackCallback, h_2.e_2, MediaCodecUtil.f_2 {

    companion object {
        @JvmStatic
        fun r(c: Class<*>, s: String, s2: String, i: Int, k: k_2): j_2 {
            return k.e(MutablePropertyReference1Impl(c, s, s2, i))
        }

        @JvmStatic
        fun h(i: Int, i2: Int, s: String, s2: String, s3: String): String {
            // For example, h(3, 7, "a=", ", b=", ";") returns "a=3, b=7;".
            return StringBuilder(s).append(i).append(s2).append(i2).append(s3).toString()
        }

        @JvmStatic
        fun s(i: Int, i2: Int, s: String, s2: String) {
            // The Int passed to the StringBuilder constructor is its initial capacity, not
            // content, so only `s` and `i2` appear in the log.
            val sb = StringBuilder(i).append(s).append(i2)
            Log.w(s2, sb.toString())
        }

        @JvmStatic
        fun m(i: Int, s: String, s2: String): StringBuilder {
            return StringBuilder(s).append(i).append(s2)
        }

        @JvmStatic
        fun n(i: Int, s: String, s2: String, s3: String, s4: String): StringBuilder {
            return StringBuilder(s).append(i).append(s2).append(s3).append(s4)
        }

        @JvmStatic
        fun g(sb: StringBuilder, prefix: String, suffix: String, cache: java.util.HashMap<String, Any>, key: String): Any? {
            // The appended text has no effect on the lookup; the result is null when `key` is
            // absent.
            sb.append(prefix).append(suffix)
            return cache[key]
        }

        @JvmStatic
        fun q(map: java.util.HashMap<Any, Any>): Map<Any, Any> {
            // The map is copied before wrapping, so later changes to `map` do not show through the
            // returned view.
            return java.util.Collections.unmodifiableMap(java.util.HashMap(map))
        }

        @JvmStatic
        fun o(s1: String, s2: String): StringBuilder {
            return StringBuilder().append(s1).append(s2)
        }

        @JvmStatic
        fun p(s1: String, s2: String, s3: String): StringBuilder {
            return StringBuilder(s1).append(s2).append(s3)
        }

        @JvmStatic
        fun i(s1: String, s2: String): String {
            return StringBuilder(s1).append(s2).toString()
        }

        @JvmStatic
        fun l(sb: StringBuilder, z: Boolean, s: String): String {
            sb.append(z)
            sb.append(s)
            return sb.toString()
        }

        @JvmStatic
        fun k(sb: StringBuilder, o: Any?, s: String): String {
            sb.append(o)
            sb.append(s)
            return sb.toString()
        }

        @JvmStatic
        fun j(s1: String, s2: String, s3: String): String {
            return s1 + s2 + s3
        }

        @JvmStatic
        fun c(acc: Int, s: String?): Int {
            // A null `s` becomes "null", so it adds 4 to the total.
            return acc + s.toString().length
        }

        @JvmStatic
        fun a(i: Int, i2: Int, i3: Int, scanner: JSONScanner): Char {
            return scanner.charAt(i + i2 + i3)
        }

        @JvmStatic
        fun d(list: ArrayList<Any?>, value: a2_2): a2_2 {
            list.add(value)
            // Returns a new instance, not the one just added to the list.
            return a2_2()
        }

        @JvmStatic
        fun t(sb: StringBuilder, tag: String, startTime: Long) {
            // elapsedRealtime keeps counting during deep sleep, so `startTime` must come from the
            // same clock.
            sb.append(SystemClock.elapsedRealtime() - startTime)
            DexPatchLogger.info(tag, sb.toString())
        }

        @JvmStatic
        fun u(sb: StringBuilder, s1: String, s2: String, s3: String) {
            sb.append(s1)
            sb.append(s2)
            sb.append(s3)
        }

        @JvmStatic
        fun v(e: Throwable, sb: StringBuilder, tag: String) {
            sb.append(Log.getStackTraceString(e))
            Log.d(tag, sb.toString())
        }

        @JvmStatic
        fun w(entry: Map.Entry<*, *>, tracker: UTHitBuilders.UTControlHitBuilder, prefix: String) {
            // `prefix` is the property key and the entry's key is ignored; a null value throws
            // NullPointerException.
            tracker.setProperty(prefix, entry.value!!.toString())
        }

        @JvmStatic
        fun x(path: String): Boolean {
            val file = File(path)
            return file.exists()
        }
    }

    override fun b(mediaCodecInfo: Any?): Int {
        // Returns 1 only when the codec info's `a` starts with "OMX.google", otherwise 0.
        return if ((mediaCodecInfo as com.google.android.exoplayer2.mediacodec.d).a.startsWith("OMX.google")) 1 else 0
    }

    override fun configWebView(webView: WebView) {
        RNCWebViewManagerImpl.b(webView)
    }


    override fun e(bundle: Bundle): f_2 {
        return when(a) {
            16 -> {
                val builder = k0_2.a_2.a_3()
                // Keys are field indices written in base 36: 0 gives "0", and an index of 10 would
                // give "a". The first long defaults to 0 and passes `it >= 0` to `k_2.f`.
                builder.a = bundle.getLong(0.toString(36), 0L).also { com.facebook.imagepipeline.cache.k_2.f(it >= 0L) }
                // Long.MIN_VALUE is both the default and the only negative value allowed through
                // the check.
                builder.b = bundle.getLong(1.toString(36), Long.MIN_VALUE).also { com.facebook.imagepipeline.cache.k_2.f(it == Long.MIN_VALUE || it >= 0L) }
                builder.c = bundle.getBoolean(2.toString(36), false)
                builder.d = bundle.getBoolean(3.toString(36), false)
                builder.e = bundle.getBoolean(4.toString(36), false)
                k0_2.b_2(builder)
            }
            17 -> {
                // The int stored under "0" is checked against 1; a missing key yields -1.
                com.facebook.imagepipeline.cache.k_2.f(bundle.getInt(0.toString(36), -1) == 1)
                val floatValue = bundle.getFloat(1.toString(36), -1.0f)
                // A stored -1.0f cannot be told apart from a missing key; both select the
                // no-argument constructor.
                if (floatValue == -1.0f) s0_2() else s0_2(floatValue)
            }
            18 -> {
                val imageFilterBundle = bundle.getBundle(0.toString(36))
                val imageProcessor = if (imageFilterBundle == null) null else BundleListUtil.fromBundleList<i0_2>(
                    i0_2.H, imageFilterBundle.getParcelableArrayList(0.toString(36)),
                    ImmutableList.of()
                ).let { iList -> MediaGroup(imageFilterBundle.getString(1.toString(36), ""), *iList.toTypedArray()) }
                // Throws NullPointerException when there is no bundle under "0", so that key is
                // required here.
                imageProcessor!!.javaClass
                val sampleIndices = bundle.getIntArray(1.toString(36))
                // The fallback arrays are sized to the group, so their length matches
                // `imageProcessor.size`.
                val keepFlags = i_2.a(sampleIndices, IntArray(imageProcessor.size))
                val maxFrames = bundle.getInt(2.toString(36), -1)
                val keepMask = bundle.getBooleanArray(3.toString(36))
                i1_2.a_2(imageProcessor, keepFlags, maxFrames, i_2.a(keepMask, BooleanArray(imageProcessor.size)))
            }
            else -> {
                val durationUs = bundle.getLong(0.toString(36))
                val pointerCount = bundle.getInt(1.toString(36), -1)
                val inputUris = bundle.getParcelableArrayList<Uri>(2.toString(36))
                val editedMediaItemSequences = bundle.getIntArray(3.toString(36))
                val mediaItemsStartTimesUs = bundle.getLongArray(4.toString(36))
                val durationUs1 = bundle.getLong(5.toString(36))
                val retainHdrFromGainmap = bundle.getBoolean(6.toString(36))
                // Missing arrays become empty, missing longs and the boolean take their Bundle
                // defaults (0, false), and `pointerCount` defaults to -1.
                MediaSchedule.Group(durationUs, pointerCount, editedMediaItemSequences ?: IntArray(0), inputUris?.toTypedArray() ?: emptyArray(), mediaItemsStartTimesUs ?: LongArray(0), durationUs1, retainHdrFromGainmap)
            }
        }
    }

    override fun f(d: h_2.d, h: h_2) {
        d.c(h)
    }

    override fun onActivityResult(serializable: Serializable, o: Any?) {
        AppContextActivityResultCaller.DefaultImpls.a(serializable, o)
    }

    override fun onActivityResult(o: Any?) {
        val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
        // Runs for any activity result and ignores `o`; it always sends "updateFont" with an empty
        // JSON object.
        navigator.sendJsEvent("updateFont", JsonObject(), ProfileFunction(0), false)
    }
}
