package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * 快乐小马视频创作页入口 Activity。
 *
 * 继承 [SingleFragmentActivity]，通过 [CreateHappyHorseFragment] 处理 UI 和业务逻辑。
 * 支持通过 Intent 传递 [COLLECTION_ID]。
 */
class CreateHappyHorseActivity : SingleFragmentActivity<BaseFragment>() {

    override fun isStatusBarTransparent(): Boolean = true

    /**
     * 创建 [CreateHappyHorseFragment] 实例。
     *
     * 从 intent 中提取 [COLLECTION_ID] 并传入 fragment 的 arguments。
     *
     * @return 新建的 [CreateHappyHorseFragment]
     */
    override fun createFragment(): BaseFragment {
        // A missing extra becomes an empty string, so the fragment always gets a non-null
        // collection id argument.
        val collectionId = intent.getStringExtra(COLLECTION_ID) ?: ""
        return CreateHappyHorseFragment().apply {
            arguments = Bundle().apply {
                putString(COLLECTION_ID, collectionId)
            }
        }
    }

    override fun usesSwipeBack(): Boolean = false

    companion object {
        /**
         * Must equal the "collection_id" key that CreationClickListener writes, since both sides
         * spell it separately.
         */
        private const val COLLECTION_ID = "collection_id"
    }
}
