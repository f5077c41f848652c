package cn.pelrodor.ai.notebook

import android.view.View
import app.databinding2.NotebookBinding
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.ui.CollectionMenuAction
import cn.pelrodor.ai.notebook.impl.ui.RenameCollectionAction
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.testing.TestApp
import cn.pelrodor.ai.notebook.impl.viewmodel.DetailViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.createCollectionAwait
import cn.pelrodor.ai.notebook.impl.viewmodel.loadNotebookDetailAwait
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The notebook screen: opening it (own and shared), its header actions, and the chat page it embeds. */
@RunWith(RobolectricTestRunner::class)
class NotebookScreenTest {
    @After
    fun closeScreens() = Nb.closeAll()

    // P3.01
    @Test
    fun openNotebookShowsItsTabsOnTheAskedTabAndBackAtRootGoesHome() {
        TestApp.login("13800000031")
        val id = Nb.newNotebook("我的笔记本")
        val (activity, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "我的笔记本"), defaultTab = "studio"))
        val b = nb.binding as NotebookBinding
        assertEquals("我的笔记本", b.nbHeaderTitle.text.toString())
        assertEquals(2, b.viewPager.currentItem)
        assertEquals(View.GONE, b.nbHeaderSaveToMine.visibility)
        b.tabSources.performClick()
        Nb.pump { b.viewPager.currentItem == 0 }

        shadowOf(activity).setIsTaskRoot(true)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals("cn.pelrodor.ai.home.impl.ui.HomeActivity", Nb.peekStarted()?.component?.className)
    }

    // P3.03, P3.16, P3.04
    @Test
    fun sharedNotebookOpensReadOnlyAndSavesACopyToMine() {
        TestApp.login("13800000032")
        val id = Nb.newNotebook("分享的笔记本")
        Nb.addText(id, "资料.txt", "分享笔记本里的一段资料。")
        val shareId = NotebookRepository.shareNotebook(id)!!.data!!

        TestApp.login("13800000033")
        Nb.nav.share(RuntimeEnvironment.getApplication(), shareId)
        Nb.pump { Nb.peekStarted() != null }
        val (_, nb) = Nb.started()
        assertTrue(nb.isSharedNotebook())
        assertEquals(id, nb.getCollectionId2())
        val b = nb.binding as NotebookBinding
        assertEquals("分享的笔记本", b.nbHeaderTitle.text.toString())
        assertEquals(View.VISIBLE, b.nbHeaderSaveToMine.visibility)
        assertEquals(View.GONE, b.nbHeaderShare.visibility)
        val sources = Nb.tab<cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment>(nb)!!
        Nb.pump { sources.viewModel.sources.value.orEmpty().map { it.fileName } == listOf("资料.txt") }

        b.nbHeaderSaveToMine.performClick()
        Nb.pump { b.nbHeaderSaveToMine.isEnabled && Nb.post("/api/chat/knowledge/pageQueryCollections").contains("分享的笔记本") }
    }

    // P3.03: a share id the server does not know opens nothing
    @Test
    fun unknownShareOpensNothingButAnswersTheCaller() {
        TestApp.login("13800000034")
        var answered = false
        Nb.nav.share(RuntimeEnvironment.getApplication(), "sh-unknown", "", { answered = true; Unit })
        Nb.pump { answered }
        assertEquals(null, Nb.peekStarted())
    }

    // P3.06
    @Test
    fun renameChangesTheNameOnTheServerAndInTheHeader() {
        TestApp.login("13800000035")
        val id = Nb.newNotebook("旧名字")
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "旧名字")))
        RenameCollectionAction(nb).invoke("新名字")
        val b = nb.binding as NotebookBinding
        Nb.pump { b.nbHeaderTitle.text.toString() == "新名字" }
        assertEquals("新名字", NotebookRepository.queryCollectionDetail(id)!!.data!!.name)
    }

    class DeleteEvents {
        val ids = ArrayList<String>()
        @Subscribe
        fun on(e: events.DeleteCollectionEvent) { ids.add(e.collectionId) }
    }

    // P3.07
    @Test
    fun deleteClearsTheNotebookTellsTheOthersAndCloses() {
        TestApp.login("13800000036")
        val id = Nb.newNotebook("要删除的")
        val (activity, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "要删除的")))
        val events = DeleteEvents()
        EventBus.getDefault().register(events)
        try {
            CollectionMenuAction(nb, 0).invoke()
            Nb.pump { activity.isFinishing }
            assertEquals(listOf(id), events.ids)
            assertFalse(NotebookRepository.queryCollectionDetail(id).isSuccess())
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    // P3.08, P3.02
    @Test
    fun createdNotebookLoadsItsDetailAndTheOwner() {
        val uid = TestApp.login("13800000038")
        var id: String? = null
        runBlocking { createCollectionAwait({ id = it }, "新建的", "一段描述") }
        val vm = DetailViewModel()
        runBlocking { loadNotebookDetailAwait(vm, id!!) }
        assertEquals("新建的", vm.collectionDetail.value!!.name)
        assertEquals("一段描述", vm.collectionDetail.value!!.describe)
        assertEquals(uid, vm.userInfo.value!!.uid)
        assertEquals(false, vm.loading.value)

        var blank: String? = "unset"
        runBlocking { createCollectionAwait({ blank = it }, "  ", "") }
        assertEquals(null, blank)
    }

    // P3.27
    @Test
    fun chatTabLoadsTheNotebookChatPageWithItsSession() {
        TestApp.login("13800000037")
        val id = Nb.newNotebook("聊天笔记本")
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "聊天笔记本")))
        val chat = Nb.tab<ChatTabFragment>(nb)!!
        val sessionId = NotebookRepository.queryCollectionDetail(id)!!.data!!.extra!!.sessionId!!
        var url: String? = null
        Nb.pump {
            url = findWebViewUrl(chat.requireView())
            url != null
        }
        assertTrue(url!!, url!!.contains("/inotebook-chat?collectionId=$id"))
        assertTrue(url!!, url!!.contains("sessionId=$sessionId"))
    }

    private fun findWebViewUrl(v: View): String? {
        if (v is android.webkit.WebView) return (shadowOf(v) as ShadowWebView).lastLoadedUrl
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findWebViewUrl(v.getChildAt(i))?.let { return it }
        return null
    }
}
