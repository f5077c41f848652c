package cn.pelrodor.ai.knowledgebase

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.LoginStatusChangedEvent
import app.registry.ServiceRegistry
import cards.KnowledgeBaseCard
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchActivity
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView
import cn.pelrodor.ai.knowledgebase.impl.R
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.CreationProcessingDialogFragment
import cn.pelrodor.ai.notebook.Nb
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.account.AccountSupport
import cn.pelrodor.ai.testing.TestApp
import com.google.gson.JsonParser
import fragment.FragmentProvider
import cn.pelrodor.ai.notebook.impl.viewmodel.createBriefingConfig
import cn.pelrodor.ai.notebook.impl.viewmodel.submitCreationRequest
import java.time.Duration
import kotlinx.coroutines.runBlocking
import notebook.NotebookKey
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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

    /** The knowledge-base tab as the home shell builds it, shown in the host. */
    private fun openTab(host: KbKit.KbHostActivity): KnowledgeBaseFragment {
        val tab = ServiceRegistry.firstOf(NotebookKey::class.java).createFragment() as KnowledgeBaseFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return tab
    }

    /** Lets the screen draw (its frames wait on the clock) and says whether the list shows rows. */
    private fun drawn(list: RecyclerView): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return list.childCount > 0
    }

    @Test
    fun theTabListsAMembersOwnKnowledgeBases() {
        val uid = TestApp.login("13800000761")
        TestApp.SERVER.makeMember(uid)
        val id = newNotebook("旅行笔记")
        runBlocking { createBriefingConfig({}, "潮汐", "08:00", "day", id, "旅行笔记") }
        val host = KbKit.host()
        // The home shell also holds the Mine tab, which loads the profile (and with it the membership).
        val account = ServiceRegistry.firstOf(AccountApi::class.java)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, account.getLoginFragment()).commitNow()
        TestApp.waitUntil { account.isMemberUser() }
        val tab = openTab(host)
        TestApp.waitUntil { "旅行笔记" in names(tab.getSharedViewModel().adapter.items) }
        // Members start on their own knowledge bases (tab 0), not the official ones.
        assertEquals(0, tab.getSharedViewModel().tab)
        // The grid draws them in two columns, and the header shows today's briefing.
        assertEquals(2, (tab.recyclerView!!.layoutManager as GridLayoutManager).spanCount)
        TestApp.waitUntil { drawn(tab.recyclerView!!) }
        val header = tab.requireView()
        TestApp.waitUntil { header.findViewById<TextView>(R.id.tvBriefingContentTitle).text.toString() == "潮汐 简报" }
        assertEquals("旅行笔记", header.findViewById<TextView>(R.id.tvBriefingContentSubtitle).text.toString())
        // The slogan beside the logo has its art and room.
        assertTrue(header.findViewById<android.widget.ImageView>(R.id.ivSlogan).width > 0)
        // The logout's status event takes the tab back to the official ones and drops the user's own.
        EventBus.getDefault().post(LoginStatusChangedEvent(false))
        TestApp.waitUntil { tab.getSharedViewModel().tab == 1 }
        assertFalse("旅行笔记" in names(tab.getSharedViewModel().adapter.items))
    }

    // a user who is no member sees the official tab: the featured notebooks the server holds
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

    @Test
    fun searchFindsTheUsersKnowledgeBasesByName() {
        TestApp.login("13800000762")
        newNotebook("旅行笔记")
        newNotebook("读书会")
        // The tab's search button.
        openTab(KbKit.host()).requireView().findViewById<View>(R.id.btnSearch).performClick()
        val next = KbKit.nextStarted()!!
        assertEquals(KnowledgeSearchActivity::class.java.name, next.component!!.className)
        val screen = KbKit.start(KnowledgeSearchActivity::class.java, next)
        val search = find(screen.window.decorView) ?: throw AssertionError("no search view")
        search.submitSearch("旅行")
        TestApp.waitUntil { "旅行笔记" in names(search.viewModel.adapter.items) }
        assertEquals(listOf("旅行笔记"), names(search.viewModel.adapter.items))
        // the official notebooks of the front-end config are searched by name too
        search.submitSearch("健康")
        TestApp.waitUntil { names(search.viewModel.adapter.items) == listOf("健康生活手册") }
    }

    @Test
    fun aRunningRecentCreationOpensItsProcessingDialog() {
        TestApp.login("13800000763")
        val id = newNotebook("航海日志")
        val source = Nb.addText(id, "潮汐表.txt", "今日潮汐时刻。")
        submitCreationRequest(id, "REPORT", "潮汐报告", listOf(source), null, null)!!.data!!
        val host = KbKit.host()
        val recent = openTab(host).requireView().findViewById<RecyclerView>(R.id.rvRecentTasks)
        TestApp.waitUntil { drawn(recent) }
        recent.getChildAt(0).performClick()
        KbKit.idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("CreationProcessingDialog") as CreationProcessingDialogFragment
        assertEquals("航海日志", dialog.requireArguments().getString("arg_notebook_name"))
        // 稍后查看 only closes the dialog; 去笔记本 opens the card's own notebook, the tab stays.
        dialog.requireView().findViewById<View>(R.id.btn_later).performClick()
        KbKit.idle()
        assertEquals(null, host.supportFragmentManager.findFragmentByTag("CreationProcessingDialog"))
        assertEquals(null, KbKit.nextStarted())
        recent.getChildAt(0).performClick()
        KbKit.idle()
        (host.supportFragmentManager.findFragmentByTag("CreationProcessingDialog") as CreationProcessingDialogFragment)
            .requireView().findViewById<View>(R.id.btn_go_notebook).performClick()
        KbKit.idle()
        assertFalse(host.isFinishing)
        val params = KbKit.nextStarted()!!.getSerializableExtra("notebook_params") as NotebookParams
        assertEquals(NotebookSource.Personal(id, "航海日志"), params.source)
    }

    private fun find(view: View): KnowledgeSearchView? {
        if (view is KnowledgeSearchView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
}
