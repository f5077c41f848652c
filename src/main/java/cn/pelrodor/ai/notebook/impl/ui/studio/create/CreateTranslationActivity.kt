/*
 * Hosts the translation-creation screen: createFragment builds the fragment and copies
 * collection_id from the launching intent into its arguments, where the fragment reads it back
 * under the same key.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * 选择语言入口。
 *
 * 复用 [SingleFragmentActivity]，把 collection_id 透传给 [CreateTranslationFragment]。
 */
class CreateTranslationActivity : SingleFragmentActivity<BaseFragment>() {

    companion object {
        const val defaultMode = 0
    }

    override fun createFragment(): BaseFragment {
        // A missing extra becomes an empty string, so the fragment always gets a non-null id and
        // simply skips loading sources.
        val collectionId = intent.getStringExtra("collection_id").orEmpty()
        return CreateTranslationFragment().apply {
            arguments = Bundle().apply {
                putString("collection_id", collectionId)
            }
        }
    }

    override fun isLoginProxy(): Boolean = true
    override fun isStatusBarTintEnabled(): Boolean = false
}
