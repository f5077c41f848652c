package android.support.v4.media

import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.util.Base64
import androidx.camera.camera2.internal.r0_2
import androidx.transition.h_2
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler
import com.google.android.exoplayer2.f_2
import com.google.android.exoplayer2.h1_2
import com.google.android.exoplayer2.i0_2
import com.google.android.exoplayer2.j0_2
import com.google.android.exoplayer2.v0_2
import com.google.android.material.textfield.TextInputLayout
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.tencent.open.utils.m_2
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import error.ErrorReporter
import filter.ItemFilter
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.k_2
import kotlin.reflect.n_2
import media.MediaGroup
import media.SourceData
import media.SourceInfo
import module.ModuleInfo
import playback.MediaSchedule
import player.PlayerEventHandler
import selection.OverrideSet
import util.BundleListUtil
import util.EventFlags
import util.ListenerSet

/**
 * The constructor's `a` selects how `e` rebuilds an object: 9, 11, 14, or any other value. The
 * secondary constructors fix it at 21, 22 or 25 unless a kind is passed.
 */
class d(@JvmField val a: Int) : r0_2.f_2.a_2, ItemFilter, f_2.a_2, TextInputLayout.e_2, h_2.e_2, ErrorReporter, QueueThreadExceptionHandler, ListenerSet.Event, ListenerSet.FlagsEvent {

    companion object {
        @JvmStatic
        fun g(i: Int, i2: Int, s: String): Int {
            // Int arithmetic wraps on overflow; for example, g(1, 31, "") gives (1 + 0) * 31 = 31.
            return (i + s.hashCode()) * i2
        }

        @JvmStatic
        fun h(i: Int, i2: Int, s: String): String {
            // The Int goes to the StringBuilder constructor as capacity, so only `s` and `i2` end
            // up in the string.
            return StringBuilder(i).append(s).append(i2).toString()
        }

        @JvmStatic
        fun k(sb: StringBuilder, s1: String, s2: String, s3: String): String {
            sb.append(s1).append(s2).append(s3)
            return sb.toString()
        }

        @JvmStatic
        fun l(i: Int, s: String): StringBuilder {
            return StringBuilder(i).append(s)
        }

        @JvmStatic
        fun j(sb: StringBuilder, i: Int, s: String): String {
            sb.append(i)
            sb.append(s)
            return sb.toString()
        }

        @JvmStatic
        fun i(s1: String, c: Class<*>, s2: String): String {
            return StringBuilder(s1).append(c).append(s2).toString()
        }

        @JvmStatic
        fun m(s: String): StringBuilder {
            return StringBuilder().append(s)
        }

        @JvmStatic
        fun n(c: Class<*>, s: String, s2: String, i: Int, k: k_2): n_2 {
            return k.h(PropertyReference1Impl(c, s, s2, i))
        }

        @JvmStatic
        fun o(i: Int, s: String, s2: String, listener: IUiListener) {
            listener.onError(UiError(i, s, s2))
        }

        @JvmStatic
        fun p(bytes: String, mode: Int, sb: StringBuilder, out: StringBuffer) {
            // `out` receives the whole of `sb`, including any text it held before the Base64
            // output.
            sb.append(Base64.encodeToString(m_2.j(bytes), mode))
            out.append(sb.toString())
        }
    }

    override fun onEvents(player: v0_2.b_2, eventFlags: EventFlags) {
        // The cast is the only effect: a non-PlayerEventHandler throws ClassCastException.
        val impl = player as PlayerEventHandler
    }

    override fun apply(o: Any?): Boolean {
        val module = o as ModuleInfo
        // Every ModuleInfo passes; any other type throws ClassCastException.
        return true
    }

    override fun reportError(e: Exception, reason: Any?) {
        app.notifee.core.b_2.a(e, reason)
    }

    override fun c(result: TotalCaptureResult): Boolean {
        return r0_2.b(result, false)
    }

    override fun onRelease(eventTime: v0_2.b_2) {
        val impl = eventTime as PlayerEventHandler
        when(a) {
            21, 22, 23, 25, 26, 27, 28 -> {
                impl.javaClass
            }
            else -> {
                impl.javaClass
            }
        }
    }

    override fun handleException(e: Exception) {
        // Wrapping in an unchecked exception lets the failure propagate on the queue thread.
        throw RuntimeException(e)
    }

    /**
     * The extra arguments are ignored; only `kind`, or the fixed value, is kept.
     */
    constructor(unused: PlayerEventHandler.EventSource, unused2: Any?, kind: Int) : this(kind)
    constructor(unused: PlayerEventHandler.EventSource, unused2: Boolean, unused3: Int) : this(21)
    constructor(unused: PlayerEventHandler.EventSource, unused2: Long) : this(25)
    constructor(unused: PlayerEventHandler.EventSource, unused2: SourceInfo, unused3: SourceData, kind: Int) : this(kind)
    constructor(unused: PlayerEventHandler.EventSource, unused2: Int, unused3: Int) : this(22)

    override fun e(bundle: Bundle): f_2 {
        return when(a) {
            9 -> {
                // The int under "0" is checked against 0; a missing key yields -1.
                com.facebook.imagepipeline.cache.k_2.f(bundle.getInt(0.toString(36), -1) == 0)
                val playWhenReady = bundle.getBoolean(1.toString(36), false)
                // The boolean under "2" is read only when "1" is true.
                if (playWhenReady) j0_2(bundle.getBoolean(2.toString(36), false)) else j0_2()
            }
            11 -> {
                val mediaItemIndex = bundle.getInt(0.toString(36), 0)
                // The default is Long.MIN_VALUE + 1, used when key "1" is missing.
                val contentPositionMs = bundle.getLong(1.toString(36), -9223372036854775807L)
                val contentBufferedPositionMs = bundle.getLong(2.toString(36), 0L)
                val playWhenReady = bundle.getBoolean(3.toString(36))
                val audioAttributesBundle = bundle.getBundle(4.toString(36))
                // A missing bundle under "4" gives MediaSchedule.EMPTY instead of going through
                // the factory.
                val audioAttributes = if (audioAttributesBundle != null) MediaSchedule.FACTORY.e(audioAttributesBundle) as MediaSchedule else MediaSchedule.EMPTY
                val builder = h1_2.b_2()
                builder.g(null, null, mediaItemIndex, contentPositionMs, contentBufferedPositionMs, audioAttributes, playWhenReady)
                builder
            }
            14 -> {
                val cuePoints = BundleListUtil.fromBundleList<OverrideSet.Entry>(OverrideSet.Entry.FACTORY, bundle.getParcelableArrayList(0.toString(36)), ImmutableList.of())
                val mapBuilder = ImmutableMap.b_2<Any, OverrideSet.Entry>()
                // Entries are keyed by their own `key` and added in list order.
                for (i in cuePoints.indices) {
                    val cuePoint = cuePoints[i]
                    mapBuilder.f(cuePoint.key, cuePoint)
                }
                OverrideSet(mapBuilder.a(true))
            }
            else -> {
                val processors = BundleListUtil.fromBundleList<i0_2>(i0_2.H, bundle.getParcelableArrayList(0.toString(36)), ImmutableList.of())
                // A missing name becomes the empty string; a missing list becomes an empty group.
                MediaGroup(bundle.getString(1.toString(36), ""), *processors.toTypedArray())
            }
        }
    }

    override fun f(d: h_2.d, h: h_2) {
        d.d()
    }
}
