package community

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.task.MultiSwitchTask
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.network.model.ResponseData
import functions.Callback1
import functions.NoArgFunction

/**
 * The community part as the rest of the app reaches it (registry key; slot 0 is
 * CommunityNavigator): the community tab, publishing a report, report preview, the podcast player
 * and the report / comment calls.
 */
interface DocKey {
    fun createContainerFragment(): Fragment

    fun openDocumentPreview(
        activity: BaseActivity?,
        sessionId: String?,
        manusUrl: String?,
        title: String?,
        extUpper: String?,
        fragmentManager: FragmentManager,
        switchTask: MultiSwitchTask?
    )

    fun startPublishTask(context: Context?)

    fun showPodcastPlayer(
        dismissCallback: NoArgFunction<Unit>?,
        fragmentManager: FragmentManager,
        mediaData: PodcastMediaData
    )

    fun showConfirmDialog(
        fragmentManager: FragmentManager,
        sessionId: String,
        manusUrl: String,
        title: String,
        needJump: Boolean,
        resultCallback: Callback1<Boolean, Unit>?
    )

    fun takeDownReport(contentId: String?): ResponseData<Any?>?

    fun deleteReport(contentId: String?): ResponseData<Any?>?

    /** [cancel] is the wanted state: true likes the comment (sends cancel 0), false takes the like back. */
    fun likeComment(reviewId: String?, commentId: String?, cancel: Boolean): ResponseData<Any?>?
}
