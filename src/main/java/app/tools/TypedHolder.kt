package app.tools

import actions.ActionCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.camera.camera2.internal.compat.j_2
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.room.m_2
import androidx.work.impl.WorkDatabase_Impl
import app.quanetor.ContentWebViewClient
import captions.Caption
import captions.CaptionTrack
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import com.facebook.imagepipeline.cache.k_2
import com.google.android.gms.internal.mlkit_common.q_2
import com.xingin.xhssharesdk.b.r_2
import common.BuildInfo
import functions.IndexedLambda
import galois.ModulusField
import java.util.ArrayList
import java.util.Collections
import java.util.Formatter
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.b0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.s_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import logging.Logger
import pool.BucketLinkedMap
import quirks.QuirkStore
import reflection.ClassFileFinder
import reflection.ReflectedClassFile
import share.BizShareHelper
import share.ShareHelper
import work.database.PreferenceEntry
import work.database.PreferenceInserter
import work.database.PreferenceStore

/**
 * Each constructor sets kind, which says what primary and secondary hold. Methods cast those
 * fields without checking kind, so a method must only be called on a holder built by the matching
 * constructor.
 */
class TypedHolder : CaptionTrack, b0_2, h_2, PreferenceStore {
    @JvmField
    var kind: Int
    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?

    constructor(context: Context, shareType: r_2) {
        kind = 4
        // Only r_2.BIZ gets a BizShareHelper. Every other value, null included, falls back to
        // ShareHelper.
        primary = if (shareType == r_2.BIZ) {
            BizShareHelper(context)
        } else {
            ShareHelper(context)
        }
        secondary = shareType
    }

    constructor(primary: Any?, kind: Int, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(i: Int, i1: Int, colorSpace: ColorSpace) {
        kind = 11
        primary = colorSpace
        // A -1 in either argument means no pair is kept, so secondary is null rather than a
        // partial Pair.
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
        // Records the thread that built this holder, not the thread that later reads it.
        secondary = Thread.currentThread()
    }

    constructor(database: WorkDatabase_Impl) {
        kind = 13
        primary = database
        secondary = PreferenceInserter(database)
    }

    constructor(field: ModulusField, coefficients: IntArray) {
        kind = 12
        primary = field
        // Coefficients are stored highest degree first. Normalizing means only the zero polynomial
        // can start with 0, which isZero relies on.
        secondary = normalizeCoefficients(coefficients)
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        primary = null
        secondary = null
    }

    constructor(source: com.google.zxing.pdf417.decoder.c_2) {
        kind = 3
        primary = com.google.zxing.pdf417.decoder.c_2(source)
        // Both ends are inclusive, so h=3 and i=7 give 5 slots. Slot k belongs to row h+k, as
        // toRelativeIndex reverses.
        val rowCount = source.i - source.h + 1
        val codewords = arrayOfNulls<com.google.zxing.pdf417.decoder.d>(rowCount)
        secondary = codewords
    }

    constructor(i: Int) {
        kind = i
        when (i) {
            14 -> {
                val quirkStore = QuirkStore.instance
                primary = quirkStore.get(ImageCaptureFailedForSpecificCombinationQuirk::class.java)
                val quirkStore2 = QuirkStore.instance
                secondary = quirkStore2.get(PreviewGreenTintQuirk::class.java)
            }
            5 -> {
                primary = HashSet<Any?>()
                secondary = BucketLinkedMap<Any?>()
            }
            else -> {
                primary = IntArray(4)
                secondary = StringBuilder()
            }
        }
    }

    constructor(action: DeferredAction, callback: ActionCallback) {
        kind = 10
        primary = action
        secondary = callback
    }

    constructor(factory: (Any?) -> Any?) {
        kind = 6
        primary = factory
        secondary = ConcurrentHashMap<Any?, Any?>()
    }

    constructor(states: Map<*, *>) {
        kind = 7
        primary = states
        val storageManager = LockBasedStorageManager("Java nullability annotation states")
        secondary = storageManager.d(IndexedLambda(this, 4))
    }

    constructor(list: ArrayList<Int>, list1: ArrayList<Float>) {
        kind = 1
        // The size comes from list alone, so list1 must hold at least as many entries or indexing
        // throws.
        val size = list.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = list[i]
            (secondary as FloatArray)[i] = list1[i]
        }
    }

    constructor(i: Int, i1: Int) {
        kind = 1
        primary = intArrayOf(i, i1)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    constructor(i: Int, i1: Int, i2: Int) {
        kind = 1
        primary = intArrayOf(i, i1, i2)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    fun addPoly(other: TypedHolder): TypedHolder {
        val otherField = other.primary as ModulusField
        val field = primary as ModulusField
        if (field.equals(otherField)) {
            if (isZero()) {
                return other
            }
            if (other.isZero()) {
                return this
            }
            var larger = secondary as IntArray
            val length = larger.size
            var smaller = other.secondary as IntArray
            // The swap makes larger the longer array. Equal lengths also swap, which is harmless.
            if (length <= smaller.size) {
                smaller = larger.also { larger = smaller }
            }
            val result = IntArray(larger.size)
            // Arrays are right-aligned so equal degrees meet. For [1,2,3] + [4,5], the offset is 1
            // and the result is [1, add(2,4), add(3,5)].
            val offset = larger.size - smaller.size
            System.arraycopy(larger, 0, result, 0, offset)
            for (i1 in offset until larger.size) {
                val smallerCoefficient = smaller[i1 - offset]
                val largerCoefficient = larger[i1]
                result[i1] = field.add(smallerCoefficient, largerCoefficient)
            }
            return TypedHolder(field, result)
        }
        throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
    }

    fun destroyWebView() {
        // secondary is cleared even when it was already null, so repeated calls are harmless and
        // the WebView is not kept reachable.
        val webView = secondary as WebView?
        if (webView != null) {
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.destroy()
        }
        secondary = null
    }

    fun evaluateAt(i: Int): Int {
        if (i == 0) {
            // Just return the x^0 coefficient
            return getCoefficient(0)
        }
        val field = primary as ModulusField
        val coefficients = secondary as IntArray
        if (i == 1) {
            // Just the sum of the coefficients
            var result = 0
            val length = coefficients.size
            for (i1 in 0 until length) {
                val coefficient = coefficients[i1]
                result = field.add(result, coefficient)
            }
            return result
        }
        // Horner's rule over highest-first coefficients. For [2,3,5] at 2: 2, then 2*2+3=7, then
        // 7*2+5=19, all with field arithmetic.
        var result = coefficients[0]
        val size = coefficients.size
        for (j in 1 until size) {
            val coefficient = coefficients[j]
            result = field.add(field.multiply(i, result), coefficient)
        }
        return result
    }

    fun findNearestCodeword(i: Int): com.google.zxing.pdf417.decoder.d? {
        val codewords = secondary as Array<com.google.zxing.pdf417.decoder.d?>
        val codeword = codewords[toRelativeIndex(i)]
        if (codeword != null) {
            return codeword
        }
        // Looks up to 4 rows away, checking the row before ahead of the row after at each
        // distance, so the earlier row wins ties.
        for (i1 in 1 until 5) {
            val before = toRelativeIndex(i) - i1
            if (before >= 0) {
                val beforeCodeword = codewords[before]
                if (beforeCodeword != null) {
                    return beforeCodeword
                }
            }
            val after = toRelativeIndex(i) + i1
            if (after < codewords.size) {
                val afterCodeword = codewords[after]
                if (afterCodeword != null) {
                    return afterCodeword
                }
            }
        }
        return null
    }

    fun getBitmapFromPool(i: Int): Bitmap? {
        val pools = secondary as BucketLinkedMap<Any?>
        var bitmap: Bitmap? = null
        var polled: Any? = null
        synchronized(pools) {
            val node = pools.buckets.get(i)
            if (node == null) {
                polled = null
            } else {
                polled = node.values.pollFirst()
                // A bucket that was read is moved to the head. The tail is then the least recently
                // read bucket, which removeLastFromPool drains first.
                if (pools.head != node) {
                    pools.unlink(node)
                    val bucket = pools.head
                    if (bucket == null) {
                        pools.head = node
                        pools.tail = node
                    } else {
                        node.next = bucket
                        bucket.prev = node
                        pools.head = node
                    }
                }
            }
        }
        if (polled != null) {
            // The value has left the pool, so it is dropped from the membership set too. That set
            // is guarded by this, not by pools.
            synchronized(this) {
                (primary as HashSet<Any?>).remove(polled)
            }
        }
        val candidate = polled as Bitmap?
        if (candidate != null && isReusableBitmap(candidate)) {
            // Clears the old pixels to transparent so a reused bitmap shows none of its previous
            // content.
            candidate.eraseColor(0)
            bitmap = candidate
        }
        return bitmap
    }

    fun getCoefficient(i: Int): Int {
        val coefficients = secondary as IntArray
        // Index 0 means the x^0 term, which sits last because storage is highest degree first.
        return coefficients[coefficients.size - 1 - i]
    }

    override fun getLongAt(i: Int): Long {
        k_2.f(i >= 0)
        val values = secondary as LongArray
        k_2.f(i < values.size)
        return values[i]
    }

    override fun getLongPreference(key: String): Long? {
        val statement = m_2.k(1, "SELECT long_value FROM Preference where `key`=?")
        statement.e0(1, key)
        val database = primary as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val cursor = database.query(statement, null)
        try {
            // Returns null both when no row matches the key and when the stored long_value is
            // NULL.
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            // The cursor is closed even when reading it throws.
            cursor.close()
            statement.t()
        }
    }

    override fun getMatchingElements(l1: Long): List<Any> {
        // 使用二分查找在数组中找到匹配的元素
        val index = BuildInfo.binarySearchFloor(secondary as LongArray, l1, false)
        if (index != -1) {
            val caption = (primary as Array<Caption>)[index]
            // Caption.EMPTY marks a gap, so a hit on it yields an empty list, the same as no hit.
            if (caption != Caption.EMPTY) {
                return Collections.singletonList(caption)
            }
        }
        return Collections.emptyList()
    }

    fun getOrCompute(key: Class<*>): Any? {
        val cache = secondary as ConcurrentHashMap<Any?, Any?>
        val cached = cache.get(key)
        if (cached == null) {
            val computed = (primary as (Any?) -> Any?).invoke(key)
            // Two threads may both run the factory. putIfAbsent keeps the first stored value and
            // every caller gets that one. The factory must not return null, because
            // ConcurrentHashMap rejects null values.
            val existing = cache.putIfAbsent(key, computed)
            return if (existing == null) computed else existing
        }
        return cached
    }

    fun getDegree(): Int {
        return (secondary as IntArray).size - 1
    }

    override fun indexOfValue(l1: Long): Int {
        // 使用二分查找在数组中找到匹配的索引
        val values = secondary as LongArray
        val index = BuildInfo.binarySearchCeil(values, l1, false)
        // An index equal to the size means l1 is past every stored value, and that is reported as
        // -1.
        return if (index >= values.size) -1 else index
    }

    fun isZero(): Boolean {
        return (secondary as IntArray).get(0) == 0
    }

    override fun i(classId: kotlin.reflect.jvm.internal.impl.name.b_2): kotlin.reflect.jvm.internal.impl.serialization.deserialization.g_2? {
        val resolver = secondary as kotlin.reflect.jvm.internal.impl.load.kotlin.m_2
        val metadataVersion = q_2.s(resolver.c().c)
        val classFile = s_2.a(
            primary as ClassFileFinder,
            classId,
            metadataVersion
        )

        // Returns null when no class file is found for classId.
        return if (classFile == null) {
            null
        } else {
            kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.f_2.a((classFile as ReflectedClassFile).klass).equals(classId)
            resolver.f(classFile)
        }
    }

    fun multiply(other: TypedHolder): TypedHolder {
        val otherField = other.primary as ModulusField
        val field = primary as ModulusField
        if (field.equals(otherField)) {
            if (!isZero() && !other.isZero()) {
                val coefficients = secondary as IntArray
                val length = coefficients.size
                val otherCoefficients = other.secondary as IntArray
                val length1 = otherCoefficients.size
                // A degree-m times a degree-n polynomial has degree m+n, which needs m+n+1 slots,
                // so n1+n2-1 when counting lengths.
                val result = IntArray(length + length1 - 1)
                for (i in 0 until length) {
                    val coefficient = coefficients[i]
                    for (i2 in 0 until length1) {
                        result[i + i2] = field.add(result[i + i2], field.multiply(coefficient, otherCoefficients[i2]))
                    }
                }
                return TypedHolder(field, result)
            }
            // If either factor is zero the product is the field's zero polynomial, not a new
            // holder.
            return field.zero
        }
        throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
    }

    fun raiseToPower(i: Int): TypedHolder {
        val field = primary as ModulusField
        // A factor of 0 gives the zero polynomial and 1 gives this same instance. Any other factor
        // scales each coefficient without changing the degree.
        if (i == 0) {
            return field.zero
        } else {
            if (i == 1) {
                return this
            } else {
                val coefficients = secondary as IntArray
                val length = coefficients.size
                val result = IntArray(length)
                for (i1 in 0 until length) {
                    val coefficient = coefficients[i1]
                    result[i1] = field.multiply(coefficient, i)
                }
                return TypedHolder(field, result)
            }
        }
    }

    fun removeLastFromPool(): Any? {
        val pools = secondary as BucketLinkedMap<Any?>
        var pollLast: Any? = null
        synchronized(pools) {
            val bucket = pools.tail
            if (bucket == null) {
                pollLast = null
            } else {
                pollLast = bucket.values.pollLast()
                // An emptied bucket is removed from both the list and the map, so a later lookup
                // by key does not find an empty node.
                if (bucket.values.isEmpty()) {
                    pools.unlink(bucket)
                    pools.buckets.remove(bucket.key)
                }
            }
        }
        if (pollLast != null) {
            synchronized(this) {
                (primary as HashSet<Any?>).remove(pollLast)
            }
        }
        return pollLast
    }

    private fun normalizeCoefficients(c: IntArray): IntArray {
        // An empty array has no degree and is rejected.
        if (c.isEmpty()) {
            throw IllegalArgumentException()
        } else {
            val length = c.size
            // Leading zeros are dropped: [0,0,5,1] becomes [5,1], and all zeros becomes [0].
            if (length > 1 && c[0] == 0) {
                // Leading term must be non-zero for anything except the constant polynomial "0"
                var i = 1
                while (i < length && c[i] == 0) {
                    ++i
                }
                if (i == length) {
                    return intArrayOf(0)
                } else {
                    val i1 = length - i
                    return c.copyOfRange(i, i1 + i)
                }
            }
            return c
        }
    }

    override fun runInTransaction(preference: PreferenceEntry) {
        val database = primary as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (secondary as PreferenceInserter).insert(preference)
            // Marked successful only after the insert returns. If insert throws, endTransaction
            // rolls the insert back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun size(): Int {
        return (secondary as LongArray).size
    }

    fun subtract(other: TypedHolder): TypedHolder {
        val otherField = other.primary as ModulusField
        if ((primary as ModulusField).equals(otherField)) {
            if (other.isZero()) {
                return this
            }
            val coefficients = other.secondary as IntArray
            val length = coefficients.size
            val result = IntArray(length)
            for (i in 0 until length) {
                val coefficient = coefficients[i]
                // Negate the coefficient modulo 929
                result[i] = (929 - coefficient) % 929
            }
            return addPoly(TypedHolder((other.primary as ModulusField), result))
        } else {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        }
    }

    fun toRelativeIndex(i: Int): Int {
        return i - (primary as com.google.zxing.pdf417.decoder.c_2).h
    }

    override fun toString(): String {
        when (kind) {
            12 -> {
                // The capacity is only a starting size. For [3,0,1] the output is "3x^2 + 1": zero
                // terms are skipped, and a coefficient of 1 is shown only on the constant term.
                val result = StringBuilder((getDegree() * 8))
                for (degree in (getDegree() downTo 0)) {
                    var coefficient = getCoefficient(degree)
                    if (coefficient != 0) {
                        if (coefficient < 0) {
                            result.append(" - ")
                            coefficient = -coefficient
                        } else {
                            if (result.length > 0) {
                                result.append(" + ")
                            }
                        }
                        if (degree == 0 || coefficient != 1) {
                            result.append(coefficient)
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                result.append('x')
                            } else {
                                result.append("x^")
                                result.append(degree)
                            }
                        }
                    }
                }
                return result.toString()
            }
            3 -> return Formatter().use { formatter ->
                val codewords = secondary as Array<com.google.zxing.pdf417.decoder.d?>
                val length = codewords.size
                // Rows are numbered from 0 here, not from the row offset h. A null slot prints an
                // empty line for that row.
                var row = 0
                for (i in 0 until length) {
                    val codeword = codewords[i]
                    if (codeword == null) {
                        formatter.format("%3d:    |   %n", row)
                        ++row
                    } else {
                        formatter.format("%3d: %3d|%3d%n", row, codeword.e, codeword.d)
                        ++row
                    }
                }
                formatter.toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun loadUrlWithTimeout(context: TypedHolder, url: String, callback: (Any?) -> Any?) {
            // The application context keeps the WebView from holding an Activity. WebView has to
            // be created and used on the main thread, the same looper the timeout runs on.
            val webView = WebView((context.primary as Context).applicationContext)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            // Stored on the holder so destroyWebView can release it later.
            context.secondary = webView

            val timeoutHandler = Handler(Looper.getMainLooper())

            // One flag is shared by the timeout runnable and the client, so both see whichever of
            // them finishes first.
            val BooleanRef = Ref.BooleanRef()

            val timeoutRunnable = j_2(BooleanRef, 15, callback, context)
            timeoutHandler.postDelayed(timeoutRunnable, 15000L) //15秒后超时

            webView.webViewClient = ContentWebViewClient(context, timeoutHandler, timeoutRunnable, BooleanRef, callback)
            webView.loadUrl(url)
        }

        @JvmStatic
        fun isReusableBitmap(bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }
            if (bitmap.isRecycled) {
                Logger.warn(
                    "BitmapPoolBackend",
                    "Cannot reuse a recycled bitmap: %s",
                    bitmap
                )
                return false
            }
            // eraseColor fails on an immutable bitmap, so such bitmaps are never handed out for
            // reuse.
            if (!bitmap.isMutable) {
                Logger.warn(
                    "BitmapPoolBackend",
                    "Cannot reuse an immutable bitmap: %s",
                    bitmap
                )
                return false
            }
            return true
        }
    }
}
