/*
 * Runs one of seven UI actions, chosen by actionType, on a target and a single extra value, and
 * always returns Unit. The actions are: turning a countdown view into a gradient resend link,
 * showing the podcast floating ball and starting playback, giving quick tools an extra provider,
 * opening a notebook from a recent-task or notebook-task row, registering an image upload callback
 * and launching the photo picker, or posting a delayed history action. Each branch casts target
 * and extraParam to the types it needs, so a mismatched pair throws ClassCastException at the
 * cast.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.common.ui.view.CountDownTextView
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.fadeIn
import cn.pelrodor.ai.common.util.getAppColor
import cn.pelrodor.ai.common.util.MainThread.mainHandler
import cn.pelrodor.ai.common.util.showWithFade
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastDelegate
import cn.pelrodor.ai.home.impl.ui.quicktools.ManusFileTypeController
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.RecentTaskAdapter
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.ImageUploadCallback
import cn.pelrodor.ai.notebook.impl.NotebookImpl
import adapter.NotebookTaskAdapter
import notebook.nav.NotebookNavigator
import app.registry.ServiceRegistry
import app.community.list.ActionRunnable

/**
 * Runs one of several no-argument actions, chosen by [actionType], on [target] with [extraParam].
 */
class ActionInvoker(val target: Any?, val actionType: Int, val extraParam: Any?) : () -> Any {
    override fun invoke(): Any {
        when (actionType) {
            0 -> {
                val view = target as CountDownTextView
                val text = view.context.resources?.getString(R.string.click_resend)
                val measureText = view.paint.measureText(text)
                val textSize = view.textSize
                val colors = intArrayOf(
                    getAppColor(R.color.brand_l_0_start),
                    getAppColor(R.color.brand_l_0_end)
                )
                // The gradient runs from the origin to the measured label width and the text size,
                // so the two brand colours span exactly the resend label, and CLAMP holds the end
                // colours beyond it; a label measuring 120px at 40px text size gets a gradient
                // from (0,0) to (120,40).
                val gradient = LinearGradient(0.0f, 0.0f, measureText, textSize, colors, null, Shader.TileMode.CLAMP)
                view.paint?.shader = gradient
                view.text = text
                val fragment = extraParam as VerifyCodeLoginCodeFragment
                // Tapping the restyled label goes through ClickDispatcher type 0, which asks the
                // fragment's view model to send a new code to its phone number.
                view.setOnClickListener(ClickDispatcher(fragment, 0))
            }
            1 -> {
                target as PodcastDelegate
                // A visible but fully transparent ball uses fadeIn,
                // and any other state uses showWithFade. Both paths then play the same podcast.
                if (target.floatingBall.alpha == 0.0f && target.floatingBall.visibility == View.VISIBLE) {
                    target.floatingBall.fadeIn()
                    target.playPodcast(extraParam as String)
                } else {
                    target.floatingBall.showWithFade()
                    target.playPodcast(extraParam as String)
                }
            }
            // The contract receives the bound invoke of a CallbackDispatcher of type 9 built over
            // the controller, rather than the controller itself.
            2 -> (target as QuickToolsContract).setExtraProvider(CallbackDispatcher(extraParam as ManusFileTypeController, 9)::invoke)
            3 -> {
                val item = target as RecentTaskAdapter.TaskItem
                // A blank notebook id (taskType) leaves nothing to open, so the tap does nothing.
                if (!item.taskType.isNullOrBlank()) {
                    // A null knowledge base name is replaced through orEmpty, so only the id has
                    // to be present for the notebook to open.
                    val params = NotebookParams(NotebookSource.Personal(item.taskType, item.knowledgeBaseName.orEmpty()))
                    val notebookNavigator = ServiceRegistry.firstOf(NotebookNavigator::class.java)
                    notebookNavigator.openNotebook(extraParam as FragmentActivity, params)
                }
            }
            4 -> {
                val activity = target as FragmentActivity
                // Only a BaseActivity can take a bitmap callback, so for any other
                // FragmentActivity this case does nothing.
                val baseActivity = activity as? BaseActivity
                if (baseActivity != null) {
                    // The upload callback is added before the picker is launched, so it is already
                    // registered when a picked image comes back.
                    baseActivity.addBitmapCallback(ImageUploadCallback(baseActivity, extraParam as NotebookImpl))
                    PhotoUtils.checkPermissionsAndLaunch(baseActivity, 1)
                }
            }
            5 -> {
                val item = target as NotebookTaskAdapter.Item
                // Unlike case 3, the collection id here is used without a null check and the
                // notebook name is passed as is.
                if (!item.collectionId.isBlank()) {
                    val params = NotebookParams(NotebookSource.Personal(item.collectionId, item.notebookName))
                    val notebookNavigator = ServiceRegistry.firstOf(NotebookNavigator::class.java)
                    notebookNavigator.openNotebook(extraParam as FragmentActivity, params)
                }
            }
            else -> {
                // The history action is built with type 3 and runs 100 ms later on the main
                // handler, not during this call.
                mainHandler.postDelayed(ActionRunnable(target as HistoryView, 3, extraParam as String), 100L)
            }
        }
        return Unit
    }
}
