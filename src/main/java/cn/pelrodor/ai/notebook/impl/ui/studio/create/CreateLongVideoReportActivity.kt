package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * 长视频 + 报告创作页入口 Activity。
 *
 * 继承 [SingleFragmentActivity]，通过 [CreateLongVideoReportFragment] 处理 UI 和业务逻辑。
 * 支持通过 Intent 传递 [COLLECTION_ID]。
 */
class CreateLongVideoReportActivity : SingleFragmentActivity<BaseFragment>() {

    override fun isStatusBarTransparent(): Boolean = true

    /**
     * 创建 [CreateLongVideoReportFragment] 实例。
     *
     * 从 intent 中提取 [COLLECTION_ID] 并传入 fragment 的 arguments。
     *
     * @return 新建的 [CreateLongVideoReportFragment]
     */
    override fun createFragment(): BaseFragment {
        // An absent extra turns into an empty string, so the fragment argument is never null.
        val collectionId = intent.getStringExtra(COLLECTION_ID) ?: ""
        return CreateLongVideoReportFragment().apply {
            arguments = Bundle().apply {
                putString(COLLECTION_ID, collectionId)
            }
        }
    }

    override fun usesSwipeBack(): Boolean = false

    companion object {
        /**
         * Kept identical to the extra key written by CreationClickListener; otherwise the id
         * arrives empty.
         */
        private const val COLLECTION_ID = "collection_id"
    }
}
