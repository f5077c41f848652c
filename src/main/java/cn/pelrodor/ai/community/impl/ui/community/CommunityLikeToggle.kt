/*
 * Runs after login and asks the fragment's shared view model to toggle the like on the item. It
 * passes a completion action that runs a MultiSwitchTask of type 1 on the list adapter for that
 * item.
 */
package cn.pelrodor.ai.community.impl.ui.community

import app.community.list.CommunityListAdapter
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import functions.Callback1
import app.task.MultiSwitchTask

class CommunityLikeToggle(
    private val fragment: CommunityContainerFragment,
    private val item: CommunityListAdapter.CommunityReportItem,
    private val listAdapter: LoadMoreAdapter,
) : Callback1<LoginData?, Unit> {
    override fun invoke(ld: LoginData?) {
        fragment.apply {
            val vm = getSharedViewModel()
            vm.toggleLike(item, { MultiSwitchTask(listAdapter, 1, item).invoke() })
        }
    }
}
