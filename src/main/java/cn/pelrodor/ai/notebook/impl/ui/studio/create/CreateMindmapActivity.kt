package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * 脑图创作页入口 Activity。
 *
 * 继承 [SingleFragmentActivity]，通过 [CreateMindmapFragment] 处理 UI 和业务逻辑。
 * 支持通过 Intent 传递 [COLLECTION_ID]。
 */
class CreateMindmapActivity : SingleFragmentActivity<BaseFragment>() {

    override fun isStatusBarTransparent(): Boolean = true

    /**
     * 创建 [CreateMindmapFragment] 实例。
     *
     * 从 intent 中提取 [COLLECTION_ID] 并传入 fragment 的 arguments。
     *
     * @return 新建的 [CreateMindmapFragment]
     */
    override fun createFragment(): BaseFragment {
        // A missing collection id is forwarded as an empty string rather than null.
        val collectionId = intent.getStringExtra(COLLECTION_ID) ?: ""
        return CreateMindmapFragment().apply {
            arguments = Bundle().apply {
                putString(COLLECTION_ID, collectionId)
            }
        }
    }

    override fun usesSwipeBack(): Boolean = false

    companion object {
        /**
         * Must match the intent key used by CreationClickListener, or the fragment receives an
         * empty id.
         */
        private const val COLLECTION_ID = "collection_id"
    }
}
