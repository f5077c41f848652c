package cn.pelrodor.ai.community.impl.ui.community

import app.ui.base.SingleFragmentActivity

import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class CommunityCategoryActivity : SingleFragmentActivity<BaseFragment>() {
    
    override fun createFragment(): BaseFragment {
        // Arguments arrive as a bundle under "key_arguments"; if it is absent, the fragment gets
        // null arguments.
        val args = intent.getBundleExtra("key_arguments")
        return CommunityCategoryFragment().apply {
            arguments = args
        }
    }

    override fun isLoginProxy(): Boolean = true
    
    override fun usesSwipeBack(): Boolean = true
    
    override fun shouldUseDefaultTitle(): Boolean = true
}
