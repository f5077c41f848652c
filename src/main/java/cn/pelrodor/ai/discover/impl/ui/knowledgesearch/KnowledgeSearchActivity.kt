/*
 * Supplies a KnowledgeSearchFragment as the activity's single fragment and returns true from
 * isLoginProxy.
 */
package cn.pelrodor.ai.discover.impl.ui.knowledgesearch

import android.os.Bundle
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import discover.knowledgesearch.KnowledgeSearchFragment

/**
 * 知识库搜索页面，打开时不带过渡动画
 */
class KnowledgeSearchActivity : SingleFragmentActivity<BaseFragment>() {

    override fun createFragment(): BaseFragment = KnowledgeSearchFragment()

    override fun isLoginProxy(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Zero for both animation resources suppresses the pending enter transition, and this runs
        // ahead of super.onCreate and the fragment setup.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
    }
}
