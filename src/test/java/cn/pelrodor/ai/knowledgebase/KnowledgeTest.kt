package cn.pelrodor.ai.knowledgebase

import android.view.View
import android.view.ViewGroup
import app.event.LoginStatusChangedEvent
import app.registry.ServiceRegistry
import cards.KnowledgeBaseCard
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchActivity
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.account.AccountSupport
import cn.pelrodor.ai.testing.TestApp
import com.google.gson.JsonParser
import fragment.FragmentProvider
import notebook.NotebookKey
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The knowledge-base tab (the home SPACES tab) and the knowledge search it opens. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeTest {
    @Before
    fun setUp() {
        KbKit.reset()
    }

    @After
    fun tearDown() {
        KbKit.closeAll()
    }

    /** A knowledge base of the logged-in user, made with the notebook's own call. */
    private fun newNotebook(name: String): String = NotebookRepository.saveCollection(name, "", null, "PUBLISH")!!.data!!

    private fun names(items: List<Any>) = items.filterIsInstance<KnowledgeBaseCard.Item>().map { it.kbName }

    // P7.22
    @Test
    fun theTabListsAMembersOwnKnowledgeBases() {
        val uid = TestApp.login("13800000761")
        TestApp.SERVER.makeMember(uid)
        newNotebook("旅行笔记")
        val host = KbKit.host()
        // The home shell also holds the Mine tab, which loads the profile (and with it the membership).
        val account = ServiceRegistry.firstOf(AccountApi::class.java)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, account.getLoginFragment()).commitNow()
        TestApp.waitUntil { account.isMemberUser() }
        val tab = ServiceRegistry.firstOf(NotebookKey::class.java).createFragment() as KnowledgeBaseFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        TestApp.waitUntil { "旅行笔记" in names(tab.getSharedViewModel().adapter.items) }
        // Members start on their own knowledge bases (tab 0), not the official ones.
        assertEquals(0, tab.getSharedViewModel().tab)
        // The logout's status event takes the tab back to the official ones and drops the user's own.
        EventBus.getDefault().post(LoginStatusChangedEvent(false))
        TestApp.waitUntil { tab.getSharedViewModel().tab == 1 }
        assertFalse("旅行笔记" in names(tab.getSharedViewModel().adapter.items))
    }

    // P7.22 (a user who is no member sees the official tab: the featured notebooks the server holds)
    @Test
    fun theOfficialTabListsTheFeaturedNotebooks() {
        AccountSupport.signOut()
        TestApp.login("13800000932")
        val featured = JsonParser.parseString(TestApp.SERVER.setting("featured")).asJsonArray.map { it.asString }
        val host = KbKit.host()
        val tab = ServiceRegistry.firstOf(NotebookKey::class.java).createFragment() as KnowledgeBaseFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        TestApp.waitUntil { tab.getSharedViewModel().adapter.items.filterIsInstance<KnowledgeBaseCard.Item>().size == featured.size }
        assertEquals(1, tab.getSharedViewModel().tab)
        val items = tab.getSharedViewModel().adapter.items.filterIsInstance<KnowledgeBaseCard.Item>()
        assertEquals(featured, items.map { it.kbId })
    }

    // P7.23
    @Test
    fun searchFindsTheUsersKnowledgeBasesByName() {
        TestApp.login("13800000762")
        newNotebook("旅行笔记")
        newNotebook("读书会")
        ServiceRegistry.firstOf(FragmentProvider::class.java).attachContext(KbKit.host())
        val next = KbKit.nextStarted()!!
        assertEquals(KnowledgeSearchActivity::class.java.name, next.component!!.className)
        val screen = KbKit.start(KnowledgeSearchActivity::class.java, next)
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
