package androidx.camera.camera2.internal

import android.os.Build
import android.os.StatFs
import android.text.TextUtils
import android.webkit.WebView

import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk
import androidx.camera.extensions.internal.compat.quirk.ExtensionDisabledQuirk
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.OutputOptions
import androidx.work.impl.WorkDatabase

import cn.pelrodor.ai.notebook.impl.ui.viewer.PodcastPlayerActivity

import com.google.android.gms.internal.mlkit_vision_barcode.bi_2
import com.google.android.gms.internal.mlkit_vision_barcode.fi_2
import com.google.android.gms.internal.mlkit_vision_barcode.td
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.common.util.concurrent.FutureCallback

import components.InstanceContainer
import components.InstanceFactory
import controls.PlayerControls
import corequirks.CoreQuirkRegistry
import cues.CueTimeline
import defaults.SharedDefaults
import extensionquirks.ExtensionQuirkRegistry
import extensionversion.ExtensionVersionCheck
import extensionversion.ExtensionVersionLevel
import futures.ResultCallback
import logging.Logger
import promise.ResultPromise
import result.ResultLatch
import scannermodule.ModuleAvailability
import scheduling.ContextScheduler
import shared.GuardedBlock
import shared.StateOwner
import sip.ConnectionInfo
import sip.ConnectionResult
import sip.ConnectionStrategy
import sipconfig.SipConfig
import sipconfig.SipStrategy
import sipconfig.SipStrategyList

import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The tag and the constructor used decide which role this instance plays, and so what _obj holds.
 * Each method casts _obj to the type its role needs, so calling a method meant for another role
 * throws ClassCastException.
 */
class f3_2 : ResultCallback<Any?>, CueTimeline, bi_2, FutureCallback<Any?>, PlayerControls.Listener,
    InstanceFactory, GuardedBlock, ConnectionStrategy {
    val tag: Int

    var _obj: Any? = null

    /**
     * The flag is ignored, and _obj stays null until assigned.
     */
    constructor(tag: Int, flag: Boolean) {
        this.tag = tag
    }

    constructor(obj: Any?, tag: Int) {
        this.tag = tag
        _obj = obj
    }

    /**
     * Tags 8, 9, 12, 17 and 20 get a dedicated object. Every other tag, 0 and 13 included, gets a
     * ConcurrentHashMap, which is what putValue and the get methods expect. Tags 9 and 20 may
     * store null when the quirk is absent.
     */
    constructor(tag: Int) {
        this.tag = tag
        _obj = when (tag) {
            8 -> {
                ResultLatch()
            }

            9 -> {
                ExtensionQuirkRegistry.quirks.get(
                    ExtensionDisabledQuirk::class.java
                )
            }

            12 -> {
                ArrayList<Any?>()
            }

            17 -> SharedDefaults.DEFAULT

            20 -> {
                CoreQuirkRegistry.quirks.get(
                    LargeJpegImageQuirk::class.java
                )
            }

            else -> {
                ConcurrentHashMap<String, Any?>()
            }
        }
    }

    constructor(workDatabase: WorkDatabase) {
        tag = 19
        _obj = workDatabase
    }

    constructor(list: ArrayList<*>) {
        tag = 5
        // This is a read-only view, so getList callers cannot add to it, but later changes to the
        // passed list still show through.
        _obj = Collections.unmodifiableList(list)
    }

    constructor(outputOptions: OutputOptions) {
        tag = 10
        _obj = outputOptions
    }

    /**
     * Only the first settle takes effect; later calls are ignored. Waiters are woken and onSettled
     * runs while the lock is still held.
     */
    fun setException(exception: Exception) {
        (_obj as ResultLatch).also {
            synchronized(it.lock) {
                if (!it.done) {
                    it.done = true
                    it.exception = exception
                    (it.lock as java.lang.Object).notifyAll()
                    it.onSettled()
                }
            }
        }
    }

    /**
     * Only the entry at index 0 is ever offered. Every null return first sets currentIp to "", so
     * onConnectionResult drops the result that follows.
     */
    override fun nextSipConnection(): ConnectionInfo? {
        var info: ConnectionInfo? = null
        val list = (_obj as SipStrategyList?) ?: return null

        // The comparison is >=, so with a limit of 3 the third consecutive failure across all IPs
        // exhausts the list.
        if (list.failCountAll >= SipConfig.getInstance().failCountAllLimit) {
            list.exhausted = true
            list.currentIp = ""
            return null
        }

        try {
            // A failed load is only logged; the strategies already present are still used.
            list.load()
        } catch (e: Throwable) {
            Logger.error("SipStrategyList", e)
        }

        list.strategies?.let { l ->
            if (l.isEmpty()) {
                list.currentIp = ""
                return@let
            }
            val sipConnStrategy = l[0] as SipStrategy?
            if (sipConnStrategy == null) {
                list.currentIp = ""
                return@let
            }
            // 判断此ip连续失败次数是否超过配置
            if (sipConnStrategy.failCount >= SipConfig.getInstance().failCountLimit) {
                list.currentIp = ""
                return@let

            }
            info = ConnectionInfo().apply {
                ip = sipConnStrategy.ip
                ipType = 2
                port = 2
            }
            list.currentIp = info?.ip
        } ?: kotlin.run {
            list.currentIp = ""
        }

        return info
    }

    override fun getRetryDelay(startDelay: Long): Int {
        return if (startDelay < 0) {
            0
        } else -1
    }

    /**
     * Counts are changed only when currentIp still matches the first entry, compared
     * case-insensitively. A success resets both counters. A failure raises both and re-sorts, so
     * the next call offers whichever entry failCountComparator ranks first.
     */
    override fun onConnectionResult(result: ConnectionResult) {
        val list = (_obj as SipStrategyList?) ?: return
        val success = result.isSuccess()
        if (TextUtils.isEmpty(list.currentIp)) {
            return
        }
        if (list.strategies.isNullOrEmpty()) {
            return
        }
        val sipConnStrategy = list.strategies[0] as SipStrategy?
        if (sipConnStrategy != null && list.currentIp.equals(sipConnStrategy.ip, ignoreCase = true)) {

            // 记录尝试成功或失败次数
            if (success) {
                sipConnStrategy.failCount = 0
                list.failCountAll = 0
            } else {
                sipConnStrategy.failCount++
                list.failCountAll++
                Collections.sort(list.strategies, list.failCountComparator)
            }
            if (Logger.enabled) {
                if (list.strategies.isEmpty()) {
                    Logger.debug("", "sipConnStrategyList is Empty")
                } else {
                    for (entry in list.strategies) {
                        val info = entry as SipStrategy
                        Logger.debug("SipStrategyList", "ip", info.ip, "failCount", info.failCount)
                    }
                    Logger.debug(
                        "SipStrategyList",
                        "amdcSipFailCountAll",
                        list.failCountAll,
                        "AmdcSipFailCountAll config",
                        SipConfig.getInstance().failCountAllLimit
                    )
                }
            }
        }
    }


    /**
     * ConcurrentHashMap rejects null keys and values, so such pairs are silently dropped.
     */
    fun putValue(key: String?, value: Any?) {
        if (key != null && value != null) {
            (_obj as ConcurrentHashMap<String, Any?>)[key] = value
        }
    }

    override fun execute(): Any? {
        val poolHolder = _obj as ContextScheduler
        val transport_list = poolHolder.eventStore.loadActiveContexts()

        for (transport in transport_list) {
            poolHolder.workScheduler.schedule(transport, 1)
        }
        return null
    }

    override fun getOffset(detailIndex: Int): Long {
        com.facebook.imagepipeline.cache.k_2.f(detailIndex == 0)
        return 0L
    }

    /**
     * A negative argument gives an immutable empty list. Otherwise _obj itself is returned, not a
     * copy.
     */
    override fun getList(l: Long): MutableList<Any?> {
        return if (l >= 0L) {
            @Suppress("UNCHECKED_CAST")
            _obj as MutableList<Any?>
        } else {
            Collections.emptyList()
        }
    }

    override val version: Int
        get() = 1

    override fun getValue(r: InstanceContainer): Any? {
        return _obj
    }

    override fun zza(): fi_2 {
        val builder = anetwork.channel.entity.f_2()
        builder.c = if (ModuleAvailability.isBundled()) {
            zzra.TYPE_THICK
        } else {
            zzra.TYPE_THIN
        }
        val body = androidx.camera.core.impl.p1_2(5)
        body.b = _obj as zzrb?
        builder.e = td(body)
        return fi_2(builder, 0)
    }

    fun appendLine(line: String) {
        (_obj as ArrayList<String?>).add(line)
    }

    /**
     * A null or empty map appends nothing.
     */
    fun logAttributes(body: HashMap<*, *>?) {
        if (body != null && !body.isEmpty()) {
            appendLine("attributes=$body")
        }
    }

    /**
     * A missing key or a non-Boolean, non-String value yields true. A String yields true only for
     * "true" in any case, so "yes" gives false.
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
     * Tag 0 ignores success. Tag 13 settles the promise with the result and no error.
     */
    override fun onSuccess(result: Any?) {
        when (tag) {
            0 -> {
            }

            13 -> {
                val promise = _obj as ResultPromise
                promise.settle(null, result)
            }

            else -> {
                val listener = (_obj as b3_2).b as StateOwner
                listener.state.refresh()
            }
        }
    }

    override fun onFailure(t: Throwable) {
        when (tag) {
            // Tag 0 calls c() on the holder first, then on each entry listed before it, stopping
            // at the holder by identity; entries after it are untouched. It is then removed from
            // group.e under the group.b lock.
            0 -> {
                val holder = _obj as h3_2
                holder.c()
                val group = holder.b
                val in_progress = group.b() as ArrayList<e3_2>
                for (c in in_progress) {
                    if (c === holder) break
                    c.c()
                }
                synchronized(group.b) { group.e.remove(holder) }
            }

            else -> {
                // The throwable is wrapped in an Exception so the promise is settled with an error
                // and no result.
                val param = Exception(t)
                val promise = _obj as ResultPromise
                promise.settle(param, null)
            }
        }
    }

    fun destroyWebView() {
        val self = _obj as WebView? ?: return
        // Loading is stopped and JavaScript disabled before destroy. Clearing _obj makes a second
        // call return early.
        self.stopLoading()
        self.settings.javaScriptEnabled = false
        self.destroy()
        _obj = null
    }

    fun getAvailableStorage(): Long {
        // Compute the amount of available storage based on the OutputOptions.
        val options = _obj as OutputOptions?

        return when (options) {
            is FileOutputOptions -> {
                val file = options.b.d()
                val stats = StatFs(file.path)
                stats.availableBytes
            }

            is androidx.camera.video.u_2 -> {
                throw NullPointerException()
            }

            is androidx.camera.video.q_2 -> {
                // This output type has no storage bound to measure.
                Long.MAX_VALUE
            }

            else -> throw AssertionError("Unknown OutputOptions: $options")
        }
    }

    /**
     * Only Int or numeric String values count. "abc" throws NumberFormatException, which is
     * caught, and a Long value falls through; both return defaultValue.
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
            com.facebook.imagepipeline.cache.k_2.t(e)
        }
        return defaultValue
    }

    /**
     * A null quirk means no device is affected. On the a52sxq, only effectMode "0" is disabled.
     */
    fun isExtensionDisabled(effectMode: String): Boolean {
        if (_obj == null) {
            return false
        }
        val brand = Build.BRAND
        val device = Build.DEVICE
        if ("google".equals(brand, ignoreCase = true) && "redfin".equals(device, ignoreCase = true)) {
            return (!ExtensionVersionCheck.isMinimum(ExtensionVersionLevel.UPPER)
                    || !ExtensionVersionCheck.current().isSupported())
        } else if ("motorola".equals(brand, ignoreCase = true) && ExtensionVersionCheck.isMaximum(
                ExtensionVersionLevel.LOWER
            )
        ) {
            return true
        } else if ("realme".equals(brand, ignoreCase = true) && ExtensionVersionCheck.isMaximum(
                ExtensionVersionLevel.LOWER
            )
        ) {
            return true
        }
        if ("samsung".equals(brand, ignoreCase = true) && "a52sxq".equals(device, ignoreCase = true)) {
            return effectMode == "0"
        }
        return false // default
    }

    fun findJpegEndOffset(bytes: ByteArray): Int {
        _obj as LargeJpegImageQuirk?
            ?: return bytes.size

        // The full length is kept unless the device is a listed Samsung model, f() is true, or the
        // image exceeds 10,000,000 bytes.
        if ((!"Samsung".equals(
                Build.BRAND,
                ignoreCase = true
            ) || !LargeJpegImageQuirk.a.contains(
                Build.MODEL.uppercase(
                    Locale.US
                )
            )) && !LargeJpegImageQuirk.f() && bytes.size <= 10_000_000
        ) {
            return bytes.size
        }

        var endOfFileOffset = -1
        // Scanning starts at 2 to skip the JPEG start-of-image marker, and it stops at the first
        // byte that is not 0xFF.
        var offset = 2
        while (offset + 4 <= bytes.size && bytes[offset] == 0xFF.toByte()) {
            // The big-endian length counts its own two bytes but not the marker. For FF E1 00 10
            // at offset 2, the length is 16 and the next offset is 2 + 16 + 2 = 20.
            val blockLength =
                (bytes[offset + 2].toInt() and 0xFF shl 8) or (bytes[offset + 3].toInt() and 0xFF)
            if (bytes[offset] == 0xFF.toByte() && bytes[offset + 1] == 0xDA.toByte()) {
                // Start of scan: search the remaining data for the end-of-image marker.
                var i = offset + 2
                // Image data follows start-of-scan, so this is a linear search for FF D9; the
                // returned end includes those two bytes.
                while (i + 2 <= bytes.size) {
                    if (bytes[i] == 0xFF.toByte() && bytes[i + 1] == 0xD9.toByte()) {
                        // End of Image is found.
                        endOfFileOffset = i + 2
                        break
                    }
                    i++
                }
                break
            }
            offset += blockLength + 2
        }

        // With no end marker found, the whole array is kept.
        if (endOfFileOffset == -1) {
            endOfFileOffset = bytes.size
        }
        return endOfFileOffset
    }

    fun skipForward() {
        val code: Int = PodcastPlayerActivity.DEFAULT_CODE
        (_obj as PodcastPlayerActivity).seekBy(10000L)
    }

    fun skipBackward() {
        val code: Int = PodcastPlayerActivity.DEFAULT_CODE
        (_obj as PodcastPlayerActivity).seekBy(-10000L)
    }
}
