/*
 * Builds the notebook's pages for a ViewPager2, one fragment per entry of NotebookFragment.tabs.
 * The page type comes from each tab's index, not from its position. Each fragment gets the
 * collection id, the share state and the owner id in a fresh Bundle, under keys spelled
 * differently for each page.
 */
package cn.pelrodor.ai.notebook.impl.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment

/**
 * The notebook's three pages in the order of NotebookFragment.tabs: sources, chat, studio. Each
 * page gets the notebook's ids under the argument keys that page reads.
 */
class TabPagerAdapter(private val notebook: NotebookFragment) : FragmentStateAdapter(notebook) {

    /**
     * The page count follows tabs, so every position createFragment receives is a valid index into
     * it.
     */
    override fun getItemCount(): Int = notebook.tabs.size

    override fun createFragment(position: Int): Fragment {
        // For a personal notebook, isShared is false and ownerUserId is "". Both values come from
        // the same NotebookSource.Shared check.
        val source = notebook.params.source
        val collectionId = notebook.getCollectionId2()
        val isShared = source is NotebookSource.Shared
        val ownerUserId = (source as? NotebookSource.Shared)?.ownerUserId ?: ""
        // Index 0 gives sources, 1 gives chat and any other value gives studio. For example, if
        // tabs were ordered [chat, sources], position 0 would yield the chat page.
        return when (notebook.tabs[position].index) {
            0 -> SourcesTabFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_collection_id", collectionId)
                    putBoolean("arg_is_shared", isShared)
                    putString("arg_owner_user_id", ownerUserId)
                    putString("arg_collection_name", notebook.getNotebookName())
                }
            }
            1 -> ChatTabFragment().apply {
                arguments = Bundle().apply {
                    putString("collectionId", collectionId)
                    putString("collectionName", notebook.getNotebookName())
                    putBoolean("isShared", isShared)
                    putString("ownerUserId", ownerUserId)
                    // shareId is null for a personal notebook.
                    putString("shareId", (source as? NotebookSource.Shared)?.shareId)
                    // This when has no else branch, so it must name every NotebookSource kind.
                    // Adding a new kind means adding a branch here.
                    putString(
                        "sessionId",
                        when (source) {
                            is NotebookSource.Personal -> source.sessionId
                            is NotebookSource.Shared -> source.sessionId
                        }
                    )
                }
            }
            else -> StudioTabFragment().apply {
                arguments = Bundle().apply {
                    putString("collection_id", collectionId)
                    putBoolean("is_shared", isShared)
                    putString("owner_user_id", ownerUserId)
                }
            }
        }
    }
}
