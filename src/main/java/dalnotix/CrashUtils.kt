/*
 * Bundles several unrelated roles into one class and its companion. An instance acts as a sample
 * reader that reports the same read result on every call, as a delayed executor that hands tasks
 * to the shared scheduler, and as a factory that initializes the q_2 registry under a class lock
 * before returning a new CommonComponent. The companion holds a lazily created singleton plus
 * static helpers: logging wrappers and log-level lookup, a tombstone configuration Bundle, path
 * splitting, recursive restoring of view tags, argument, state and index checks, and duration
 * conversion. None of the static helpers depends on getInstance having run.
 */
package dalnotix

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.p0_2
import androidx.work.impl.u_2

import com.google.android.exoplayer2.decoder.DecoderInputBuffer
import com.google.android.gms.internal.mlkit_common.j_2
import com.google.android.gms.internal.mlkit_common.p_2
import com.google.android.gms.internal.mlkit_common.q_2
import com.google.mlkit.common.sdkinternal.h_2
import com.taobao.tao.log.LogLevel

import components.DependencyContainer
import components.InstanceFactory

import crashconfig.CrashConfig

import dispatch.DelayedExecutor

import fileutil.FileUtils

import jvmnames.ClassIdNames

import media.SampleReader

import mlcommon.CommonComponent

import scheduler.SharedScheduler

import taskqueue.TaskQueue

import textformat.TemplateFormatter.lenientFormat

import tlog.LogLevelConfig
import tlog.LogWriter

import typemapping.DescriptorNames

import java.io.File
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.reflect.jvm.internal.impl.load.kotlin.a0_2
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

open class CrashUtils() : DelayedExecutor, SampleReader, InstanceFactory {

    /**
     * Reports that nothing was skipped, whatever position is passed.
     */
    override fun skipData(positionUs: Long): Int = 0

    override fun isReady(): Boolean = true

    /**
     * Ignores holder and flags: every call sets field a of the buffer to 4 and returns -4, so
     * repeated reads always give the same answer.
     */
    override fun readData(holder: u_2, decoderInputBuffer: DecoderInputBuffer, flags: Int): Int {
        decoderInputBuffer.a = 4
        return -4
    }

    override fun maybeThrowError() {
    }

    /**
     * A positive delay goes through schedule; zero or a negative delay skips the timer and runs
     * the task through execute.
     */
    override fun post(task: TaskQueue.Task, delayMillis: Long) {

        if (delayMillis > 0L)
            SharedScheduler.Holder.INSTANCE.executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS)
        else
            SharedScheduler.Holder.INSTANCE.executor.execute(task)
    }

    /**
     * Requests h_2 from the container before initializing; the returned value is not kept.
     */
    override fun create(container: DependencyContainer): Any {
        container.get(h_2::class.java)
        val lock = q_2::class.java
        // The nested synchronized block below takes the same monitor again, which JVM monitors
        // allow because they are reentrant.
        synchronized(lock)
        {
            val options: j_2

            // Both bits are set here, so the comparison below matches and options is always built
            // from j_2().
            val setFlags = (0x01 or 0x02).toByte()

            if (setFlags != (0x01 or 0x02).toByte()) {
                val builder = StringBuilder()
                if ((setFlags.toInt() and 0x01) == 0) {
                    builder.append(" enableFirelog")
                }
                if ((setFlags.toInt() and 0x02) == 0) {
                    builder.append(" firelogEventType")
                }
                throw IllegalStateException("Missing required properties:$builder")
            } else
                options = j_2()

            synchronized(lock)
            {

                // Lazily creates the shared q_2.a once, under the lock, so concurrent create calls
                // never build two.
                if (q_2.a == null)
                    q_2.a = p_2(0)

                q_2.a.b(options) as com.google.android.gms.internal.mlkit_common.n_2
            }
        }
        // Each call returns a fresh CommonComponent.
        return CommonComponent()
    }

    companion object
    {
        // Set only by getInstance, together with schedulerHolder.
        @JvmField
        var instance: CrashUtils? = null
        @JvmField
        var schedulerHolder: SchedulerHolder? = null

        const val DEFAULT_LEVEL = 0

        @JvmStatic
        fun getDrawable(context: Context, resId: Int): Drawable {
            return p0_2.b().c(context, resId)
        }

    @JvmStatic
    @Synchronized
    fun getInstance(): CrashUtils? {
        if (instance == null) {

            val holder = SchedulerHolder()
            holder.executor = null
            // A single core thread means tasks given to this executor run one at a time.
            val executor = ScheduledThreadPoolExecutor(1, SchedulerHolder.WorkerThreadFactory())
            holder.executor = executor
            executor.setKeepAliveTime(3000, TimeUnit.MILLISECONDS)
            // With core timeout enabled, the lone thread exits after 3000 ms idle and is started
            // again by the next task.
            executor.allowCoreThreadTimeOut(true)
            schedulerHolder = holder
            instance = CrashUtils()
        }
        return instance
    }

    @JvmStatic
    fun getLogLevelName(module: String?): String {
        val levelConfig: LogLevelConfig? =
            LogLevelConfig.Holder.INSTANCE
        if (levelConfig != null) {
            var level: LogLevel?
            if (TextUtils.isEmpty(module)) {
                level = levelConfig.defaultLevel
            } else {
                level = levelConfig.moduleLevels.get(module) as LogLevel?
                if (level == null) {
                    level = levelConfig.defaultLevel
                }
            }
            return if (level != null) level.toString() else LogLevel.L.toString()
        }
        return LogLevel.L.toString()
    }
    @JvmStatic
    fun buildTombstoneBundle(config: CrashConfig, isAnr: Boolean): Bundle {
        val outState = Bundle()
        val buildId = config.getBuildId()
        val versionName = config.getVersionName()
        val fullCrashLogFolder = "app_tombstone/" + config.getVersionName() + "/dalnotix"

        outState.putBoolean("mBackupLogs", false)
        // Context.getDir prefixes "app_", so the relative folder names below resolve under the
        // same directory as backUpDir. For versionName "1.2", the tags folder is
        // "app_tombstone/1.2/dalnotix/tags".
        val rootDir = config.context.getDir("tombstone", 0)
        // Each parent directory is ensured before its child, so the backup path exists by the time
        // it is stored.
        val dir = File(rootDir, versionName)
        FileUtils.ensureDir(dir)
        val crashDir = File(dir, "dalnotix")
        FileUtils.ensureDir(crashDir)
        val backUpDir = File(crashDir, "backup")
        FileUtils.ensureDir(backUpDir)
        outState.putString("mLogsBackupPathName", backUpDir.absolutePath)
        outState.putString("mTagFilesFolderName", "$fullCrashLogFolder/tags")
        outState.putString("mCrashLogsFolderName", "$fullCrashLogFolder/logs")
        if (isAnr) {
            outState.putInt("mAnrTraceStrategy", 2)
        } else {
            outState.putInt("mAnrTraceStrategy", 1)
        }
        // The maximum lines of logcat
        outState.putInt("mMaxAnrLogcatLineCount", 200)

        outState.putBoolean("mEncryptLog", false)
        // The file names embed the current time in milliseconds, so calls made in different
        // milliseconds produce different names.
        outState.putString(
            "mJavaCrashLogFileName",
            "java_" + System.currentTimeMillis() + "_java.log"
        )
        outState.putString(
            "mNativeCrashLogFileName",
            "native_" + buildId + "_" + System.currentTimeMillis() + "_jni.log"
        )
        outState.putBoolean("enableJavaLog", false)
        outState.putBoolean("enableUnexpLog", true)

        outState.putBoolean("mCallJavaDefaultHandler", false)
        outState.putBoolean("mCallNativeDefaultHandler", true)

        // zip log
        outState.putBoolean("mZipLog", false)

        // Stat report
        outState.putBoolean("mEnableStatReport", false)

        outState.putBoolean("useApplicationContext", false)

        outState.putBoolean("mSyncUploadSetupCrashLogs", false)

        outState.putBoolean("mSyncUploadLogs", false)

        // Disable some signals (bit mask)
        outState.putLong("mDisableSignals", (1L shl 1) or (1L shl 14))

        // Disable some signals for background process (bit mask)
        outState.putLong("mDisableBackgroundSignals", (1L shl 14))

        // Set the delay seconds for uploading logs
        outState.putInt("uploadLogDelaySeconds", -1)

        // Stored as 15 * 60, which is 900.
        outState.putInt("mUnexpInfoUpdateInterval", 15 * 60)

        // Set the build id
        outState.putString("mBuildId", buildId)

        outState.putBoolean("mMonitorBattery", false)
        return outState
    }
        @JvmStatic
        fun logDebug(tag: String, msg: String) {
            LogWriter.log(LogLevel.D, "", tag, msg)
        }

        @JvmStatic
        fun logError(
            tag: String,
            msg: String,
            e: Throwable?
        ) {
            // With a null throwable the message gets a marker suffix instead of a stack trace, so
            // the log still shows that no exception was passed.
            LogWriter.log(
                LogLevel.E, "", tag,
                if (null != e) LogWriter.formatThrowable(msg, e) else msg + "******* NULL == e *******"
            )
        }

        @JvmStatic
        fun logInfo(tag: String, msg: String) {
            LogWriter.log(LogLevel.I, "", tag, msg)
        }

        @JvmStatic
        fun logWarn(
            tag: String,
            msg: String,
            e: Throwable?
        ) {
            // Same null handling as logError, but logged at warning level.
            LogWriter.log(
                LogLevel.W, "", tag,
                if (null != e) LogWriter.formatThrowable(msg, e) else msg + "******* NULL == e *******"
            )
        }

    @JvmStatic
    fun getQualifiedJvmName(
        classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.d,
        jvmDescriptor: String
    ): String {
        // If c_2.f yields a class id, its internal name is used; otherwise the name is computed
        // from the descriptor itself. The member descriptor is joined after a dot: jvmName "a/B"
        // and descriptor "f()V" give "a/B.f()V".
        return run {
            val classId: kotlin.reflect.jvm.internal.impl.name.b_2? =
                kotlin.reflect.jvm.internal.impl.builtins.jvm.c_2.f(DescriptorUtilsKt.g(classDescriptor).a)
            val jvmName = if (classId != null) ClassIdNames.internalNameOf(classId)
                else DescriptorNames.computeInternalName(classDescriptor, a0_2.a)
            "$jvmName.$jvmDescriptor"
        }

    }


    @JvmStatic
    fun logTraceException(e: Exception) {
        // Unlike the other wrappers, this puts "TLOG_MONITOR" in the position they leave empty and
        // an empty string where they pass the tag.
        val msg: String = LogWriter.formatThrowable("MSG_HANDLE:TLOG.TraceTask:", e)
        LogWriter.log(LogLevel.E, "TLOG_MONITOR", "", msg)
    }

    /**
     * File components of this file
     */
    @JvmStatic
    fun File.toFileComponents(): kotlin.io.c_2 {
        val path = path
        val separatorChar = File.separatorChar
        // The root length is chosen from where the first separator falls; the rest of the path is
        // split on the separator.
        val firstSeparator = path.indexOf(separatorChar)
        val rootLength: Int
        if (firstSeparator == 0) {
            // With '/' as separator, "//host/share/x" gives the root "//host/share/" (length 13)
            // and the segment "x". "//host", with no separator after index 2, falls back to a root
            // of "/" alone.
            if (path.length > 1 && path[1] == separatorChar) {
                // Double leading separator: the root spans two more path parts
                val indexAfterHost = path.indexOf(separatorChar, 2)
                if (indexAfterHost >= 0) {
                    val nextSeparator = path.indexOf(separatorChar, indexAfterHost + 1)
                    rootLength = if (nextSeparator >= 0) nextSeparator + 1 else path.length
                } else {
                    rootLength = 1
                }
            } else {
                rootLength = 1
            }
        } else if (firstSeparator > 0 && path[firstSeparator - 1] == ':') {
            // Drive letter followed by a separator
            rootLength = firstSeparator + 1
        } else if (firstSeparator == -1 && path.endsWith(':')) {
            // A bare drive such as "C:" with no separator is all root and has no segments.
            rootLength = path.length
        } else {
            // Relative paths like "a/b" have an empty root and the segments "a" and "b".
            rootLength = 0
        }
        val rootPrefix = path.substring(0, rootLength)
        val remaining = path.substring(rootLength)

        val segments: List<File> = if (remaining.isEmpty()) {
            emptyList()
        } else {
            // A trailing separator yields an empty final segment, so "a/" gives "a" and "".
            remaining.split(separatorChar).map { File(it) }
        }
        // Segments are passed first and the root File second.
        return kotlin.io.c_2(segments, File(rootPrefix))
    }


    @JvmStatic
    fun restoreViewTags(view: View?) {
        // A null view throws at this dereference.
        val currentPositionTags = view!!.getTag(R.id.pager_adapter_current_position)
        val removedPositionTags = view.getTag(R.id.pager_adapter_removed_position)
        if (view is ViewGroup) {
            val vg = view
            // Entries whose key is not below childCount are skipped, but the whole array is still
            // cleared afterwards, so a later call will not apply it again.
            if (currentPositionTags is SparseArray<*>) {
                val sarblast = currentPositionTags
                for (i in 0 until sarblast.size()) {
                    val pos = sarblast.keyAt(i)
                    if (pos < vg.childCount) {
                        // Values must be Strings; any other value makes this cast throw.
                        val tag = sarblast.get(pos) as String
                        val child = vg.getChildAt(pos)
                        child.setTag(R.id.current_pager_adapter_position, tag)
                    }
                }
                vg.setTag(R.id.pager_adapter_current_position, null)
            }
            if (removedPositionTags is SparseArray<*>) {
                val sarblast = removedPositionTags
                for (i in 0 until sarblast.size()) {
                    val pos = sarblast.keyAt(i)
                    if (pos < vg.childCount) {
                        val tag = sarblast.get(pos) as String
                        val child = vg.getChildAt(pos)
                        child.setTag(R.id.previous_pager_adapter_position, tag)
                    }
                }
                vg.setTag(R.id.pager_adapter_removed_position, null)
            }

            // Recurses depth-first into every child, whether or not this group carried either tag.
            for (i in 0 until vg.childCount) {
                restoreViewTags(vg.getChildAt(i))
            }

        }

    }

    @JvmStatic
    fun mapTypeFromOrdinal(ordinal: Int): Int {
        val types = intArrayOf(1, 2, 3, 4, 5, 6)
        val count = types.size

        for (index in 0 until count) {
            val type = types[index]
            if (type - 1 == ordinal) {
                return type
            }
        }

        return 1
    }

    @JvmStatic
    fun getTypeName(type: Int): String {
        // Only 1 through 5 have names; any other value, including 6, throws NullPointerException.
        return when (type) {
            1 -> "native"
            2 -> "rn"
            3 -> "h5"
            4 -> "mp"
            5 -> "flutter"
            else -> throw NullPointerException()
        }

    }

    @JvmStatic
    fun formatBadIndex(index: Int, size: Int, desc: String): String {
        if (index < 0) {
            return lenientFormat("%s (%s) must not be negative", desc, index)
        } else if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        } else { // index > size
            return lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }

    @JvmStatic
    fun checkArgument(errorMessageArg1: Int, errorMessageArg2: Int, b: Boolean, errorMessageTemplate: String) {
        if (!b) {
            throw IllegalArgumentException(lenientFormat(errorMessageTemplate, errorMessageArg1, errorMessageArg2))
        }
    }

    @JvmStatic
    fun checkArgument(errorMessageArg: Long, errorMessageTemplate: String, b: Boolean) {
        if (!b) {
            throw IllegalArgumentException(lenientFormat(errorMessageTemplate, errorMessageArg))
        }
    }

    @JvmStatic
    fun checkArgument(errorMessageArg: Any?, errorMessageTemplate: String, b: Boolean) {
        if (!b) {
            throw IllegalArgumentException(lenientFormat(errorMessageTemplate, errorMessageArg))
        }
    }

    @JvmStatic
    fun checkArgument(errorMessageTemplate: String, errorMessageArg: Int, b: Boolean) {
        if (!b) {
            throw IllegalArgumentException(lenientFormat(errorMessageTemplate, errorMessageArg))
        }
    }

    @JvmStatic
    fun checkArgument(errorMessageTemplate: String, b: Boolean) {
        // The text is thrown as given, with no %s substitution.
        if (!b) {
            throw IllegalArgumentException(errorMessageTemplate)
        }
    }

    @JvmStatic
    fun checkArgument(b: Boolean) {
        if (!b) {
            throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun checkArgument(b: Boolean, errorMessageTemplate: String, errorMessageArg1: Any?, errorMessageArg2: Any?) {
        if (!b) {
            throw IllegalArgumentException(lenientFormat(errorMessageTemplate, errorMessageArg1, errorMessageArg2))
        }
    }

    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        if (index >= 0 && index < size) {
            return
        }
        val message: String
        if (index >= 0) {
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            message = lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
        } else {
            message = lenientFormat("%s (%s) must not be negative", "index", index)
        }
        throw IndexOutOfBoundsException(message)
    }

    @JvmStatic
    fun checkNotNull(reference: Any?, errorMessage: String) {
        if (reference == null) {
            throw NullPointerException(errorMessage)
        }
    }

    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(formatBadIndex(index, size, "index"))
        }
    }

    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        // Start is checked first, then end, then their order. Start 2, end 1 and size 5 give "end
        // index (1) must not be less than start index (2)"; start 6 with size 5 reports the start
        // index.
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start >= 0 && start <= size)
                    if (end >= 0 && end <= size)
                        lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                    else formatBadIndex(end, size, "end index")
                else formatBadIndex(start, size, "start index")
            )
        }
    }

    @JvmStatic
    fun checkState(errorMessageArg: Long, errorMessageTemplate: String, b: Boolean) {
        if (!b) {
            throw IllegalStateException(lenientFormat(errorMessageTemplate, errorMessageArg))
        }
    }

    @JvmStatic
    fun checkState(errorMessageArg: Any?, errorMessageTemplate: String, b: Boolean) {
        if (!b) {
            throw IllegalStateException(lenientFormat(errorMessageTemplate, errorMessageArg))
        }
    }

    @JvmStatic
    fun checkState(errorMessageTemplate: String, errorMessageArg: Int, b: Boolean) {
        if (!b) {
            throw IllegalStateException(lenientFormat(errorMessageTemplate, errorMessageArg))
        }
    }

    @JvmStatic
    fun checkState(errorMessageTemplate: String, b: Boolean) {
        if (!b) {
            throw IllegalStateException(errorMessageTemplate)
        }
    }

    @JvmStatic
    fun checkState(b: Boolean) {
        if (!b) {
            throw IllegalStateException()
        }
    }

    @JvmStatic
    fun convertDurationDouble(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
        // Converting 1 unit gives the factor; it is 0 when the source unit is finer than the
        // target, because the conversion truncates. Seconds to milliseconds gives 1000, so 1.5
        // becomes 1500.0. Milliseconds to seconds gives 0, so the value is divided by the reverse
        // factor: 1500.0 becomes 1.5.
        val sourceToTarget = convertDurationLong(1, sourceUnit, targetUnit)

        return if (sourceToTarget > 0) value * sourceToTarget
        else value / convertDurationLong(1, targetUnit, sourceUnit)
    }


    @JvmStatic
    fun convertDurationLong(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        // TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE
        // on overflow.
        return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
    }
}
}
