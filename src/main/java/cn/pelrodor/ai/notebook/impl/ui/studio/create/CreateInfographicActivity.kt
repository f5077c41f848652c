package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * 信息图表创作页入口 Activity。
 *
 * 继承 [SingleFragmentActivity]，通过 [CreateInfographicFragment] 处理 UI 和业务逻辑。
 * 支持通过 Intent 传递 [COLLECTION_ID]。
 */
class CreateInfographicActivity : SingleFragmentActivity<BaseFragment>() {

    override fun isStatusBarTransparent(): Boolean = true

    /**
     * 创建 [CreateInfographicFragment] 实例。
     *
     * 从 intent 中提取 [COLLECTION_ID] 并传入 fragment 的 arguments。
     *
     * @return 新建的 [CreateInfographicFragment]
     */
    override fun createFragment(): BaseFragment {
        // If the intent carries no collection id, an empty string is passed on instead of null.
        val collectionId = intent.getStringExtra(COLLECTION_ID) ?: ""
        return CreateInfographicFragment().apply {
            arguments = Bundle().apply {
                putString(COLLECTION_ID, collectionId)
            }
        }
    }

    override fun usesSwipeBack(): Boolean = false

    companion object {
        /**
         * This key must stay identical to the one CreationClickListener puts into the intent.
         */
        private const val COLLECTION_ID = "collection_id"
    }
}
