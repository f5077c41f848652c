package cn.pelrodor.ai.notebook

import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationActionCallback
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationClickListener
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationListObserver
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateMindmapActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateMindmapFragment
import app.databinding2.CreateMindmapBinding
import cn.pelrodor.ai.config.api.model.CreationOption
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import cn.pelrodor.ai.notebook.impl.ui.viewer.DocumentPreviewActivity
import cn.pelrodor.ai.notebook.impl.viewmodel.fetchCreationFeedback
import cn.pelrodor.ai.notebook.impl.viewmodel.stopCreation
import cn.pelrodor.ai.notebook.impl.viewmodel.submitCreationRequest
import cn.pelrodor.ai.testing.TestApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The studio tab: the creations list and its polling, quota, managing creations, feedback, opening one. */
@RunWith(RobolectricTestRunner::class)
class NotebookStudioTest {
    companion object {
        // Runs before the first test's application is created, so the app's HTTP client (built
        // once per JVM) points at the backend replacement.
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestApp.server()
        }
    }

    /** A notebook with one source and one REPORT creation submitted; the studio tab opened on it. */
    private fun studioWithReport(phone: String): Pair<String, StudioTabFragment> {
        TestApp.login(phone)
        val id = Nb.newNotebook("创作")
        val source = Nb.addText(id, "资料.txt", "用于生成报告的资料。")
        assertNotNull(submitCreationRequest(id, "REPORT", "写一份报告", listOf(source), null, null)!!.data)
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "创作"), defaultTab = "studio"))
        return id to Nb.tab<StudioTabFragment>(nb)!!
    }

    // P3.29, P3.36, P3.37 (a finished report opens the document viewer on its markdown)
    @Test
    fun creationsListPollsUntilTheCreationIsDoneAndOpensIt() {
        val (_, studio) = studioWithReport("13800000051")
        Nb.pump { studio.myCreationAdapter.itemCount == 1 }
        Nb.pump { studio.viewModel.creations.value!!.single().status == "success" }
        val done = studio.viewModel.creations.value!!.single()
        CreationActionCallback(studio, 0).invoke(done)
        val started = Nb.peekStarted()!!
        assertEquals(DocumentPreviewActivity::class.java.name, started.component!!.className)
        assertEquals(done.contentId, started.getStringExtra("creation_id"))
        val viewer = TestApp.startNext() as DocumentPreviewActivity
        val web = viewer.findViewById<android.view.ViewGroup>(android.R.id.content).let { findWebView(it) }!!
        val url = org.robolectric.Shadows.shadowOf(web).lastLoadedUrl
        val ossPath = done.extra!!.ossPath!!
        assertTrue(ossPath, ossPath.endsWith(".md"))
        assertEquals("file:///android_asset/md/viewer.html?file=" + java.net.URLEncoder.encode(ossPath, "UTF-8"), url)
    }

    private fun findWebView(v: android.view.View): android.webkit.WebView? {
        if (v is android.webkit.WebView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findWebView(v.getChildAt(i))?.let { return it }
        return null
    }

    // P3.32
    @Test
    fun quotaCountsTheSubmittedCreation() {
        val (_, studio) = studioWithReport("13800000052")
        Nb.pump { studio.viewModel.quotaInfo.value != null }
        val report = studio.viewModel.quotaInfo.value!!.quotaDetailList!!.first { it.quotaTypeCode.equals("REPORT", ignoreCase = true) }
        assertEquals(1, report.usedQuota)
        assertEquals(report.totalQuota - 1, report.remainingQuota)
    }

    // P3.30
    @Test
    fun runningCreationCanBeStoppedRetriedAndDeleted() {
        val (id, studio) = studioWithReport("13800000053")
        Nb.pump { studio.viewModel.creations.value.orEmpty().isNotEmpty() }
        val creationId = studio.viewModel.creations.value!!.single().contentId!!
        var stopped: Boolean? = null
        runBlocking { studio.viewModel.stopCreation(id, creationId) { stopped = it } }
        assertEquals(true, stopped)
        assertEquals("stopped", studio.viewModel.creations.value!!.single().status)

        CreationListObserver(studio, 0).invoke(studio.viewModel.creations.value!!.single())
        Nb.pump { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(studio.getString(R.string.nb_creation_retry_success), ShadowToast.getTextOfLatestToast())

        studio.viewModel.deleteCreations(id, studio.viewModel.creations.value!!)
        Nb.pump { studio.viewModel.creations.value!!.isEmpty() }
    }

    // P3.33
    @Test
    fun mindmapCardOpensTheFormWhichSubmitsACreationFromAllSources() {
        val (id, studio) = studioWithReport("13800000055")
        val option = CreationOption(type = "XMIND", label = "思维导图")
        CreationClickListener(true, studio, option).onClick(studio.requireView())
        assertNull(Nb.peekStarted())

        CreationClickListener(false, studio, option).onClick(studio.requireView())
        val form = TestApp.startNext() as CreateMindmapActivity
        assertEquals(id, form.intent.getStringExtra("collection_id"))
        val f = TestApp.fragment(form, CreateMindmapFragment::class.java)!!
        Nb.pump { f.sourceItems.size == 1 }
        (f.binding as CreateMindmapBinding).btnSubmit.performClick()
        Nb.pump { form.isFinishing }
        Nb.pump { NotebookRepository.getCreationList(200, id)!!.data!!.any { it.extra?.fileType == "xmind" } }
    }

    // P3.31
    @Test
    fun feedbackOnACreationIsKept() {
        val (_, studio) = studioWithReport("13800000054")
        Nb.pump { studio.viewModel.creations.value.orEmpty().isNotEmpty() }
        val creationId = studio.viewModel.creations.value!!.single().contentId!!
        var sent: Boolean? = null
        studio.viewModel.creationFeedback(creationId, "like") { sent = it }
        Nb.pump { sent != null }
        assertEquals(true, sent)
        var read: String? = null
        runBlocking { fetchCreationFeedback(creationId) { read = it } }
        assertEquals("like", read)
    }
}
