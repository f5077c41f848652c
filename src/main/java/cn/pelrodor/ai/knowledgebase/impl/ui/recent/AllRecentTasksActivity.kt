/*
 * Hosts the full recent-tasks list: it inflates a container with a back button, closes itself when
 * that button is tapped, and places an AllRecentTasksFragment in the container.
 */
package cn.pelrodor.ai.knowledgebase.impl.ui.recent

import android.os.Bundle
import androidx.fragment.app.commit
import app.ui.base.BaseActivity
import cn.pelrodor.ai.knowledgebase.impl.R
import binding.BackContainerBinding

/**
 * 全部最近任务页面
 */
class AllRecentTasksActivity : BaseActivity() {

    private lateinit var binding: BackContainerBinding

    companion object {
        const val INITIAL_TAB = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BackContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.fragmentContainer, AllRecentTasksFragment())
            }
        }
    }
}
