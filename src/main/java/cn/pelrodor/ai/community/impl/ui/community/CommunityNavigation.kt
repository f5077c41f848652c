/*
 * The type picks the action. With type 0 the value is taken as a community report item and its
 * detail is opened. Any other type takes the value as login data and starts the publish activity
 * with an empty bundle under "args_bundle_key". A null value or one of the wrong type fails the
 * cast with an exception.
 */
package cn.pelrodor.ai.community.impl.ui.community

import app.community.list.CommunityListAdapter
import android.content.Intent
import android.os.Bundle
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskActivity
import app.core.AppHolder
import functions.Callback1

class CommunityNavigation(
    private val fragment: CommunityContainerFragment,
    private val type: Int,
) : Callback1<Any?, Unit> {
    override fun invoke(any: Any?) {
        when (type) {
            0 -> fragment.apply {
                (any as CommunityListAdapter.CommunityReportItem).run {
                    // The detail opens only for a non-null, non-empty contentId, and without an
                    // attached activity the application instance is used as the context.
                    report?.contentId?.takeIf { it.isNotEmpty() }?.let {
                        openCommunityDetail(activity ?: AppHolder.getInstance() as FlowApplication, it, false)
                    }
                }
            }

            else -> (any as LoginData).run {
                fragment.context?.let {
                    it.startActivity(Intent(it, CommunityPublishTaskActivity::class.java).apply {
                        putExtra("args_bundle_key", Bundle(0))
                    })
                }
            }
        }
    }
}
