/*
 * Robolectric tests of the notebook screen: opening it on a requested tab, back at the task root,
 * opening a shared notebook read-only and saving a copy, an unknown share id, renaming, deleting,
 * the share link, the detail view model, and the chat tab's embedded web page. Server state is set
 * up through NotebookRepository before any UI runs. Screens are opened through Nb so the @After
 * hook destroys them, and waits go through Nb.pump. Where a test switches users it calls
 * TestApp.login again, and later calls then act as the new user.
 */
package cn.pelrodor.ai.notebook

import android.view.View
import app.databinding2.NotebookBinding
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.EditText
import app.databinding2.ChatFragmentBinding
import app.web2.JsBridge
import cn.pelrodor.ai.web.WebPages
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.DeleteConfirmSheet
import cn.pelrodor.ai.notebook.impl.ui.EditNameSheet
import org.robolectric.shadows.ShadowNetworkCapabilities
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
    /**
     * Destroys the screens each test opened, so none are left over for the next test.
     */
    @After
    fun closeScreens() = Nb.closeAll()

    @Test
    fun openNotebookShowsItsTabsOnTheAskedTabAndBackAtRootGoesHome() {
        TestApp.login("13800000031")
        val id = Nb.newNotebook("我的笔记本")
        val (activity, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "我的笔记本"), defaultTab = "studio"))
        val b = nb.binding as NotebookBinding
        assertEquals("我的笔记本", b.nbHeaderTitle.text.toString())
        // defaultTab studio selects page 2, the sources tab is page 0 (see the click below).
        assertEquals(2, b.viewPager.currentItem)
        // In the owner's own notebook, the save-to-mine action stays hidden.
        assertEquals(View.GONE, b.nbHeaderSaveToMine.visibility)
        b.tabSources.performClick()
        Nb.pump { b.viewPager.currentItem == 0 }

        // When the screen is the task root, back finishes it and starts the home activity instead
        // of simply closing.
        shadowOf(activity).setIsTaskRoot(true)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals("cn.pelrodor.ai.home.impl.ui.HomeActivity", Nb.peekStarted()?.component?.className)
    }

    @Test
    fun sharedNotebookOpensReadOnlyAndSavesACopyToMine() {
        TestApp.login("13800000032")
        val id = Nb.newNotebook("分享的笔记本")
        Nb.addText(id, "资料.txt", "分享笔记本里的一段资料。")
        // The first user shares the notebook; the share id is what the second user opens it by.
        val shareId = NotebookRepository.shareNotebook(id)!!.data!!

        // Logging in under a second number makes the viewer someone other than the owner.
        TestApp.login("13800000033")
        Nb.nav.share(RuntimeEnvironment.getApplication(), shareId)
        // The share is resolved on the server first, so wait until a screen has been requested.
        Nb.pump { Nb.peekStarted() != null }
        val (_, nb) = Nb.started()
        assertTrue(nb.isSharedNotebook())
        // A shared notebook still reports the original collection id.
        assertEquals(id, nb.getCollectionId2())
        val b = nb.binding as NotebookBinding
        assertEquals("分享的笔记本", b.nbHeaderTitle.text.toString())
        assertEquals(View.VISIBLE, b.nbHeaderSaveToMine.visibility)
        // For a shared notebook, the header shows save-to-mine and hides share.
        assertEquals(View.GONE, b.nbHeaderShare.visibility)
        val sources = Nb.tab<cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment>(nb)!!
        Nb.pump { sources.viewModel.sources.value.orEmpty().map { it.fileName } == listOf("资料.txt") }

        b.nbHeaderSaveToMine.performClick()
        // Wait until the button is enabled again and the current user's collection query includes
        // the copied name.
        Nb.pump { b.nbHeaderSaveToMine.isEnabled && Nb.post("/api/chat/knowledge/pageQueryCollections").contains("分享的笔记本") }
    }

    // a share id the server does not know opens nothing
    @Test
    fun unknownShareOpensNothingButAnswersTheCaller() {
        TestApp.login("13800000034")
        var answered = false
        // The callback only records that it ran; the lambda returns Unit.
        Nb.nav.share(RuntimeEnvironment.getApplication(), "sh-unknown", "", { answered = true; Unit })
        Nb.pump { answered }
        // Even after the caller has been answered, no screen was requested.
        assertEquals(null, Nb.peekStarted())
    }

    @Test
    fun renameChangesTheNameOnTheServerAndInTheHeader() {
        TestApp.login("13800000035")
        val id = Nb.newNotebook("旧名字")
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "旧名字")))
        val b = nb.binding as NotebookBinding
        // the header's more menu: "编辑名称" opens the name sheet with the current name
        b.nbHeaderMore.performClick()
        // moreMenu reads the application's most recent popup, so it has to come right after the
        // click that shows the menu.
        moreMenu().findViewById<View>(R.id.menuEdit).performClick()
        // The name sheet lives in the notebook fragment's child manager, not in the activity's.
        Nb.pump { nb.childFragmentManager.findFragmentByTag("EditNameSheet") != null }
        val sheet = nb.childFragmentManager.findFragmentByTag("EditNameSheet") as EditNameSheet
        val field = sheet.requireView().findViewById<EditText>(R.id.editName)
        assertEquals("旧名字", field.text.toString())
        field.setText("新名字")
        sheet.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        Nb.pump { b.nbHeaderTitle.text.toString() == "新名字" }
        // The rename has to reach the server as well as the header.
        assertEquals("新名字", NotebookRepository.queryCollectionDetail(id)!!.data!!.name)
    }

    class DeleteEvents {
        val ids = ArrayList<String>()
        @Subscribe
        fun on(e: events.DeleteCollectionEvent) { ids.add(e.collectionId) }
    }

    @Test
    fun deleteClearsTheNotebookTellsTheOthersAndCloses() {
        TestApp.login("13800000036")
        val id = Nb.newNotebook("要删除的")
        val (activity, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "要删除的")))
        val events = DeleteEvents()
        EventBus.getDefault().register(events)
        // The finally block unregisters the collector, so the process-wide bus does not hold it
        // into later tests.
        try {
            // the header's more menu: "删除", then the confirm sheet
            (nb.binding as NotebookBinding).nbHeaderMore.performClick()
            moreMenu().findViewById<View>(R.id.menuDelete).performClick()
            Nb.pump { nb.childFragmentManager.findFragmentByTag("DeleteConfirmSheet") != null }
            // Showing the confirm sheet alone must not close the screen.
            assertFalse(activity.isFinishing)
            (nb.childFragmentManager.findFragmentByTag("DeleteConfirmSheet") as DeleteConfirmSheet)
                .requireView().findViewById<View>(R.id.btnConfirm).performClick()
            Nb.pump { activity.isFinishing }
            // Exactly one delete event, carrying this notebook's id.
            assertEquals(listOf(id), events.ids)
            // After the delete, a detail query for the id no longer succeeds.
            assertFalse(NotebookRepository.queryCollectionDetail(id).isSuccess())
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun headerShareOffersTheNotebookShareLink() {
        TestApp.login("13800000039")
        val id = Nb.newNotebook("分享出去")
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "分享出去")))
        (nb.binding as NotebookBinding).nbHeaderShare.performClick()
        // Sharing opens a chooser, and the actual send intent sits in its EXTRA_INTENT.
        Nb.pump { Nb.peekStarted()?.action == Intent.ACTION_CHOOSER }
        val send = Nb.peekStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("分享出去", send.getStringExtra(Intent.EXTRA_SUBJECT))
        val link = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link text is passed as the assertion message, so a failure shows it.
        assertTrue(link, link.contains("/share?shareId="))
        // the link carries the notebook's share id
        assertEquals(NotebookRepository.shareNotebook(id)!!.data, link.substringAfter("shareId="))
    }

    /** The header's more menu, as the last popup shown. */
    private fun moreMenu(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    @Test
    fun createdNotebookLoadsItsDetailAndTheOwner() {
        val uid = TestApp.login("13800000038")
        var id: String? = null
        // The id reaches the test only through the callback.
        runBlocking { createCollectionAwait({ id = it }, "新建的", "一段描述") }
        // The view model is built directly, so detail loading is tested without any screen.
        val vm = DetailViewModel()
        runBlocking { loadNotebookDetailAwait(vm, id!!) }
        assertEquals("新建的", vm.collectionDetail.value!!.name)
        assertEquals("一段描述", vm.collectionDetail.value!!.describe)
        assertEquals(uid, vm.userInfo.value!!.uid)
        // loading returns to false once the detail has loaded.
        assertEquals(false, vm.loading.value)

        // Starting from a non-null value shows that the callback really ran and passed null for
        // the blank name.
        var blank: String? = "unset"
        runBlocking { createCollectionAwait({ blank = it }, "  ", "") }
        assertEquals(null, blank)
    }

    @Test
    fun chatTabLoadsTheNotebookChatPageWithItsSessionAndSendsAQuestion() {
        TestApp.login("13800000037")
        val id = Nb.newNotebook("聊天笔记本")
        // The ids of both sources are kept so the outgoing script can be checked for each of them.
        val sourceIds = listOf(Nb.addText(id, "第一章.txt", "第一章讲起源。"), Nb.addText(id, "第二章.txt", "第二章讲发展。"))
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "聊天笔记本")))
        val chat = Nb.tab<ChatTabFragment>(nb)!!
        val sessionId = NotebookRepository.queryCollectionDetail(id)!!.data!!.extra!!.sessionId!!
        var url: String? = null
        // findWebViewUrl stays null until the page's WebView has loaded something.
        Nb.pump {
            url = findWebViewUrl(chat.requireView())
            url != null
        }
        assertTrue(url!!, url!!.contains("/inotebook-chat?collectionId=$id"))
        // The session id in the URL has to match the one the server stored in the notebook's
        // detail.
        assertTrue(url!!, url!!.contains("sessionId=$sessionId"))

        // a network the send checks accept; the page reports its bridge ready, then the question goes in
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A shadow capability set with Wi-Fi transport, installed on the active network.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val page = findWebView(chat.requireView())!!
        // Both sources must be loaded before sending, since their ids go into the message.
        Nb.pump { chat.sourcesViewModel.sources.value.orEmpty().size == 2 }
        // Calls the native bridge as the page itself would, passing the onJSReady action.
        JsBridge.BridgeFactory.obtain(page).callNative("onJSReady", "{}", "ready-1")
        // Runs whatever the ready call posted before the send is tried.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val input = (chat.binding as ChatFragmentBinding).chatInput
        input.inputField.setText("这两章的要点是什么？")
        input.findViewById<View>(R.id.iv_send).performClick()
        // every script the page gets from the send on (another event may follow it)
        val scripts = listOfNotNull(shadowOf(page).lastEvaluatedJavascript) + WebPages.drain(page)
        // first throws if no script contains sendChatMessage, and that fails the test.
        val script = scripts.first { it.contains("sendChatMessage") }
        assertTrue(script, script.contains("\"prompt\":\"这两章的要点是什么？\""))
        for (source in sourceIds) assertTrue(script, script.contains(source))
        // After sending, the input field is empty.
        assertEquals("", input.inputField.text.toString())
    }

    /**
     * Depth-first search that returns the first WebView found in the view tree.
     */
    private fun findWebView(v: View): android.webkit.WebView? {
        if (v is android.webkit.WebView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findWebView(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun findWebViewUrl(v: View): String? {
        // The cast gives access to the URL the shadow recorded as last loaded.
        if (v is android.webkit.WebView) return (shadowOf(v) as ShadowWebView).lastLoadedUrl
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findWebViewUrl(v.getChildAt(i))?.let { return it }
        return null
    }
}
