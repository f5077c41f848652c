/*
 * Routes two-argument callbacks by a kind number fixed at construction, casting both the target
 * and the arguments to the types that branch expects. Kind 0 applies a like or unlike result to a
 * comment item and shows a toast. Kind 1 stores an image file and preview bitmap on a share
 * dialog. Kind 2 passes a bitmap and string to each image callback of an activity, and any other
 * kind opens a search history entry. A kind paired with the wrong target or argument types throws
 * ClassCastException.
 */
package cn.pelrodor.ai.account.impl.notification.ui

import account.notification.ui.NotificationCommentAdapter
import android.graphics.Bitmap
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog
import app.ui.misc.SearchHistoryAdapter
import java.io.File

internal class NotificationCallbackHandler(private val target: Any, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                // p1 says whether the request succeeded and p2 which action was asked for. Both
                // must be non-null Booleans.
                val success = p1 as Boolean
                val like = p2 as Boolean
                if (success) {
                    (target as NotificationCommentAdapter.NotificationCommentItem).liked.value = like
                    if (like) {
                        ToastUtils.showToast(R.string.like_success)
                    } else {
                        ToastUtils.showToast(R.string.unlike_success)
                    }
                } else {
                    // On failure the toast still follows the requested action, so (false, false)
                    // shows the unlike failure message.
                    if (like) {
                        ToastUtils.showToast(R.string.like_fail)
                    } else {
                        ToastUtils.showToast(R.string.unlike_fail)
                    }
                }
            }

            1 -> {
                val imageFile = p1 as File
                // The nullable cast lets a missing preview through, while the file must be
                // present.
                val previewBitmap = p2 as Bitmap?
                val dialog = target as MagicShareDialog
                dialog.imageFile = imageFile
                dialog.previewBitmap = previewBitmap
            }

            2 -> {
                val p1Bitmap: Bitmap? = p1 as Bitmap?
                val p2Str : String?= p2 as String?
                for (callback in (target as BaseActivity).imageCallbacks) {
                    (callback as ((Bitmap?, String?) -> Unit)?)?.invoke(p1Bitmap,p2Str)
                }
            }

            else -> {
                val item = p1 as SearchHistoryAdapter.HistoryItem
                val position = p2 as Int
                // An entry with an empty app code or session id is ignored: the view stays visible
                // and no callback fires.
                if (item.appCode.isNotEmpty() && item.sessionId.isNotEmpty()) {
                    with(target as SearchHistoryView) {
                        // The view hides itself before handing off, and the callback runs only if
                        // one is set.
                        setGone()
                        onGotoHistoryCallback?.invoke(
                            item.appCode,
                            item.sessionId,
                            item.chatIds
                        )
                    }
                }
            }

        }
    }
}
