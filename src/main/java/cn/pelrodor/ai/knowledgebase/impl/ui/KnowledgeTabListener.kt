/*
 * Tab 0 is open only to member users; any other selection of it is turned back to tab 1, and a tab
 * index is written to the view model with the list rebuilt only when it changed.
 */
package cn.pelrodor.ai.knowledgebase.impl.ui

import cn.pelrodor.ai.account.api.AccountApi

import app.registry.ServiceRegistry

import com.google.android.material.tabs.TabLayout

// Keeps the tab styles and the view model's selected tab and items in sync
class KnowledgeTabListener(
    private val tabLayout: TabLayout,
    private val fragment: KnowledgeBaseFragment
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        val position = tab.position
        // The forced selection of tab 1 re-enters onTabSelected at position 1, then doAfterLogin
        // runs with an empty action.
        if (position == 0 && !ServiceRegistry.firstOf(AccountApi::class.java).isMemberUser()) {
            tabLayout.selectTab(tabLayout.getTabAt(1), true)
            fragment.doAfterLogin({
            })
            return
        }
        fragment.applyTabStyle(tab.customView, true)
        val vm = fragment.getSharedViewModel()
        if (position != vm.tab) {
            vm.tab = position
            vm.submitList(vm.buildKnowledgeItems())
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        fragment.applyTabStyle(tab.customView, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
