package app.compat

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.EditText
import androidx.camera.core.z0_2
import androidx.core.view.n0_2
import anim.WindowAnimator
import annotations.Annotations
import annotations.CompositeAnnotations
import builtins.BuiltInTypes
import com.alibaba.analytics.AnalyticsMgr
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext
import com.facebook.imagepipeline.cache.s_2
import com.facebook.soloader.SoLoaderCorruptedLibFileError
import com.facebook.soloader.SoLoaderCorruptedLibNameError
import com.facebook.soloader.SoLoaderULError
import com.google.android.gms.internal.mlkit_vision_barcode.li_2
import com.google.gson.internal.ObjectConstructor
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.mode.MessageStat
import com.ut.mini.crashhandler.IUTCrashCaughtListner
import com.xingin.xhssharesdk.XhsSdkInject
import com.xingin.xhssharesdk.core.XhsShareSdk
import component.ComponentFactory
import component.ContainerEditClickListener
import corner.CornerTreatment
import descriptors.OnClickCallback
import errors.ErrorType
import app.key.ContextStringProvider
import imagecache.CacheEntryKey
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.w_2
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.a0_2
import kotlin.reflect.jvm.internal.impl.types.t_2
import app.openapi.OpenApiHandler
import openid.OpenIdManager
import app.utils2.CommonUtils2
import resolve.DescriptorKinds
import shape.CutCornerTreatment
import shape.MaterialShapeDrawable
import shape.RoundedCornerTreatment
import stats.CrashStatListener
import tracking.TrackerLogListener
import util.LogUtil
import util.NumberUtil
import webkit.ApiFeature
import webkit.SupportedFeature
import webkit.WebViewFeatures

class AppUtils : ContextStringProvider, s_2, ObjectConstructor<Any>, ComponentFactory,
    CrashStatListener, IUTCrashCaughtListner, TrackerLogListener {

    companion object {

        fun copyToArray(
            collection: Collection<*>,
            array: Array<Any?>
        ) {
            val iterator =
                collection.iterator()

            var i = 0

            while (iterator.hasNext()) {
                array[i] =
                    iterator.next()

                i++
            }
        }

        /**
         * Takes only the first supertype that is a class or enum class, skipping Any. It repeats
         * up that chain until m0() yields a w_2, and returns null when no such supertype exists.
         */
        fun findClassSupertypeDescriptor(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.d): w_2? {
            var classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.d? = null
            for (supertype in descriptor.m().j0().g()) {
                if (BuiltInTypes.isAnyType(supertype)) {
                    continue
                }
                val classifier = supertype.j0().c()
                if (!DescriptorKinds.isKindOf(
                        classifier,
                        ClassKind.CLASS
                    ) && !DescriptorKinds.isKindOf(classifier, ClassKind.ENUM_CLASS)
                ) {
                    continue
                }
                classDescriptor = classifier as kotlin.reflect.jvm.internal.impl.descriptors.d
                break
            }
            if (classDescriptor == null) {
                return null
            }
            val staticScope = classDescriptor.m0()
            return (staticScope as? w_2)
                ?: findClassSupertypeDescriptor(
                    classDescriptor
                )
        }

        /**
         * Moves end onto the grid of values reachable from start by step, so it is the last value
         * actually hit. Example: start 0, end 10, step 3 gives 9; start 10, end 0, step -3 gives 1
         * (10, 7, 4, 1). A step of zero throws.
         */
        fun coerceToStep(start: Int, end: Int, step: Int):Int {
            var end = end
            if (step > 0) {
                if (start < end) {
                    // Kotlin's % keeps the sign of the dividend, so each remainder is shifted into
                    // 0 until step before comparing.
                    val mod1 = (end % step).let { if (it < 0) it + step else it }
                    val mod2 = (start % step).let { if (it < 0) it + step else it }
                    val diff = (mod1 - mod2).let { if (it < 0) it + step else it }
                    // Only lowers end for a positive step. When start is not below end, end is
                    // returned unchanged.
                    end -= diff
                }
            } else if (step < 0) {
                val absStep = -step
                if (start > end) {
                    val mod1 = (start % absStep).let { if (it < 0) it + absStep else it }
                    val mod2 = (end % absStep).let { if (it < 0) it + absStep else it }
                    val diff = (mod1 - mod2).let { if (it < 0) it + absStep else it }
                    end += diff
                }
            } else {
                throw IllegalArgumentException("Step is zero.")
            }
            return end

        }

        fun getRelativeImageRotation(
            destRotationDegrees: Int,
            sourceRotationDegrees: Int,
            isOppositeFacing: Boolean
        ): Int {
            // Opposite facing subtracts and same facing adds. Example: source 90, dest 270 gives
            // 180 when opposite and 0 otherwise. The +360 keeps the result non-negative for inputs
            // in 0..359.
            val result = if (isOppositeFacing) {
                (sourceRotationDegrees - destRotationDegrees + 360) % 360
            } else {
                (sourceRotationDegrees + destRotationDegrees) % 360
            }
            if (z0_2.e(2, z0_2.f("CameraOrientationUtil"))) {
                z0_2.a(
                    "CameraOrientationUtil",
                    "getRelativeImageRotation: destRotationDegrees=$destRotationDegrees, " +
                            "sourceRotationDegrees=$sourceRotationDegrees, " +
                            "isOppositeFacing=$isOppositeFacing, result=$result"
                )
            }
            return result
        }

        /**
         * Compares dot-separated parts left to right and decides at the first part that differs,
         * numerically. Example: "1.10" vs "1.9" is true, "1.2.3" vs "1.2" is true, "1.2" vs
         * "1.2.0" is false. Equal strings, non-String arguments and any thrown error all give
         * false.
         */
        fun isVersionGreaterThan(v1: Any?, v2: Any?): Boolean {
            try {
                if (v1 is String && v2 is String) {
                    val s1: String =
                        v1.trim { it <= ' ' }
                    val s2: String =
                        v2.trim { it <= ' ' }
                    li_2.g(
                        "VersionUtils",
                        "version value greaterThan compare: $s1  $s2"
                    )
                    val parts1: Array<String> =
                        s1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    val parts2: Array<String> =
                        s2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    for (i in parts1.indices) {
                        // The first version still has parts after the second ran out with all
                        // earlier parts equal, so it counts as greater.
                        if (i >= parts2.size) {
                            return true
                        }
                        if (parts1[i] != parts2[i]) {
                            return (NumberUtil.parseInt(0, parts1[i])
                                    > NumberUtil.parseInt(0, parts2[i]))
                        }
                    }
                }
            } catch (e: Throwable) {
                LogUtil.d("VersionUtils.greaterThan", e)
            }
            return false
        }

        /**
         * Uses reflection so it also runs where android.os.Looper is absent, giving false. Only
         * the four listed exceptions are swallowed.
         */
        fun isMainLooperAvailable(): Boolean {
            var available = false

            try {
                val mainLooperClass = Class.forName("android.os.Looper")
                val getMainLooperMethod =
                    mainLooperClass.getDeclaredMethod(
                        "getMainLooper"
                    )

                getMainLooperMethod.invoke(null) ?: return available
                available = true
            } catch (_: ClassNotFoundException) {
                // Do nothing.
            } catch (_: NoSuchMethodException) {
                // Do nothing.
            } catch (_: IllegalAccessException) {
                // Do nothing.
            } catch (_: InvocationTargetException) {
                // Do nothing.
            }
            return available
        }

        fun hasInputType( text: EditText): Boolean {
            // An inputType of 0 is InputType.TYPE_NULL.
            return text.inputType != 0
        }

        /**
         * True for an ErrorType, or for a t_2 whose P0() is an ErrorType.
         */
        fun isSpecialTypeWrapper(type: a0_2): Boolean {
            val t = type.B0()
            return when (t) {
                is ErrorType -> {
                    true
                }

                is t_2 -> {
                    t.P0() is ErrorType
                }

                else -> {
                    false
                }
            }
        }

        /**
         * One feature name can match several entries; any supported entry makes the result true.
         * An unknown name throws instead of returning false.
         */
        fun isFeatureSupported(featureName: String): Boolean {
            // Touches the feature class so its static fields are initialized.
            val firstFeature = WebViewFeatures.FIRST_FEATURE
            val allFeatures: Set<SupportedFeature> =
                Collections.unmodifiableSet(ApiFeature.allFeatures)
            val featuresOfSameFamily: MutableSet<SupportedFeature> =
                HashSet()
            for (f in allFeatures) {
                if (f.featureName == featureName) {
                    featuresOfSameFamily.add(f)
                }
            }
            if (featuresOfSameFamily.isEmpty()) {
                throw RuntimeException("Unknown feature $featureName")
            }
            for (f in featuresOfSameFamily) {
                if (f.isSupported) {
                    return true
                }
            }
            return false
        }

        fun isUpperCaseAt(index: Int, s: String): Boolean {
            return s[index] in 'A'..'Z'
        }

        @Synchronized
        fun tryAcquireFileLock(context: Context?): Boolean {
            if (context == null) {
                return true
            }

            var result: Boolean = true

            // The path is resolved once from the first non-null context and reused on later calls.
            if (lockFile == null) {
                lockFile =
                    File(context.filesDir.toString() + File.separator + "Analytics.Lock")
            }

            result = lockFile!!.exists()

            if (!result) {
                try {
                    result = lockFile!!.createNewFile()
                } catch (e: IOException) {
                    result = false
                }
            }

            if(!result){
                return true
            }

            if (lockChannel == null) {
                try {
                    lockChannel =
                        RandomAccessFile(lockFile, "rw").channel
                } catch (e: Exception) {
                    return false
                }
            }

            var lock: FileLock? = null

            try {
                // tryLock returns null when another process holds the lock. If this process
                // already holds it, the call throws, which lands in the catch and yields false.
                lock = lockChannel!!.tryLock()
                if (lock != null) {
                    fileLock = lock
                    return true
                }
            } catch (e: Throwable) {
                lock = null
            }
            Log.d("TAG", "mLock:$lock")
            return false
        }

        fun intOrZero(
            value: Int?
        ): Int {
            return value ?: 0
        }

        @Synchronized
        fun releaseFileLock() {
            if (fileLock != null) {
                try {
                    fileLock!!.release()
                } catch (e: IOException) {
                } finally {
                    fileLock = null
                }
            }

            if (lockChannel != null) {
                try {
                    lockChannel!!.close()
                } catch (e: Exception) {
                } finally {
                    lockChannel = null
                }
            }
        }

        fun setBackgroundCornerRadius(
            group: ViewGroup,
            radius: Float
        ) {

            val bg =
                group.background

            if (bg is MaterialShapeDrawable) {
                bg.setElevation(radius)
            }
        }


        /**
         * Sums n0_2.d.e over every View ancestor. The walk stops at the first parent that is not a
         * View, such as the view root.
         */
        fun updateParentOffset(
            view: View,
            f: MaterialShapeDrawable
        ) {
            val bgState =
                f.drawableState

            if (bgState.elevationOverlayProvider != null &&
                bgState.elevationOverlayProvider!!.elevationOverlayEnabled
            ) {

                var parentOffset = 0F
                var parent: ViewParent? = view.parent

                while (parent is View) {
                    parentOffset += n0_2.d.e(parent)
                    parent = parent.parent
                }

                // updateZ runs only when the summed offset changed, so repeated calls with an
                // unchanged hierarchy do no work.
                if (bgState.parentAbsoluteElevation != parentOffset) {
                    bgState.parentAbsoluteElevation = parentOffset
                    f.updateZ()
                }
            }
        }

        fun refreshBackgroundOffset(
            group: ViewGroup
        ) {
            val bg =
                group.background

            if (bg is MaterialShapeDrawable) {
                updateParentOffset(
                    group,
                    bg
                )
            }
        }

        /**
         * Maps the four quarter-turn rotation constants 0..3 to degrees; anything else throws.
         */
        fun surfaceRotationToDegrees(
            surfaceRotation: Int
        ): Int {
            return when (surfaceRotation) {
                0 -> {
                    0
                }
                1 -> {
                    90
                }
                2 -> {
                    180
                }
                3 -> {
                    270
                }
                else -> {
                    throw IllegalArgumentException(
                        android.support.v4.media.c_2.j(
                            surfaceRotation,
                            "Unsupported surface rotation: "
                        )
                    )
                }
            }
        }

        fun toObjectArray(
            collection: Collection<*>,
            array: Array<Any?>
        ): Array<Any?> {
            // Follows the Collection.toArray(T[]) contract. A too-small array is replaced by a new
            // one of exactly the collection's size; otherwise the given array is filled in place.
            val size =
                collection.size

            val result =
                if (array.size < size) {
                    var tmp = array

                    if (tmp.size != 0) {
                        tmp = tmp.copyOf(0)
                    }

                    // copyOf(0) then copyOf(size) gives an array of the collection's size filled
                    // with nulls.
                    tmp.copyOf(size)
                } else {
                    array
                }

            copyToArray(collection, result)

            // Marks the end of the copied elements. Example: 2 elements into an array of 5 sets
            // index 2 to null and leaves indexes 3 and 4 as they were.
            if (result.size > size) {
                result[size] = null
            }

            return result
        }

        /**
         * Only 'A'..'Z' are lowered. Other characters, including non-ASCII capitals, pass through,
         * so the result does not depend on the default locale.
         */
        fun toLowerCaseAscii(string: String): String {
            val sb = StringBuilder(string.length)

            for (i in string.indices) {
                var c = string[i]
                if (isUpperCaseAt(i, string)) { // == uppercase
                    c = c.lowercaseChar()
                }
                sb.append(c)
            }

            return sb.toString()
        }

        fun withLogPrefix(
            msg: String
        ): String{
            return "SecurityComp10200303: $msg"
        }

        fun reportMessageStat(
            context: Context,
            notCTRStat: String,
            message: DataMessage?
        ) {

            val list =
                ArrayList<MessageStat>()

            val pkg =
                context.packageName

            list.add(
                if (message == null) {
                    MessageStat(
                        pkg,
                        notCTRStat
                    )
                } else {
                    MessageStat(
                        message.messageType,
                        pkg,
                        message.globalId,
                        message.taskID,
                        notCTRStat,
                        null,
                        message.statisticsExtra,
                        message.dataExtra
                    )
                }
            )

            CommonUtils2.sendMessageStats(
                context,
                list
            )
        }

        fun logError(
            tag: String, msg: String
        ) {
            Log.e(
                withLogPrefix(tag), msg
            )
        }

        fun logInfo(
            tag: String, msg: String
        ) {
            Log.i(
                withLogPrefix(tag), msg
            )
        }

        @JvmStatic
        fun capitalizeFirst(text: String): String {
            if (text.isEmpty()) return text
            val firstChar = text[0]
            return if (firstChar in 'a'..'z') {
                StringBuilder(text.length)
                    .append(firstChar.uppercaseChar())
                    .append(text, 1, text.length)
                    .toString()
            } else {
                text
            }
        }

        fun checkArgument(
            errorMessage: String?,
            expression: Boolean
        ) {
            require(expression) { errorMessage.toString() }
        }

        fun requireTrue(const: Boolean) {
            if (!const) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Both bounds are inclusive. Locale.US keeps the numbers in the message in ASCII digits.
         */
        inline fun checkInRange(value: Int, min: Int, name: String, max: Int) {
            if (value < min) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "%s is out of range of [%d, %d] (too low)",
                        name,
                        min,
                        max
                    )
                )
            }
            if (value > max) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "%s is out of range of [%d, %d] (too high)",
                        name,
                        min,
                        max
                    )
                )
            }
        }

        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Only indexes 0 until count are checked; later slots may be null.
         */
        fun checkElementsNotNull(count: Int, array: Array<Any?>) {
            for (i in 0 until count) {
                if (array[i] == null) {
                    throw NullPointerException(android.support.v4.media.c_2.j(i, "at index "))
                }
            }
        }

        fun checkNotNull(
            expression: Any?,
            errorMessage: String?
        ) {
            if (expression == null) {
                throw NullPointerException(errorMessage.toString())
            }
        }

        fun checkState(
            errorMessage: String?,
            expression: Boolean
        ) {
            if (!expression) {
                throw IllegalStateException(errorMessage)
            }
        }

        /**
         * Null sorts before any non-null value, and two nulls are equal. Values of unrelated types
         * throw ClassCastException from compareTo.
         */
        fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1

            @Suppress("UNCHECKED_CAST")
            a as Comparable<Any>

            return a.compareTo(b)
        }


        fun plusAnnotations(first: Annotations, second: Annotations): Annotations {
            // When one side is empty the other is returned as is, without wrapping.
            if (first.isEmpty()) return second
            if (second.isEmpty()) return first

            return CompositeAnnotations(
                kotlin.collections.k_2.M(
                    arrayOf(
                        first,
                        second
                    )
                )
            )
        }

        /**
         * zip stops at the shorter list, so extra entries on either side are dropped. Type comes
         * from valueParameters; index, name, annotations and flags come from the old parameter.
         */
        fun copyValueParameters(
            valueParameters: List<*>,
            oldValueParameters: Collection<*>,
            owner: kotlin.reflect.jvm.internal.impl.descriptors.s_2,
        ): ArrayList<OnClickCallback?> {
            valueParameters.size
            oldValueParameters.size

            val newParameters =
                valueParameters.zip(oldValueParameters)
                    .map { (receiverType, valueParameter) ->

                        val outType = receiverType as a0_2
                        val source = valueParameter as a1_2

                        val index = source.h()
                        val annotations = source.getAnnotations()
                        val name = source.name
                        val declaresDefaultValue = source.E0()
                        val isCrossinline = source.s0()
                        val isNoinline = source.p0()

                        // A vararg element type is computed only when the old parameter had one.
                        val varargElementType =
                            source.x0()?.let {
                                DescriptorUtilsKt.j(owner).j().f(outType)
                            }

                        OnClickCallback(
                            owner,
                            null,
                            index,
                            annotations,
                            name,
                            outType,
                            declaresDefaultValue,
                            isCrossinline,
                            isNoinline,
                            varargElementType,
                            source.g()
                        )
                    }

            return ArrayList(newParameters)
        }

        /**
         * Оборачивает UnsatisfiedLinkError в ошибку SoLoader, отмечая повреждённый файл или имя библиотеки.
         */
        fun toSoLoaderError(libName: String, original: UnsatisfiedLinkError) : SoLoaderULError{
            val matcher = Pattern.compile("\\P{ASCII}+").matcher(libName)
            // The ELF check comes first, so a corrupted file wins over a corrupted name.
            val soLoaderULError: SoLoaderULError = if (original.message?.contains("ELF") == true) {
                com.facebook.soloader.p_2.a("Corrupted lib file detected")
                SoLoaderCorruptedLibFileError(libName, original.toString())
            } else if (matcher.find()) {
                Log.w("SoLoader", "Library name is corrupted, contains non-ASCII characters " + matcher.group())
                com.facebook.soloader.p_2.a("Corrupted lib name detected")
                SoLoaderCorruptedLibNameError(libName, "corrupted lib name: $original")
            } else {
                SoLoaderULError(libName, original.toString())
            }
            // Keeps the original UnsatisfiedLinkError as the cause so its stack trace survives.
            soLoaderULError.initCause(original)
            return soLoaderULError
        }

        /**
         * Returns null unless sdkHelper is set and context is non-null. Each call sets the shared
         * DouYin context and builds a new handler.
         */
        fun createSdkHelper(context: Activity?): OpenApiHandler?{
            if(sdkHelper != null && context != null) {
                DouYinSdkContext.inst().setContext(context)
                return OpenApiHandler(context)
            }
            return null
        }

        /**
         * 1 selects a cut corner; every other value, including unknown ones, selects a rounded
         * corner.
         */
        fun createStrategyForType(type: Int): CornerTreatment {
            return if (type == 1) {
                CutCornerTreatment()
            } else RoundedCornerTreatment()
        }

        var lockFile: File? = null
        var lockChannel: FileChannel? = null
        var fileLock: FileLock? = null
        var sdkHelper: li_2? = null

        fun initDefaultConfig() {
            WindowAnimator.animateWindow(null, false)
        }

        /**
         * Compares exact text after trimming, so "1.0" and "1.0.0" are not equal.
         */
        fun isVersionEqual(v1: Any?, v2: Any?): Boolean {
            if (v1 is String && v2 is String) {
                val s1: String =
                    v1.trim { it <= ' ' }
                val s2: String =
                    v2.trim { it <= ' ' }
                li_2.g(
                    "VersionUtils",
                    "version equal compare: $s1  $s2"
                )
                return TextUtils.equals(s1, s2)
            }
            return false
        }
    }

    override fun logTrackerMessage(s: String) {
        if (XhsSdkInject.isDebugTracker()) {
            XhsShareSdk.a("XhsShare_SdkTrackerLog", s)
        }
    }

    override fun commitCrashStat(stage: String, type: String, content: String) {
        val dimensions = DimensionValueSet.create()!!
            .setValue("stage", stage)
            .setValue("type", type)
            .setValue("content", content)

        val measures = MeasureValueSet.create()
        // Errors from the commit go to k_2.t instead of propagating to the crash handler.
        try {
            AnalyticsMgr.b.stat_commit3(
                "crash_life",
                "crash_life",
                dimensions,
                measures
            )
        } catch (e: Throwable) {
            com.facebook.imagepipeline.cache.k_2.t(e)
        }
    }

    override fun c(key: Any?) {
        (key as CacheEntryKey?)
    }

    /**
     * Each call returns a new, insertion-ordered set.
     */
    override fun construct(): Any {
        return LinkedHashSet<Any>()
    }

    override fun d(key: Any?) {
        (key as CacheEntryKey?)
    }

    /**
     * Returns the cached value while its expiry is in the future. Otherwise it queries the
     * provider and returns the fresh value. It returns null when context is null, when the
     * application cannot be obtained reflectively, or when support checks fail.
     */
    override fun resolveKey(context: Context?): String? {
        if (context == null) {
            return null
        }
        var mCurrentApplication: Context? = null

        try {
            // The reflective Method is looked up once and kept in k_2.b for later calls.
            if (com.facebook.imagepipeline.cache.k_2.b == null) {
                com.facebook.imagepipeline.cache.k_2.b =
                Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")

                com.facebook.imagepipeline.cache.k_2.b!!.isAccessible = true
            }
            mCurrentApplication = com.facebook.imagepipeline.cache.k_2.b!!.invoke(null) as Context?
        } catch (e: Exception) {
            Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString())
            return null
        }

        if (mCurrentApplication == null || !OpenIdManager.getInstance().isSupported(
                mCurrentApplication,
                false
            )
        ) {
            return null
        }

        val manager = OpenIdManager.getInstance()
        val appContext = context.applicationContext
        val cache = manager.cache
        if (cache.expireTime > System.currentTimeMillis()) {
            return cache.value
        }
        if (!manager.isSupported(appContext, true)) {
            return null
        }

        val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
        var cursor: Cursor? = null
        var value: String? = null
        try {
            cursor = appContext.contentResolver.query(uri, null, null, arrayOf(cache.queryName), null)
            if (cursor != null) {
                val result = OpenIdManager.parseResult(cursor)
                value = result.value
                // The cache is updated from every non-null cursor, including results whose code is
                // not 1000.
                cache.value = value
                cache.expireTime = result.expireTime
                if (result.code != 1000) {
                    manager.refreshSupport(appContext)
                    if (!manager.isSupported(appContext, false)) {
                        val forceSupported = manager.isSupported(appContext, true)
                        "not support, forceQuery isSupported: $forceSupported"
                    }
                }
            } else if (manager.isSupported(appContext, false)) {
                val forceSupported = manager.isSupported(appContext, true)
                "forceQuery isSupported : $forceSupported"
            }
        } catch (e: Exception) {
            e.message
        } finally {
            // The cursor is closed on every path, including exceptions, which are swallowed and
            // leave value as null.
            cursor?.close()
        }
        return value
    }

    override fun createMlkitComponent(r: ContainerEditClickListener): Any {

        return com.google.mlkit.common.sdkinternal.l_2(
            r.get(
                Context::class.java
            )
        )
    }

    /**
     * Logs the stack trace and always returns an empty map.
     */
    override fun onCrashCaught(thread: Thread?, ex: Throwable?): Map<*, *> {
        Log.e("CrashCaughtCallback", "捕捉到异常: ${if (ex != null) CornerTreatment.stackTraceToString(ex) else null}")

        // 返回空数据
        return mutableMapOf<String, Any>().apply {

        }
    }

    override fun a(key: Any?) {
        (key as CacheEntryKey?)
    }
}
