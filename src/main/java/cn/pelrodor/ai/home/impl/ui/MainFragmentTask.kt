/*
 * Produces one of three results for a MainFragment by kind. Kind 0 returns a d instance after
 * calling r and u on it, with u given the RecommendItem class and an adapter wired to
 * HomeEventHandler kind 2. Kind 1 reports whether the web view is not shown, and any other kind
 * removes one recommendation view and reloads hot items.
 */
package cn.pelrodor.ai.home.impl.ui

import cn.pelrodor.ai.home.impl.R
import app.ui.misc.RecommendVerticalAdapter

class MainFragmentTask(private val fragment: MainFragment, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> com.drakeet.multitype.d(null).apply {
            r()
            u(
                RecommendVerticalAdapter.RecommendItem::class.java,
                RecommendVerticalAdapter(HomeEventHandler(fragment, 2))
            )
        }
        1 -> !fragment.webShown
        else -> {
            val fragment = fragment
            Unit.also {
                try {
                    if (fragment.isAdded && fragment.context != null) {
                        val binding = fragment.getBinding()
                        // The child at index 1 is removed only when more than two children exist
                        // and that child is tagged appBuilderRecommendItem. Any exception is
                        // dropped.
                        if (binding.tipLayout.childCount > 2 &&
                            binding.tipLayout.getChildAt(1)?.getTag(R.id.tv_text) == "appBuilderRecommendItem"
                        ) {
                            binding.tipLayout.removeViewAt(1)
                            fragment.loadHotItems()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
