package cn.pelrodor.ai.knowledgebase

import android.view.View
import android.view.ViewGroup
import app.registry.ServiceRegistry
import cards.KnowledgeBaseCard
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchActivity
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.testing.TestApp
import cn.pelrodor.ai.web.WebPages
import fragment.FragmentProvider
import notebook.NotebookKey
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The knowledge-base tab (the home SPACES tab) and the knowledge search it opens. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeTest {
    companion object {
        init {
            TestApp.server()
        }

        // Runs before the first application of the sandbox is made, so the app's HTTP client is
        // built against the test server even when this class runs first.
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server()
        }
    }

    @Before
    fun setUp() {
        WebPages.resetStack()
    }

    /** A knowledge base of the logged-in user, made with the notebook's own call. */
    private fun newNotebook(name: String): String = NotebookRepository.saveCollection(name, "", null, "PUBLISH")!!.data!!

    private fun names(items: List<Any>) = items.filterIsInstance<KnowledgeBaseCard.Item>().map { it.kbName }

    // P7.23
    @Test
    fun searchFindsTheUsersKnowledgeBasesByName() {
        TestApp.login("13800000762")
        newNotebook("旅行笔记")
        newNotebook("读书会")
        ServiceRegistry.firstOf(FragmentProvider::class.java).attachContext(WebPages.host())
        val next = WebPages.nextStarted()!!
        assertEquals(KnowledgeSearchActivity::class.java.name, next.component!!.className)
        val screen = WebPages.start(KnowledgeSearchActivity::class.java, next).get()
        val search = find(screen.window.decorView) ?: throw AssertionError("no search view")
        search.submitSearch("旅行")
        TestApp.waitUntil { "旅行笔记" in names(search.viewModel.adapter.items) }
        assertEquals(listOf("旅行笔记"), names(search.viewModel.adapter.items))
    }

    private fun find(view: View): KnowledgeSearchView? {
        if (view is KnowledgeSearchView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
}
