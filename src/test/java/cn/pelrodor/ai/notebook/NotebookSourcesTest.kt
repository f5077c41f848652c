/*
 * Robolectric tests that drive the notebook sources tab through its sheets and dialogs, its view
 * model and the repository. They cover listing, parse status, adding and deleting sources,
 * previewing a source, research tasks and briefings. Each test logs in with a phone number of its
 * own and creates a fresh notebook, mostly through openOnSources. It then acts by clicking views
 * or calling view-model methods. Every expected state is written as a condition passed to Nb.pump
 * before anything is asserted, and Nb.closeAll runs after each test.
 */
package cn.pelrodor.ai.notebook

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.databinding2.NotebookBinding
import app.registry.ServiceRegistry
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.api.ResearchTask
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.ui.NotebookFragmentAction
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingConfigSheet
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.sources.AddSourceSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.ResearchFormDialog
import cn.pelrodor.ai.notebook.impl.ui.sources.SearchResultsDialog
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesManageSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.viewmodel.loadBriefingConfigsResp
import cn.pelrodor.ai.notebook.impl.viewmodel.stopSearch
import cn.pelrodor.ai.testing.TestApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory

/** The sources tab: listing, parse status, adding and deleting sources, previewing, research and briefings. */
@RunWith(RobolectricTestRunner::class)
class NotebookSourcesTest {
    @After
    fun closeScreens() = Nb.closeAll()

    /**
     * Logs in, creates the notebook and opens it on the sources tab, then returns the notebook id
     * with that tab. The !! fails the test at once if no SourcesTabFragment is found.
     */
    private fun openOnSources(name: String, phone: String, vararg texts: String): Pair<String, SourcesTabFragment> {
        TestApp.login(phone)
        val id = Nb.newNotebook(name)
        // File names follow the text's index from 0, so three texts become 资料0.txt, 资料1.txt and
        // 资料2.txt. The first test relies on this when it expects 资料0.txt at position 0.
        texts.forEachIndexed { i, t -> Nb.addText(id, "资料$i.txt", t) }
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, name), defaultTab = "sources"))
        return id to Nb.tab<SourcesTabFragment>(nb)!!
    }

    @Test
    fun sourcesListShowsTheNotebookSourcesAndFollowsTheirParsing() {
        val (_, tab) = openOnSources("来源列表", "13800000041", "第一份资料的内容。")
        // Reading index 0 is only valid once the list holds the one source.
        Nb.pump { tab.viewModel.sources.value.orEmpty().size == 1 }
        assertEquals("资料0.txt", tab.viewModel.sources.value!![0].fileName)
        assertEquals(1, tab.multiTypeAdapter.itemCount)
        // The same count of 1 has to show in both the adapter and the section title, which is
        // formatted from nb_section_all_sources.
        assertEquals(tab.getString(R.string.nb_section_all_sources, 1),
            tab.viewBinding.sectionAllSources.findViewById<TextView>(R.id.sectionAllSourcesTitle).text.toString())
        // the server finishes parsing after a few reads; the tab polls until the source is ready
        Nb.pump { tab.viewModel.sources.value!![0].status == "success" }
    }

    // a notebook without sources shows the empty state
    @Test
    fun emptyNotebookShowsTheEmptyState() {
        // With no texts passed, the vararg is empty and the notebook has no sources.
        val (_, tab) = openOnSources("空笔记本", "13800000042")
        // The empty-state checks are made only after loading turns false, not while the first load
        // is running.
        Nb.pump { tab.viewModel.loading.value == false }
        assertEquals(android.view.View.VISIBLE, tab.viewBinding.emptyState.visibility)
        // the empty state keeps its hint; the count belongs to the section title
        assertEquals("还没有来源，点击右上角添加", tab.viewBinding.emptyState.text.toString())
        // With no sources, the "all sources" section is hidden and only the hint shows.
        assertEquals(android.view.View.GONE, tab.viewBinding.sectionAllSources.visibility)
    }

    @Test
    fun textAddedFromThePlusPillBecomesASource() {
        TestApp.login("13800000043")
        val id = Nb.newNotebook("加文本")
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "加文本"), defaultTab = "sources"))
        // The text carries leading and trailing spaces. The test checks only that a source named
        // 文本笔记.txt appears, not its stored content.
        addTextFromThePlusPill(nb, "  会议纪要：下周发布。  ")
        val tab = Nb.tab<SourcesTabFragment>(nb)!!
        Nb.pump { tab.viewModel.sources.value.orEmpty().any { it.fileName == "文本笔记.txt" } }
    }

    // a notebook at its file limit (50 without membership) takes the upload but not the source
    @Test
    fun textThatTheFullNotebookRefusesIsReportedAsNotSaved() {
        // Array(50) builds 50 texts, 资料0 to 资料49, which fills the 50-file limit, so the text added
        // next is the 51st.
        val (_, tab) = openOnSources("满了", "13800000491", *Array(50) { "资料$it" })
        val nb = tab.parentFragment as cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
        addTextFromThePlusPill(nb, "第五十一份。")
        val screen = nb.requireActivity()
        // The refusal is seen as a fragment tagged CommonToastDialogFragment in the activity's
        // fragment manager. Its message is read from the toast_content_bundle_key argument.
        Nb.pump {
            screen.supportFragmentManager.fragments.any {
                it.tag == "CommonToastDialogFragment" && it.arguments?.getString("toast_content_bundle_key") == "保存失败，请重试"
            }
        }
    }

    /**
     * Walks the add-text path: plus pill, then the add_source sheet, then its rowText row, then
     * the input_text sheet, then submit. Each sheet is waited for by tag before it is cast,
     * because findFragmentByTag returns null until its transaction has run.
     */
    private fun addTextFromThePlusPill(nb: cn.pelrodor.ai.notebook.impl.ui.NotebookFragment, text: String) {
        (nb.binding as NotebookBinding).plusPill.performClick()
        Nb.pump { nb.childFragmentManager.findFragmentByTag("add_source") != null }
        val sheet = nb.childFragmentManager.findFragmentByTag("add_source") as AddSourceSheet
        // The sheet's title is laid out beside its close button.
        val title = sheet.requireView().findViewById<TextView>(R.id.sheetTitle)
        Nb.pump { title.width > 0 && title.text.isNotEmpty() }
        sheet.requireView().findViewById<android.view.View>(R.id.rowText).performClick()
        Nb.pump { nb.childFragmentManager.findFragmentByTag("input_text") != null }
        val input = nb.childFragmentManager.findFragmentByTag("input_text") as InputSheet
        input.requireView().findViewById<EditText>(R.id.textInput).setText(text)
        input.requireView().findViewById<TextView>(R.id.btnSubmit).performClick()
    }

    /**
     * Two sources are added so that selectAll followed by delete must remove both before the list
     * is empty.
     */
    @Test
    fun manageSheetDeletesTheChosenSources() {
        val (_, tab) = openOnSources("删来源", "13800000044", "甲", "乙")
        Nb.pump { tab.viewModel.sources.value.orEmpty().size == 2 }
        tab.viewBinding.sectionManage.performClick()
        Nb.pump { tab.childFragmentManager.findFragmentByTag("SourcesManageSheet") != null }
        val sheet = tab.childFragmentManager.findFragmentByTag("SourcesManageSheet") as SourcesManageSheet
        sheet.adapter.selectAll()
        sheet.deleteButton.performClick()
        Nb.pump { tab.viewModel.sources.value.orEmpty().isEmpty() }
    }

    @Test
    fun pageAskingToOpenASourcePreviewsIt() {
        val (_, tab) = openOnSources("预览", "13800000045", "预览用的资料。")
        val nb = tab.parentFragment as cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
        val chat = Nb.tab<ChatTabFragment>(nb)!!
        // The chat tab needs both its sources and a WebView in its view tree, because the bridge
        // handler below is built on that WebView.
        Nb.pump { chat.sourcesViewModel.sources.value.orEmpty().isNotEmpty() && findWebView(chat.requireView()) != null }
        val fileId = chat.sourcesViewModel.sources.value!![0].extra!!.fileId!!
        // The bridge is looked up by its name among all registered WebBridgeFactory instances.
        // first throws if none is named openSources.
        val bridge = ServiceRegistry.getInstances(WebBridgeFactory::class.java).first { it.getBridgeName() == "openSources" }
        val webView = findWebView(chat.requireView())
        var result: JsCallResult? = null
        // The payload is the JSON {"fileId": ...} with callback id cb1. The lambda keeps the
        // result so the wait below can see it.
        bridge.provideMethodHandler { webView }.handleData("{\"fileId\":\"$fileId\"}", "cb1", { result = it })
        Nb.pump { result != null }
        assertTrue(result!!.success)
        // A successful open is also expected to have started an activity.
        assertNotNull(Nb.peekStarted())

        var missing: JsCallResult? = null
        // An id that matches no source must come back with success false rather than leave the
        // callback uncalled.
        bridge.provideMethodHandler { webView }.handleData("{\"fileId\":\"nope\"}", "cb2", { missing = it })
        Nb.pump { missing != null }
        assertEquals(false, missing!!.success)
    }

    /**
     * Depth-first search that returns the first WebView found under v, or null when there is none.
     */
    private fun findWebView(v: android.view.View): android.webkit.WebView? {
        if (v is android.webkit.WebView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findWebView(v.getChildAt(i))?.let { return it }
        return null
    }

    // auto-start
    @Test
    fun researchStartedWithTheNotebookFindsResultsThatCanBeImported() {
        TestApp.login("13800000046")
        val id = Nb.newNotebook("调研")
        // The ResearchTask inside NotebookSource.Personal makes research start on open, with no
        // call to startSearch. The "sources" given by position here is the default tab.
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "调研", null, ResearchTask("量子计算", "quick", "web")), "sources"))
        val tab = Nb.tab<SourcesTabFragment>(nb)!!
        Nb.pump { tab.viewModel.searchResult.value?.status == "completed" }
        val task = tab.viewModel.searchResult.value!!
        assertEquals("量子计算", task.query)
        assertEquals(3, task.results!!.size)

        // startReviewMode opens the SearchResultsDialog for the finished task.
        tab.startReviewMode(task)
        Nb.pump { tab.childFragmentManager.findFragmentByTag("SearchResultsDialog") != null }
        val dialog = tab.childFragmentManager.findFragmentByTag("SearchResultsDialog") as SearchResultsDialog
        // Importing the first of the 3 results and sending feedback 1 must add one source and
        // record review 1 on the task.
        dialog.importCallback!!.invoke(task.results!!.take(1))
        dialog.feedbackCallback!!.invoke(1)
        Nb.pump { tab.viewModel.sources.value.orEmpty().size == 1 && tab.viewModel.searchResult.value?.review == 1 }
    }

    @Test
    fun searchCanBeStoppedAndDeleted() {
        val (id, tab) = openOnSources("停止调研", "13800000047")
        tab.viewModel.startSearch("新能源", "web", "quick", id, false)
        // The stop is issued while the task is still processing, before it can complete.
        Nb.pump { tab.viewModel.searchResult.value?.status == "processing" }
        val taskId = tab.viewModel.searchResult.value!!.id!!
        // runBlocking returns only after stopSearch has finished, so the assertions below see its
        // effects.
        runBlocking { tab.viewModel.stopSearch(id) }
        assertNull(tab.viewModel.searchResult.value)
        // The view model drops the task, but the repository still holds it with status stopped.
        assertEquals("stopped", NotebookRepository.getSearchResult(id, taskId)!!.data!!.status)

        // Finishing the stopped task removes it, and afterwards the repository returns no data for
        // its id.
        tab.finishDeepResearch(NotebookRepository.getSearchResult(id, taskId)!!.data!!)
        Nb.pump { NotebookRepository.getSearchResult(id, taskId)!!.data == null }
    }

    // in an empty notebook the card shows, beside the manage label; the results' "删除"
    @Test
    fun researchCardInAnEmptyNotebookOpensResultsWhoseDeleteDropsTheSearch() {
        val (id, tab) = openOnSources("空笔记本调研", "13800000050")
        tab.viewModel.startSearch("储能", "web", "quick", id, false)
        Nb.pump { tab.viewModel.searchResult.value?.status == "completed" }
        val b = tab.viewBinding
        assertEquals(View.VISIBLE, b.pendingImportSection.visibility)
        val card = b.pendingImportSection.getChildAt(0)
        assertNotNull(card.findViewById<TextView>(R.id.doneTitle))
        // The manage label is the first child of sectionManage and reads 管理.
        assertEquals("管理", (b.sectionManage.getChildAt(0) as TextView).text.toString())
        val taskId = tab.viewModel.searchResult.value!!.id!!

        card.performClick()
        Nb.pump { tab.childFragmentManager.findFragmentByTag("SearchResultsDialog") != null }
        val dialog = tab.childFragmentManager.findFragmentByTag("SearchResultsDialog") as SearchResultsDialog
        dialog.requireView().findViewById<View>(R.id.btnDelete).performClick()
        // Deleting from the dialog has to clear the view model's result and also hide the
        // pending-import section. The next line checks that the repository dropped the task too.
        Nb.pump { tab.viewModel.searchResult.value == null && b.pendingImportSection.visibility == View.GONE }
        assertNull(NotebookRepository.getSearchResult(id, taskId)!!.data)
    }

    @Test
    fun researchFormShowsExtendedAsFreeOnlyUntilItIsUsed() {
        val (id, tab) = openOnSources("扩展调研", "13800000048")
        val nb = tab.parentFragment as cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
        // NotebookFragmentAction with 1 opens the research form, tagged "research", in the
        // notebook's child fragment manager.
        NotebookFragmentAction(nb, 1).invoke()
        Nb.pump { nb.childFragmentManager.findFragmentByTag("research") != null }
        val form = nb.childFragmentManager.findFragmentByTag("research") as ResearchFormDialog
        assertTrue(form.extendedStatus!!.canUseExtended)
        // The three depth options share the row; the second has room and its label.
        val quick = form.requireView().findViewById<android.view.ViewGroup>(R.id.chipQuick)
        Nb.pump { quick.width > 0 }
        assertEquals("深度研究", (quick.getChildAt(0) as TextView).text.toString())
        assertEquals(nb.getString(R.string.nb_research_extended_badge_free),
            form.requireView().findViewById<TextView>(R.id.chipExtendedBadge).text.toString())
        form.dismiss()

        // The search uses "extended" depth and passes true for the last argument. Once it exists,
        // reopening the form should demand the paywall instead.
        tab.viewModel.startSearch("芯片", "extended", "deep", id, true)
        Nb.pump { tab.viewModel.searchResult.value != null }
        NotebookFragmentAction(nb, 1).invoke()
        // The nullable cast lets the condition read false while the new form has not been added
        // yet.
        Nb.pump { (nb.childFragmentManager.findFragmentByTag("research") as ResearchFormDialog?)?.extendedStatus?.shouldShowPaywall == true }
    }

    @Test
    fun briefingCardSavesADailyBriefingForTheNotebook() {
        val (id, tab) = openOnSources("简报", "13800000049")
        // The card is tapped only after the configs have loaded and a click listener is attached.
        Nb.pump { tab.viewModel.briefingConfigs.value != null && tab.viewBinding.briefingCard.hasOnClickListeners() }
        tab.viewBinding.briefingCard.performClick()
        Nb.pump { tab.childFragmentManager.findFragmentByTag("BriefingConfigSheet") != null }
        val sheet = tab.childFragmentManager.findFragmentByTag("BriefingConfigSheet") as BriefingConfigSheet
        val v = sheet.requireView()
        // The sheet's title is laid out beside its close button.
        Nb.pump { v.findViewById<TextView>(R.id.sheetTitle).let { it.width > 0 && it.text.isNotEmpty() } }
        v.findViewById<EditText>(R.id.topicInput).setText("行业动态")
        v.findViewById<TextView>(R.id.chipWeekly).performClick()
        v.findViewById<TextView>(R.id.btnEnable).performClick()
        Nb.pump { loadBriefingConfigsResp()?.data.orEmpty().any { it.knowledgeId == id } }
        val config = loadBriefingConfigsResp()!!.data!!.first { it.knowledgeId == id }
        assertEquals("行业动态", config.prompt)
        // Tapping chipWeekly is stored as frequency "week". The test never sets a time, so 08:00
        // is the value the sheet saves when no time is chosen.
        assertEquals("week", config.frequency)
        assertEquals("08:00", config.time)

        // the card now holds the config: a second tap opens it for editing, and "关闭简报" turns it off
        Nb.pump { tab.viewBinding.briefingPill.visibility == View.VISIBLE }
        tab.viewBinding.briefingCard.performClick()
        // The old sheet can still be found under the same tag, so the wait asks for a different
        // instance whose view exists.
        Nb.pump { (tab.childFragmentManager.findFragmentByTag("BriefingConfigSheet") as BriefingConfigSheet?)?.let { it !== sheet && it.view != null } == true }
        val edit = tab.childFragmentManager.findFragmentByTag("BriefingConfigSheet") as BriefingConfigSheet
        assertEquals("行业动态", edit.requireView().findViewById<EditText>(R.id.topicInput).text.toString())
        edit.requireView().findViewById<TextView>(R.id.btnCloseTask).performClick()
        // Closing the briefing removes the notebook's config on the server and hides the pill
        // again.
        Nb.pump { loadBriefingConfigsResp()?.data.orEmpty().none { it.knowledgeId == id } && tab.viewBinding.briefingPill.visibility == View.GONE }
    }
}
