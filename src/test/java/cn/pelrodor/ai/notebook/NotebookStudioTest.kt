/*
 * Robolectric tests for the notebook studio tab. They cover the creations list and its status
 * polling, quota figures, stopping, retrying and deleting creations, feedback, the creation forms,
 * and the viewers a finished creation opens. Most tests submit a creation straight to the server
 * with submitCreationRequest before the notebook opens. Two helpers do this: studioWithReport, and
 * finished, which also waits for the creation to succeed. Forms are reached through
 * CreationClickListener and the next started activity, and viewers through CreationActionCallback.
 * Each expected state is written as a condition passed to Nb.pump, and Nb.closeAll runs after each
 * test.
 */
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
import app.databinding2.NoteEditorBinding
import app.databinding2.ReportFragmentBinding
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateReportActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateReportFragment
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateHappyHorseActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import app.databinding2.CreationsBinding
import android.view.ViewGroup
import com.google.gson.JsonParser
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateHappyHorseFragment
import cn.pelrodor.ai.notebook.impl.ui.viewer.InfographicViewerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.VideoPlayerActivity
import cn.pelrodor.ai.common.util.PhotoUtils
import com.google.gson.JsonObject
import java.io.File
import cn.pelrodor.ai.config.api.model.CreationOption
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import cn.pelrodor.ai.account.impl.profile.ui.CreationBenefitsActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.DocumentPreviewActivity
import cn.pelrodor.ai.notebook.impl.viewmodel.fetchCreationFeedback
import cn.pelrodor.ai.notebook.impl.viewmodel.stopCreation
import cn.pelrodor.ai.notebook.impl.viewmodel.submitCreationRequest
import cn.pelrodor.ai.testing.TestApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import app.databinding2.FragmentCreateLongVideoReportBinding
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportActivity
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.PodcastVoicePickerSheet
import app.databinding2.CreateInfographicBinding
import app.databinding2.FragmentCreatePodcastBinding
import androidx.recyclerview.widget.RecyclerView

/** The studio tab: the creations list and its polling, quota, managing creations, feedback, opening one. */
@RunWith(RobolectricTestRunner::class)
class NotebookStudioTest {
    @After
    fun closeScreens() = Nb.closeAll()

    /** A notebook with one source and one REPORT creation submitted; the studio tab opened on it. */
    private fun studioWithReport(phone: String): Pair<String, StudioTabFragment> {
        // The creation is submitted before the studio opens, so the tab's first load already lists
        // one REPORT. The assertNotNull fails the test if the server returned no data for it.
        TestApp.login(phone)
        val id = Nb.newNotebook("创作")
        val source = Nb.addText(id, "资料.txt", "用于生成报告的资料。")
        assertNotNull(submitCreationRequest(id, "REPORT", "写一份报告", listOf(source), null, null)!!.data)
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "创作"), defaultTab = "studio"))
        return id to Nb.tab<StudioTabFragment>(nb)!!
    }

    // a finished report opens the document viewer on its markdown
    @Test
    fun creationsListPollsUntilTheCreationIsDoneAndOpensIt() {
        val (_, studio) = studioWithReport("13800000051")
        // The list first shows the creation while it is still running. A second wait lets its
        // status reach success.
        Nb.pump { studio.myCreationAdapter.itemCount == 1 }
        Nb.pump { studio.viewModel.creations.value!!.single().status == "success" }
        val done = studio.viewModel.creations.value!!.single()
        // Acting on a finished REPORT has to start DocumentPreviewActivity, with the creation's
        // contentId as creation_id.
        CreationActionCallback(studio, 0).invoke(done)
        val started = Nb.peekStarted()!!
        assertEquals(DocumentPreviewActivity::class.java.name, started.component!!.className)
        assertEquals(done.contentId, started.getStringExtra("creation_id"))
        val viewer = Nb.startNext() as DocumentPreviewActivity
        val web = viewer.findViewById<android.view.ViewGroup>(android.R.id.content).let { findWebView(it) }!!
        val url = org.robolectric.Shadows.shadowOf(web).lastLoadedUrl
        val ossPath = done.extra!!.ossPath!!
        assertTrue(ossPath, ossPath.endsWith(".md"))
        // The viewer loads a bundled HTML page that takes the URL-encoded ossPath as its file
        // parameter. URLEncoder turns each "/" in the path into %2F.
        assertEquals("file:///android_asset/md/viewer.html?file=" + java.net.URLEncoder.encode(ossPath, "UTF-8"), url)
    }

    /**
     * Same depth-first WebView search as in the sources tests: it returns the first WebView under
     * v, or null.
     */
    private fun findWebView(v: android.view.View): android.webkit.WebView? {
        if (v is android.webkit.WebView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findWebView(v.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun quotaCountsTheSubmittedCreation() {
        val (_, studio) = studioWithReport("13800000052")
        Nb.pump { studio.viewModel.quotaInfo.value != null }
        // The REPORT entry is matched case-insensitively on quotaTypeCode. first throws if no such
        // entry exists.
        val report = studio.viewModel.quotaInfo.value!!.quotaDetailList!!.first { it.quotaTypeCode.equals("REPORT", ignoreCase = true) }
        assertEquals(1, report.usedQuota)
        // One submitted report means used 1, so a total of 10 would leave 9 remaining.
        assertEquals(report.totalQuota - 1, report.remainingQuota)
    }

    @Test
    fun quotaEntryOpensTheCreationBenefits() {
        val (_, studio) = studioWithReport("13800000591")
        val entry = (studio.binding as CreationsBinding).quotaDetailEntry
        // The entry is clicked only once it is visible.
        Nb.pump { entry.visibility == View.VISIBLE }
        entry.performClick()
        assertEquals(CreationBenefitsActivity::class.java.name, Nb.peekStarted()?.component?.className)
    }

    @Test
    fun runningCreationCanBeStoppedRetriedAndDeleted() {
        val (id, studio) = studioWithReport("13800000053")
        Nb.pump { studio.viewModel.creations.value.orEmpty().isNotEmpty() }
        val creationId = studio.viewModel.creations.value!!.single().contentId!!
        var stopped: Boolean? = null
        // stopCreation runs inside runBlocking, so its callback has already reported true before
        // the status is checked.
        runBlocking { studio.viewModel.stopCreation(id, creationId) { stopped = it } }
        assertEquals(true, stopped)
        assertEquals("stopped", studio.viewModel.creations.value!!.single().status)

        // CreationListObserver given the stopped creation retries it. The only evidence checked is
        // the toast nb_creation_retry_success.
        CreationListObserver(studio, 0).invoke(studio.viewModel.creations.value!!.single())
        Nb.pump { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(studio.getString(R.string.nb_creation_retry_success), ShadowToast.getTextOfLatestToast())

        // Deleting every listed creation must leave the list empty.
        studio.viewModel.deleteCreations(id, studio.viewModel.creations.value!!)
        Nb.pump { studio.viewModel.creations.value!!.isEmpty() }
    }

    @Test
    fun mindmapCardOpensTheFormWhichSubmitsACreationFromAllSources() {
        val (id, studio) = studioWithReport("13800000055")
        val option = CreationOption(type = "XMIND", label = "思维导图")
        // With true as the first argument nothing is started. With false, below, the mindmap form
        // opens for this notebook.
        CreationClickListener(true, studio, option).onClick(studio.requireView())
        assertNull(Nb.peekStarted())

        CreationClickListener(false, studio, option).onClick(studio.requireView())
        val form = Nb.startNext() as CreateMindmapActivity
        assertEquals(id, form.intent.getStringExtra("collection_id"))
        val f = TestApp.fragment(form, CreateMindmapFragment::class.java)!!
        // The form's single source is the one studioWithReport added.
        Nb.pump { f.sourceItems.size == 1 }
        // The source card's label is laid out beside its arrow with its text.
        val label = (f.binding as CreateMindmapBinding).tvSourceLabel
        Nb.pump { label.width > 0 && label.text.isNotEmpty() }
        (f.binding as CreateMindmapBinding).btnSubmit.performClick()
        // Submit closes the form. The new creation is then found by its xmind fileType among the
        // notebook's creations.
        Nb.pump { form.isFinishing }
        Nb.pump { NotebookRepository.getCreationList(200, id)!!.data!!.any { it.extra?.fileType == "xmind" } }
    }

    // the creation options the server holds arrive at start: a card for each, and the podcast form opens on its options
    @Test
    fun studioShowsTheServersCreationCardsAndThePodcastFormStaysOpen() {
        TestApp.awaitSettings()
        val (_, studio) = studioWithReport("13800000931")
        val grid = (studio.binding as CreationsBinding).creationGrid
        // the grid's rows hold two cards (a lone card a spacer beside it)
        val cards = { (0 until grid.childCount).map { grid.getChildAt(it) as ViewGroup }
            .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }.filter { it.findViewById<View>(R.id.creationTypeName) != null } }
        val label = { card: View -> card.findViewById<TextView>(R.id.creationTypeName).text.toString() }
        val labels = JsonParser.parseString(TestApp.SERVER.setting("app.creationOptions")).asJsonArray.map { it.asJsonObject["label"].asString }
        // The comparison is between lists, so the cards must follow the setting's order as well as
        // match its labels.
        Nb.pump { cards().map(label) == labels }

        cards().first { label(it) == "播客" }.performClick()
        val form = Nb.startNext() as CreatePodcastActivity
        val f = TestApp.fragment(form, CreatePodcastFragment::class.java)!!
        assertFalse(form.isFinishing)
        // The podcast form stays open and starts with a duration of 5分钟.
        assertEquals("5分钟", f.durationValue)
    }

    // the podcast voice sheet hands the picked voice back to the form on confirm
    @Test
    fun podcastVoiceSheetConfirmSetsTheFormsVoice() {
        TestApp.awaitSettings()
        val (_, studio) = studioWithReport("13800000941")
        CreationClickListener(false, studio, CreationOption(type = "PODCAST", label = "播客")).onClick(studio.requireView())
        val form = Nb.startNext() as CreatePodcastActivity
        val f = TestApp.fragment(form, CreatePodcastFragment::class.java)!!
        val b = f.binding as FragmentCreatePodcastBinding
        b.voiceSelector.performClick()
        // The nullable cast keeps the condition false until the sheet is added and its view
        // created.
        Nb.pump { (f.childFragmentManager.findFragmentByTag("PodcastVoicePickerSheet") as PodcastVoicePickerSheet?)?.view != null }
        val sheet = f.childFragmentManager.findFragmentByTag("PodcastVoicePickerSheet") as PodcastVoicePickerSheet
        val voices = sheet.requireView().findViewById<RecyclerView>(R.id.rvVoices)
        Nb.pump { TestApp.findContaining(voices, "温柔女声") != null }
        // findContainingItemView climbs from the matching text to its whole row in the
        // RecyclerView, and that row is what gets clicked.
        voices.findContainingItemView(TestApp.findContaining(voices, "温柔女声"))!!.performClick()
        sheet.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals("温柔女声", f.voice1Label)
        // The summary shows the picked voice followed by " · 智能推荐".
        assertEquals("温柔女声 · 智能推荐", b.voiceSummaryText.text.toString())
    }

    // the infographic form given selected_ids preselects just those sources for its submit
    @Test
    fun infographicFormPreselectsTheGivenSources() {
        TestApp.awaitSettings()
        TestApp.login("13800000942")
        val id = Nb.newNotebook("信息图")
        val first = Nb.addText(id, "甲.txt", "第一份资料。")
        Nb.addText(id, "乙.txt", "第二份资料。")
        // The fragment gets its arguments directly: the notebook id, and selected_ids holding only
        // the first source.
        val f = CreateInfographicFragment().apply {
            arguments = android.os.Bundle().apply {
                putString("collection_id", id)
                putStringArrayList("selected_ids", arrayListOf(first))
            }
        }
        // commitNow adds the form to the host at once, with no activity of its own.
        Nb.host().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        Nb.pump { f.sources.size == 2 }
        // Both sources load, but only the given id is selected, so the label reads
        // nb_create_partial_sources with a count of 1.
        assertEquals(listOf(first), f.selectedSources.map { it.contentId })
        assertEquals(f.getString(R.string.nb_create_partial_sources, 1), (f.binding as CreateInfographicBinding).tvSourceLabel.text.toString())
    }

    // the REPORT form closes after its submit, and on its X
    @Test
    fun reportFormSubmitsChosenSourcesAndCloses() {
        val (id, studio) = studioWithReport("13800000059")
        val option = CreationOption(type = "REPORT", label = "报告")
        CreationClickListener(false, studio, option).onClick(studio.requireView())
        val form = Nb.startNext() as CreateReportActivity
        val f = TestApp.fragment(form, CreateReportFragment::class.java)!!
        val b = f.binding as ReportFragmentBinding
        Nb.pump { f.sources.size == 1 }
        // The format options stand in a row, each with room and its label.
        assertTrue(b.tvFormatDocx.width > 0 && b.tvFormatDocx.text.toString() == "Word")
        b.sourcePickerCard.performClick()
        b.etQuery.setText("第二份报告")
        b.btnSubmit.performClick()
        Nb.pump { form.isFinishing }
        // The list must hold 2 creations: the report from studioWithReport and this submit.
        Nb.pump { NotebookRepository.getCreationList(200, id)!!.data!!.size == 2 }

        CreationClickListener(false, studio, option).onClick(studio.requireView())
        val again = Nb.startNext() as CreateReportActivity
        (TestApp.fragment(again, CreateReportFragment::class.java)!!.binding as ReportFragmentBinding).btnClose.performClick()
        assertTrue(again.isFinishing)
    }

    // system tab: the finished creation is announced there; its row shows the notice's title
    @Test
    fun finishedCreationIsAnnouncedInTheSystemNotifications() {
        // A finished report has to exist before the system notification list is opened.
        finished("13800000065", "REPORT")
        // a push tap on "route?path=message&type=SYSTEM": the router hands it to TempActivity
        val link = android.os.Bundle().apply {
            putString("tempType", "route")
            putString("path", "message")
            putString("type", "SYSTEM")
        }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The activity is started from the application context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK. The route lives in the key_arguments bundle.
        app.startActivity(Intent(app, cn.pelrodor.ai.scan.impl.ui.TempActivity::class.java).putExtra("key_arguments", link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        Nb.startNext()
        // The first started activity is TempActivity. The second is the message center it routes
        // to, and that is where the notice is looked for.
        val center = Nb.startNext()!!
        Nb.pump { TestApp.findContaining(TestApp.decor(center), "创作已完成") != null }
    }

    @Test
    fun feedbackOnACreationIsKept() {
        val (_, studio) = studioWithReport("13800000054")
        Nb.pump { studio.viewModel.creations.value.orEmpty().isNotEmpty() }
        val creationId = studio.viewModel.creations.value!!.single().contentId!!
        var sent: Boolean? = null
        // Feedback "like" must be acknowledged with true. Reading it back through
        // fetchCreationFeedback must return the same value.
        studio.viewModel.creationFeedback(creationId, "like") { sent = it }
        Nb.pump { sent != null }
        assertEquals(true, sent)
        var read: String? = null
        runBlocking { fetchCreationFeedback(creationId) { read = it } }
        assertEquals("like", read)
    }

    /** A notebook with one source and one finished creation of the type; the studio tab opened on it. */
    private fun finished(phone: String, type: String, videoConfig: JsonObject? = null): Pair<StudioTabFragment, cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean> {
        TestApp.login(phone)
        val id = Nb.newNotebook("成品")
        val source = Nb.addText(id, "资料.txt", "用于生成的资料。")
        assertNotNull(submitCreationRequest(id, type, "生成一份", listOf(source), null, videoConfig)!!.data)
        val (_, nb) = Nb.open(NotebookParams(NotebookSource.Personal(id, "成品"), defaultTab = "studio"))
        val studio = Nb.tab<StudioTabFragment>(nb)!!
        Nb.pump { studio.viewModel.creations.value.orEmpty().singleOrNull()?.status == "success" }
        return studio to studio.viewModel.creations.value!!.single()
    }

    // the gallery result goes through PhotoUtils.onPhotoResult, then its submit
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun happyHorseFormUploadsThePickedFirstFrame() {
        val (id, studio) = studioWithReport("13800000056")
        CreationClickListener(false, studio, CreationOption(type = "HHVIDEO", label = "视频生成")).onClick(studio.requireView())
        val form = Nb.startNext() as CreateHappyHorseActivity
        assertEquals(id, form.intent.getStringExtra("collection_id"))
        val f = TestApp.fragment(form, CreateHappyHorseFragment::class.java)!!
        val b = f.binding as NoteEditorBinding
        // The form shows nb_create_all_sources with 1, for the single source.
        Nb.pump { b.noteCloseLabel.text.toString() == form.getString(R.string.nb_create_all_sources, 1) }
        assertEquals(form.getString(R.string.nb_create_hh_add_first_frame), b.imageRow.findViewById<TextView>(R.id.tvAddCellLabel).text.toString())

        // the add cell opens the gallery; the picked photo is scaled, compressed and uploaded
        PhotoUtils.cacheDirPath = "" // the helper keeps the first app's cache dir for the process
        // The first child of imageRow is the add cell, and tapping it asks for a picture through
        // ACTION_GET_CONTENT.
        b.imageRow.getChildAt(0).performClick()
        val pick = shadowOf(form).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File.createTempFile("frame", ".png")
        // A 1600x900 PNG is handed back as the gallery result through the shadow activity.
        photo.outputStream().use { Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Nb.pump { f.firstFrameUrl != null }
        val uploaded = java.net.URL(f.firstFrameUrl).readBytes()
        // inJustDecodeBounds fills only outWidth and outHeight and decodes no pixels.
        val size = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size, size)
        // a JPEG that the compressor re-encodes without enlarging its 300 short side
        assertEquals(0xD8.toByte(), uploaded[1])
        // The 900-pixel short side of the picked picture must arrive as 300. On failure, the
        // message shows the actual WxH.
        assertEquals("${size.outWidth}x${size.outHeight}", 300, minOf(size.outWidth, size.outHeight))
        assertNotNull(b.imageRow.getChildAt(0).findViewById<ImageView>(R.id.refThumbImage))
        assertEquals(1, b.imageRow.childCount)
        // After the pick, the row holds just one cell, showing the thumbnail, and noteHeader is
        // dimmed to 0.5.
        assertEquals(0.5f, b.noteHeader.alpha)
        // The add-picture button has room beside the resolution picker.
        assertTrue(b.noteBody.width > 0)
        // The cache dir is cleared again so that later tests do not keep the one from this test.
        PhotoUtils.cacheDirPath = ""

        // submit: the prompt and the frame go out as an HHVIDEO creation, and the form closes
        b.noteInput.setText("一匹马在草原上奔跑")
        b.noteTag.performClick()
        Nb.pump { form.isFinishing }
        // noteTag acts as the submit button, and it is still enabled after the form finishes.
        assertTrue(b.noteTag.isEnabled)
        Nb.pump { NotebookRepository.getCreationList(200, id)!!.data!!.any { it.extra?.fileType == "hhvideo" } }
    }

    // the ratio chip opens the ratio choice, and the submit sends the chosen ratio
    @Test
    fun happyHorseRatioChipSetsTheRatioTheSubmitSends() {
        val (id, studio) = studioWithReport("13800000281")
        CreationClickListener(false, studio, CreationOption(type = "HHVIDEO", label = "视频生成")).onClick(studio.requireView())
        val form = Nb.startNext() as CreateHappyHorseActivity
        val f = TestApp.fragment(form, CreateHappyHorseFragment::class.java)!!
        val b = f.binding as NoteEditorBinding
        Nb.pump { f.selectedSources.size == 1 }
        b.noteDeleteLabel.performClick()
        // Item 2 of the ratio dialog is the one labelled nb_create_hh_ratio_916. The submit must
        // then carry aspectRatio 9:16.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals(form.getString(R.string.nb_create_hh_ratio_916), b.noteDeleteLabel.text.toString())
        b.noteInput.setText("竖屏的海浪")
        b.noteTag.performClick()
        Nb.pump { form.isFinishing }
        Nb.pump { NotebookRepository.getCreationList(200, id)!!.data!!.any { it.extra?.aspectRatio == "9:16" } }
    }

    // the long-video form's type (its tab's value) is taken; the creation is listed, finishes and opens in the player
    @Test
    fun longVideoReportFormCreatesAVideoThatOpensInThePlayer() {
        TestApp.awaitSettings()
        TestApp.login("13800000282")
        val id = Nb.newNotebook("视频")
        Nb.addText(id, "甲.txt", "第一份资料。")
        Nb.addText(id, "乙.txt", "第二份资料。")
        val params = NotebookParams(NotebookSource.Personal(id, "视频"), defaultTab = "studio")
        // Nb.open returns a pair, and its second is the notebook fragment whose studio tab is
        // used.
        val studio = Nb.tab<StudioTabFragment>(Nb.open(params).second)!!
        CreationClickListener(false, studio, CreationOption(type = "LONG_VIDEO_REPORT", label = "视频报告")).onClick(studio.requireView())
        val form = Nb.startNext() as CreateLongVideoReportActivity
        val f = TestApp.fragment(form, CreateLongVideoReportFragment::class.java)!!
        val b = f.binding as FragmentCreateLongVideoReportBinding
        Nb.pump { f.sources.size == 2 }
        b.sourcesButton.performClick()
        Nb.pump { f.childFragmentManager.findFragmentByTag("SourcePickerSheet") != null }
        val sheet = f.childFragmentManager.findFragmentByTag("SourcePickerSheet") as SourcePickerSheet
        // Select all and confirm in the picker, so both sources are chosen before submit.
        sheet.requireView().findViewById<View>(R.id.selectAllContainer).performClick()
        sheet.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        b.queryInput.setText("讲讲两份资料")
        b.submitButton.performClick()
        Nb.pump { form.isFinishing }

        // The notebook is opened again, and that new studio tab is the one that must list the
        // video and see it succeed.
        val listed = Nb.tab<StudioTabFragment>(Nb.open(params).second)!!
        Nb.pump { listed.viewModel.creations.value.orEmpty().singleOrNull()?.status == "success" }
        CreationActionCallback(listed, 0).invoke(listed.viewModel.creations.value!!.single())
        // A LONG_VIDEO_REPORT opens the player with video_kind "video". The HHVIDEO test expects
        // "horse" instead.
        assertEquals("video", Nb.peekStarted()!!.getStringExtra("video_kind"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun infographicOpensInTheViewerWhichShowsAndDragsTheImage() {
        val (studio, done) = finished("13800000057", "GRAPH")
        CreationActionCallback(studio, 0).invoke(done)
        val viewer = Nb.startNext() as InfographicViewerActivity
        assertEquals(done.displayTitle, viewer.findViewById<TextView>(R.id.infoSubtitle).text.toString())
        val image = viewer.findViewById<ImageView>(R.id.infographicImage)
        // The viewer has shown the image once its drawable is a bitmap 640 high.
        Nb.pump { (image.drawable as? BitmapDrawable)?.bitmap?.height == 640 }

        val area = viewer.findViewById<View>(R.id.imageArea)
        // A drag from (100,100) to (130,160) moves the image by 30 in x and 60 in y. The matrix's
        // translation must match.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 100f, 100f), Triple(MotionEvent.ACTION_MOVE, 130f, 160f), Triple(MotionEvent.ACTION_UP, 130f, 160f)))
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        val m = FloatArray(9).also { image.imageMatrix.getValues(it) }
        assertEquals(30f, m[Matrix.MTRANS_X], 0.01f)
        assertEquals(60f, m[Matrix.MTRANS_Y], 0.01f)
        viewer.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(viewer.isFinishing)
    }

    // ExoPlayer never gets READY here: what is tested is what the screen does itself
    @Test
    fun hhVideoOpensThePlayerWithItsRatioSpeedsAndFullscreen() {
        // The ratio 9:16 sent in the creation's config must reach the player as 9/16, that is
        // 0.5625.
        val config = JsonObject().apply { addProperty("ratio", "9:16") }
        val (studio, done) = finished("13800000058", "HHVIDEO", config)
        CreationActionCallback(studio, 0).invoke(done)
        val player = Nb.startNext() as VideoPlayerActivity
        assertEquals("horse", player.intent.getStringExtra("video_kind"))
        assertEquals(9f / 16f, player.aspectRatio, 0.001f)
        val b = player.binding
        assertEquals(done.displayTitle, b.headerTitle.text.toString())
        assertTrue(player.playing)
        // The player is set to play on open, with the creation's ossPath as its media item.
        assertEquals(true, player.player!!.playWhenReady)
        assertEquals(done.extra!!.ossPath, player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())

        b.btnPlayPauseIcon.performClick()
        assertEquals(false, player.player!!.playWhenReady)
        // Starting from 1x, five taps step through 1.25, 1.5, 2 and 0.75 back to 1. A sixth tap
        // wraps to 1.25, which the playback speed must match.
        val labels = (1..5).map { b.btnSpeedIcon.performClick(); b.trackInfo.text.toString() }
        assertEquals(listOf("1.25倍", "1.5倍", "2倍", "0.75倍", "1倍"), labels)
        b.btnSpeedIcon.performClick()
        assertEquals(1.25f, player.player!!.playbackParameters.speed)

        b.btnFullscreen.performClick()
        // Fullscreen hides the bottom panel but keeps the header bar.
        assertEquals(View.GONE, b.bottomPanel.visibility)
        assertEquals(View.VISIBLE, b.headerBar.visibility)
        // The first back only leaves fullscreen and brings the panel back. The second back
        // finishes the screen.
        player.onBackPressed()
        assertFalse(player.isFinishing)
        assertEquals(View.VISIBLE, b.bottomPanel.visibility)
        player.onBackPressed()
        assertTrue(player.isFinishing)
        Nb.closeAll()
        // Once Nb.closeAll has run, the activity no longer holds a player.
        assertNull(player.player)
    }
}
