package cn.pelrodor.ai.community.impl.ui.community

import app.community.list.CommunityListAdapter
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import functions.Callback1
import app.task.ContractSetExtraAction

/**
 * Runs after login and toggles the favorite on item through the shared view model, passing a
 * ContractSetExtraAction built with type 2.
 */
class CommunityFavoriteToggle(
    private val fragment: CommunityContainerFragment,
    private val item: CommunityListAdapter.CommunityReportItem,
    private val listAdapter: LoadMoreAdapter,
) : Callback1<LoginData> {
    override fun invoke(ld: LoginData) {
        fragment.apply {
            val vm = sharedViewModel
            vm.toggleFavorite(
                item, ContractSetExtraAction(listAdapter, type = 2, item)
            )
        }
    }
}
