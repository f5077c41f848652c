package cn.pelrodor.ai.notebook.impl.ui.briefing

import androidx.core.os.bundleOf
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem

/**
 * Briefing detail screen: hosts BriefingDetailFragment for the briefing passed as the
 * "key_briefing" extra (account CallbackDispatcher2 kind 8 starts it). The fragment reads it back
 * from its "arg_briefing" argument.
 */
class BriefingDetailActivity : SingleFragmentActivity<BriefingDetailFragment>() {

    override fun createFragment(): BriefingDetailFragment = BriefingDetailFragment().apply {
        arguments = bundleOf("arg_briefing" to intent.getParcelableExtra<BriefingDisplayItem>("key_briefing"))
    }
}
