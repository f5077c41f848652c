/*
 * Supplies the discover screen to its host: createFragment builds a new DiscoverFragment on every
 * call, and attachContext starts the knowledge search activity from the given context.
 */
package discover

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import cn.pelrodor.ai.discover.impl.ui.DiscoverFragment
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchActivity

import fragment.FragmentProvider

class DiscoverNavigator : FragmentProvider {

    override fun createFragment(): Fragment = DiscoverFragment()

    override fun attachContext(context: Context) {
        val intent = Intent(context, KnowledgeSearchActivity::class.java)
        context.startActivity(intent)
    }
}
