/*
 * Robolectric tests of the entry points other parts of the app use to reach the notebook: the
 * add-source sheet opened from a host screen, the briefing list sheet, viewer routing by type, and
 * the quiz screen. Most tests log in under their own phone number, build screens through Nb so the
 * @After hook can destroy them, and wait with Nb.pump, which moves the looper clock in 500 ms
 * steps. A flow that should open a notebook is checked in a fixed order: Nb.peekStarted waits for
 * the request without taking it, then Nb.started takes that intent, creates the NotebookActivity
 * and waits for its three tabs.
 */
package cn.pelrodor.ai.notebook

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.io.File
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.api.ViewerParams
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingListSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.AddSourceSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.ResearchFormDialog
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationActionCallback
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import cn.pelrodor.ai.notebook.impl.ui.viewer.DocumentPreviewActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.InfographicViewerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.QuizActivity
import cn.pelrodor.ai.notebook.impl.viewmodel.submitCreationRequest
import cn.pelrodor.ai.testing.TestApp
import app.registry.ServiceRegistry
import binding.KnowledgeBaseBinding
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import notebook.NotebookKey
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

/** What the rest of the app asks of the notebook: the add-source sheet from home, briefings, viewers. */
@RunWith(RobolectricTestRunner::class)
class NotebookHomeTest {
    /**
     * Destroys every screen opened through Nb.host or Nb.startNext, so no activity from one test
     * survives into the next.
     */
    @After
    fun closeScreens() = Nb.closeAll()

    // from the knowledge-base tab's create button
    @Test
    fun homeAddSourceTextMakesADraftNotebookWithTheText() {
        TestApp.login("13800000061")
        // A bare AppCompatActivity is enough here; the tab is added to android.R.id.content with
        // commitNow, so its views exist before the click below.
        val home = Nb.host()
        val kb = ServiceRegistry.firstOf(NotebookKey::class.java).createFragment() as KnowledgeBaseFragment
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, kb).commitNow()
        (kb.binding as KnowledgeBaseBinding).createButton.performClick()
        // Runs the work the click posted, so the add-source sheet is attached and can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("add_source") as AddSourceSheet
        val v = sheet.requireView()
        for (row in listOf(R.id.rowCamera, R.id.rowGallery, R.id.rowLink, R.id.rowText, R.id.rowFile, R.id.rowResearch))
            assertNotNull(v.findViewById<View>(row))
        // This subtitle string marks the sheet's home variant, as opposed to one opened inside a
        // notebook.
        assertEquals(home.getString(R.string.nb_sheet_add_subtitle_home), v.findViewById<TextView>(R.id.sheetSubtitle).text.toString())

        v.findViewById<View>(R.id.rowText).performClick()
        // pump rather than a single idle, because the input sheet may appear only after delayed
        // work.
        Nb.pump { home.supportFragmentManager.findFragmentByTag("input_text") != null }
        val input = home.supportFragmentManager.findFragmentByTag("input_text") as InputSheet
        input.requireView().findViewById<EditText>(R.id.textInput).setText("今天的灵感：做一个笔记本。")
        input.requireView().findViewById<TextView>(R.id.btnSubmit).performClick()

        // Peek, not take: the intent has to stay queued so that Nb.started can consume it.
        Nb.pump { Nb.peekStarted() != null }
        val (_, nb) = Nb.started()
        // The text goes into a draft notebook under this fixed name, and it shows up as a source
        // named 文本笔记.txt.
        assertEquals("草稿合集", nb.getNotebookName())
        val tab = Nb.tab<SourcesTabFragment>(nb)!!
        Nb.pump { tab.viewModel.sources.value.orEmpty().any { it.fileName == "文本笔记.txt" } }
    }

    @Test
    fun homeAddSourceFileMakesADraftNotebookWithThePickedFile() {
        TestApp.login("13800000063")
        val home = Nb.host()
        // The test expects this navigator call on the host to leave the add-source sheet showing;
        // the cast below fails if it does not.
        Nb.nav.close(home)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("add_source") as AddSourceSheet
        sheet.requireView().findViewById<View>(R.id.rowFile).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The file row launches a picker for a result, and it must be an ACTION_OPEN_DOCUMENT
        // request.
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        val file = File.createTempFile("picked", ".pdf")
        file.writeBytes("%PDF-1.4\n% 一份选中的文件\n".toByteArray())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Empties the application's started-activity queue, so the peek below can only see what
        // the delivered result goes on to start.
        while (app.peekNextStartedActivity() != null) app.nextStartedActivity
        // Hands back a file Uri as if the user had picked the temp PDF.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        Nb.pump { Nb.peekStarted() != null }
        val (_, nb) = Nb.started()
        val tab = Nb.tab<SourcesTabFragment>(nb)!!
        // The source is expected under the name document.pdf with type PDF, not under the temp
        // file's own name.
        Nb.pump { tab.viewModel.sources.value.orEmpty().any { it.fileName == "document.pdf" && it.extra?.fileType == "PDF" } }
    }

    @Test
    fun homeResearchMakesADraftNotebookThatStartsTheAcademicSearch() {
        TestApp.login("13800000064")
        val home = Nb.host()
        Nb.nav.close(home)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("add_source") as AddSourceSheet
        sheet.requireView().findViewById<View>(R.id.rowResearch).performClick()
        Nb.pump { home.supportFragmentManager.findFragmentByTag("research") != null }
        val form = home.supportFragmentManager.findFragmentByTag("research") as ResearchFormDialog
        val v = form.requireView()
        // Choosing the academic chip is what makes the search type academic, which is asserted
        // below.
        v.findViewById<TextView>(R.id.chipAcademic).performClick()
        v.findViewById<EditText>(R.id.topicInput).setText("钙钛矿电池")
        v.findViewById<TextView>(R.id.btnSubmit).performClick()

        Nb.pump { Nb.peekStarted() != null }
        val (_, nb) = Nb.started()
        val tab = Nb.tab<SourcesTabFragment>(nb)!!
        // The search runs asynchronously; pump until its status reports completed.
        Nb.pump { tab.viewModel.searchResult.value?.status == "completed" }
        assertEquals("钙钛矿电池", tab.viewModel.searchResult.value!!.query)
        assertEquals("academic", tab.viewModel.searchResult.value!!.type)
        assertTrue(tab.viewModel.searchResult.value!!.results!!.all { it.contentType == "PAPER" })
    }

    @Test
    fun briefingsListCountsUnreadAndOpensOneInTheDocumentViewer() {
        val home = Nb.host()
        // The sixth argument is true for b1 and false for b2, which produces the subtitle count of
        // 1 unread out of 2.
        val unread = BriefingDisplayItem("b1", "今日简报", "笔记本", "k1", "2026-12-16", true, "https://example.invalid/b1.md", emptyList())
        val read = BriefingDisplayItem("b2", "昨日简报", "笔记本", "k1", "2026-12-15", false, "https://example.invalid/b2.md", emptyList())
        Nb.nav.showBriefings(home, listOf(unread, read))
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("BriefingListSheet") as BriefingListSheet
        assertEquals("1 条未读 · 共 2 条", sheet.requireView().findViewById<TextView>(R.id.listSubtitle).text.toString())
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.briefingList)
        // Rows bind only as the looper runs, so wait until position 0 has a view holder before
        // clicking it.
        Nb.pump { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = Nb.peekStarted()!!
        assertEquals(DocumentPreviewActivity::class.java.name, started.component!!.className)
        assertEquals("https://example.invalid/b1.md", started.getStringExtra("doc_content_url"))
        // A briefing opens in the document viewer with kind report and its own content URL.
        assertEquals("report", started.getStringExtra("doc_kind"))
    }

    @Test
    fun viewerOpensTheScreenOfItsType() {
        val app = RuntimeEnvironment.getApplication()
        // Each nextStartedActivity call takes its intent, so each check sees only the screen the
        // preceding openViewer call requested.
        Nb.nav.openViewer(app, ViewerParams("infographic", "信息图", contentUrl = "https://example.invalid/a.png", creationId = "cr1"))
        val graph = shadowOf(app).nextStartedActivity
        assertEquals(InfographicViewerActivity::class.java.name, graph.component!!.className)
        assertEquals("https://example.invalid/a.png", graph.getStringExtra("info_image_url"))
        Nb.nav.openViewer(app, ViewerParams("slides", "演示", contentUrl = "https://example.invalid/s.md", creationId = "cr2"))
        val slides = shadowOf(app).nextStartedActivity
        assertEquals(DocumentPreviewActivity::class.java.name, slides.component!!.className)
        assertEquals("slides", slides.getStringExtra("doc_kind"))
        Nb.nav.openViewer(app, ViewerParams("unknown", "x"))
        // An unrecognised type starts nothing.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun quizIsAnsweredToTheEndAndTheAnswersAreSaved() {
        TestApp.login("13800000062")
        val id = Nb.newNotebook("测验")
        val source = Nb.addText(id, "资料.txt", "光合作用把光能转化为化学能。叶绿体是场所。")
        // The quiz creation is submitted before the notebook opens, so the studio list holds
        // exactly this one creation.
        submitCreationRequest(id, "QUIZ", "出几道题", listOf(source), null, null)!!.data!!
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "测验"), defaultTab = "studio"))
        val studio = Nb.tab<StudioTabFragment>(nb)!!
        // singleOrNull is null when there are zero creations or more than one, so this wait holds
        // only for exactly one creation that has succeeded.
        Nb.pump { studio.viewModel.creations.value.orEmpty().singleOrNull()?.status == "success" }
        // Invoking the studio's action callback for the creation starts the quiz screen, which
        // startNext then creates.
        CreationActionCallback(studio, 0).invoke(studio.viewModel.creations.value!!.single())
        val quiz = Nb.startNext() as QuizActivity
        val b = quiz.binding
        Nb.pump { b.optionsContainer.childCount > 0 }
        // Each round picks the first option and presses the CTA; the limit of 20 rounds stops the
        // loop if the result never appears.
        var rounds = 0
        while (b.resultContainer.visibility != View.VISIBLE && rounds++ < 20) {
            b.optionsContainer.getChildAt(0).performClick()
            b.ctaButton.performClick()
            // A pump whose condition is always true runs exactly one 500 ms round of the looper.
            Nb.pump { true }
        }
        Nb.pump { b.resultContainer.visibility == View.VISIBLE }
        // The answers have to be stored on the server, and they show up as a non-empty quizResult
        // on the creation.
        Nb.pump { NotebookRepository.getCreationList(200, id)!!.data!!.single().extra?.quizResult.orEmpty().isNotEmpty() }
        assertTrue(b.resultTotal.text.isNotEmpty())
    }

    @Test
    fun backFromAnswerReviewReturnsToTheQuizResult() {
        // A single question whose correct option is 10; option 11 is wrong.
        val json = """[{"id":1,"title":"光合作用的场所？","options":[{"id":10,"label":"叶绿体","isCorrect":true},{"id":11,"label":"线粒体"}]}]"""
        // The final argument maps question 1 to answer 11, so the screen opens straight on the
        // result, as asserted below.
        QuizActivity.QuizLauncher.start(RuntimeEnvironment.getApplication(), "测验", "测验", "", json, "", "", """{"1":"11"}""")
        val quiz = Nb.startNext() as QuizActivity
        val b = quiz.binding
        assertEquals(View.VISIBLE, b.resultContainer.visibility)
        b.btnReview.performClick()
        assertEquals(View.VISIBLE, b.quizContentArea.visibility)
        quiz.onBackPressed()
        // Back from the answer review must return to the result, not close the quiz.
        assertFalse(quiz.isFinishing)
        assertEquals(View.VISIBLE, b.resultContainer.visibility)
    }
}
