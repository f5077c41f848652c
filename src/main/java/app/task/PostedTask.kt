/*
 * Runs a posted UI task chosen by opcode against target: 13 smooth-scrolls a community list to its
 * first item, and 16 brings the home page's input back after a quick tool.
 */
package app.task

import androidx.recyclerview.widget.LinearSmoothScroller
import app.home.mode.ModeManager
import cn.pelrodor.ai.common.util.gone
import cn.pelrodor.ai.common.util.visible
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.home.impl.ui.getBinding
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContext
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment

/**
 * The app's posted tasks 13, 16 and 19 of androidx.activity.ActivityLauncher, whose other kinds are
 * library internals that stay out of the build: [opcode] selects the task and [target] is its subject.
 */
class PostedTask(val target: Any, val opcode: Int) : Runnable {

    override fun run() {
        when (opcode) {
            13 -> {
                val fragment = target as CommunityContainerFragment
                val list = fragment.recyclerView
                // A smooth scroller aimed at position 0 animates the list to its first row;
                // nothing scrolls when the list or its layout manager is null.
                val smoothScroller = LinearSmoothScroller(fragment.requireContext())
                smoothScroller.targetPosition = 0
                list?.layoutManager?.startSmoothScroll(smoothScroller)
            }
            16 -> {
                // This cast checks the target and smart-casts it, so a target of another type
                // throws ClassCastException here.
                target as QuickToolsContext
                (target.fragment as? MainFragment)?.let { mainFragment ->
                    if (mainFragment.sharedViewModel.pageMode.value == PageMode.TEXT_MESSAGE) {
                        // The page is already in text mode, so only the input bar is shown again.
                        mainFragment.showInputBar()
                    } else if (ModeManager.modeCodeChoice == "URL_SUMMARY") {
                        // With the URL_SUMMARY mode chosen, the page switches to text mode, then
                        // shows the hint view only when the input already has text.
                        mainFragment.sharedViewModel.pageMode.value = PageMode.TEXT_MESSAGE

                        val text = mainFragment.getBinding().inputEditText.text
                        if (text.isNullOrEmpty()) {
                            mainFragment.getBinding().hintView.gone()
                        } else {
                            mainFragment.getBinding().hintView.visible()
                        }
                    }
                }
            }
            19 -> {
                target as SpacesFragment
            }
        }
    }
}
