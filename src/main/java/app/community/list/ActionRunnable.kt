/*
 * Runs one of four unrelated jobs, chosen by the integer action code, after casting the untyped
 * target and argument to the types that job needs. Action 0 loads a community row's label image
 * into its play icon. Action 1 completes a future adapter's completer and cancels another future.
 * Action 2 prunes the stored crash files, uploads the pending ones, then copies tombstone logs
 * into private storage and uploads the copies. Any other code switches a history view's chat type.
 * The caller must pair each code with matching target and argument types, because a mismatch only
 * fails with ClassCastException when run() executes.
 */
package app.community.list

import android.app.Activity
import androidx.concurrent.futures.CallbackToFutureAdapter
import utils.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import crashconfig.CrashConfig
import crashfilter.CrashFilesFilter
import crashfilter.ExcludedFilesFilter
import crashfilter.UcFilesFilter
import crashlog.CrashLog
import crashreport.CrashReporter
import crashstats.CrashStats
import crashstore.CrashFileStore
import crashupload.CrashFileUploader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.io.File
import java.util.Arrays
import java.util.concurrent.Future
import tombstone.TombstoneCopier

/**
 * Holds the target and argument as Any?, so nothing is type-checked until run() picks the branch
 * for this action.
 */
class ActionRunnable(
    private val target: Any?,
    private val action: Int,
    private val argument: Any?
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                target as CommunityListAdapter.CommunityListViewHolder
                argument as CommunityListAdapter.CommunityReportItem

                // If the row's Activity is destroyed or finishing, the application context is used
                // instead, because Glide rejects loads started on a destroyed Activity.
                var localContext = target.itemView.context
                if (localContext is Activity) {
                    if (localContext.isDestroyed || localContext.isFinishing) {
                        localContext = localContext.applicationContext
                    }
                }
                // The placeholder shows while loading, DiskCacheStrategy.ALL caches both the
                // source and the transformed image, and the result cross-fades into the play icon.
                Glide.with(localContext)
                    .load(argument.label)
                    .placeholder(R.drawable.ic_default_cover)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(target.binding.playIcon)
            }
            1 -> {
                target as CallbackToFutureAdapter.Completer<Any?>
                argument as Future<*>
                // Completes the adapter's future with null first, so its listeners get a normal
                // result, and only then cancels the given future, interrupting it if it is
                // running.
                target.set(null)
                argument.cancel(true)
            }
            2 -> {
                target as CrashReporter
                argument as CrashConfig
                val array = argument
                CrashFileStore(array.application, array.processDirName())
                var deletedCount = 0
                val files = CrashFileStore.dir.listFiles()
                // Pruning starts only at 20 or more files. With 25 files, they are sorted newest
                // first, indices 20 to 24 are deleted and deletedCount is 5. With exactly 20 the
                // loop is empty and the count is 0.
                if (files != null && files.size >= 20) {
                    // newest first, everything after the first 20 is removed
                    Arrays.sort(files) { first, second -> second.lastModified().compareTo(first.lastModified()) }

                    for (i in 20 until files.size) {
                        AppUtils.deleteFileSafely(files[i])
                    }

                    // Counts the files it tried to delete, whether or not deleteFileSafely
                    // succeeded.
                    deletedCount = files.size - 20
                }
                // The statistic is recorded only when something was removed.
                if (deletedCount > 0) {
                    CrashStats.Holder.instance.stat("TCrashDeleted", "del", "" + deletedCount)
                }
                CrashFileStore(array.application, array.processDirName())
                // listFiles returns null when the directory is missing, and that null goes to the
                // uploader as it is.
                val pendingFiles = CrashFileStore.dir.listFiles(CrashFilesFilter())
                val uploadCallback = target.uploadCallback
                CrashFileUploader(pendingFiles, uploadCallback).upload()
                val path = array.processDirName()
                // Mode 0 is MODE_PRIVATE; each level of processDirName()/dalnotix/logs is then
                // created in turn.
                val s = array.application.getDir("tombstone", 0)
                var logDir = File(s, path)
                AppUtils.ensureDirectory(logDir)
                logDir = File(logDir, "dalnotix")
                AppUtils.ensureDirectory(logDir)
                logDir = File(logDir, "logs")
                AppUtils.ensureDirectory(logDir)
                // An empty array is used when the log directory still doesn't exist after the
                // ensureDirectory calls.
                val files2 = if (!logDir.exists()) {
                    emptyArray<File>()
                } else {
                    val logFilter = UcFilesFilter()
                    // First pass: the files accepted by the ExcludedFilesFilter that wraps the UC
                    // filter are deleted, and a failed delete is only logged with its path.
                    val directory = logDir.listFiles(ExcludedFilesFilter(logFilter))
                    if (directory != null) {
                        for (file in directory) {
                            if (AppUtils.deleteFileSafely(file)) {
                                file.absolutePath
                            } else {
                                CrashLog.warn("UcFilesFilter", "deleted error", file.absolutePath)
                            }
                        }
                    }

                    // Second pass: the files matching the UC filter are copied into private
                    // storage, each tagged by its name.
                    val ls = logDir.listFiles(logFilter)
                    if (ls != null && ls.isNotEmpty()) {
                        val arrayList = arrayListOf<File>()
                        for (index in ls.indices) {
                            val copyTombstoneToPrivate = ls[index]
                            // For example, "x_anr.log" is tagged "anr", and any other name is
                            // tagged "native".
                            val cs = if (copyTombstoneToPrivate.name.endsWith("anr.log")) {
                                "anr"
                            } else {
                                "native"
                            }
                            val file = TombstoneCopier.copyToPrivate(array, copyTombstoneToPrivate, cs)
                            // Failed copies return null and are dropped, so only successful copies
                            // get uploaded.
                            if (file != null) {
                                arrayList.add(file)
                            }
                        }

                        arrayList.toTypedArray()
                    } else {
                        emptyArray<File>()
                    }
                }

                // Uploads the tombstone copies with the same callback that the crash files used.
                CrashFileUploader(files2, uploadCallback).upload()
            }
            else -> {
                // Reached for every action code other than 0, 1 and 2.
                target as HistoryView
                argument as String
                target.switchChatType(argument)
            }
        }
    }
}
