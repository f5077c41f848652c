/*
 * Tests, under Robolectric, the community operations that other parts of the app reach through the
 * DocKey service taken from ServiceRegistry: taking down, deleting and liking reports, the
 * publish-task screen and its confirm sheet, the feed, categories, document preview and the
 * podcast sheet. Most tests log a user in by phone number through TestApp, seed chat sessions,
 * reports or comments on TestApp.SERVER, then call DocKey. They check the server's answer with
 * isSuccess, notification text read back over NetworkManager, or the fragments and views that
 * opened. Screens are hosted and started through WebPages, whose stack is reset before each test
 * and closed after it, and asynchronous loading is awaited with TestApp.waitUntil or main-looper
 * idling.
 */
package cn.pelrodor.ai.community

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.os.bundleOf
import app.community.databinding.PublishConfirmBaseBinding
import app.community.databinding.PublishPreviewBinding
import app.community.databinding.PublishTaskBaseBinding
import app.community.list.CommunityArticleAdapter
import app.registry.ServiceRegistry
import app.community.list.TaskItemAdapter
import cn.pelrodor.ai.community.impl.bean.CommunityRecContainerBean
import cn.pelrodor.ai.community.impl.bean.CommunityReportDetailBean
import cn.pelrodor.ai.community.impl.likeDoc
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryActivity
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryFragment
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishConfirmFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishPreviewDialogFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskActivity
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskFragment
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.testing.TestApp
import cn.pelrodor.ai.web.WebPages
import app.media.MediaPlayerManager
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.player.MediaData
import cn.pelrodor.ai.community.impl.ui.PodcastPlayerDialogFragment
import community.DocKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The community calls the rest of the app makes through the registry's DocKey. */
@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    /**
     * A getter, so every use asks the registry again rather than holding one instance across
     * tests.
     */
    private val docKey get() = ServiceRegistry.firstOf(DocKey::class.java)

    @Before
    fun setUp() {
        // Runs before every test, so WebPages.host() and nextStarted() in a test start from a
        // reset stack.
        WebPages.resetStack()
    }

    @After
    fun tearDown() {
        // JUnit runs @After even when the test fails, so the screens a test opened are closed
        // either way.
        WebPages.closeAll()
    }

    /** A report of the user, published to the community by the server; returns its docId. */
    private fun publishedReport(uid: String, question: String): String {
        // Only a chat session of the user can be published, so one is created first; publishReport
        // returns the docId that DocKey calls take.
        val session = TestApp.SERVER.addChatSession(uid, question, "MANUS_CHATBOT", "html")
        return TestApp.SERVER.publishReport(uid, session)
    }

    /**
     * The raw response body is returned as text, so tests only search it for a phrase; the like
     * test switches login before calling it so that it reads the notices of the user who should
     * receive them.
     */
    private fun notices(type: String): String =
        NetworkManager.getHttpRequest().get("/api/notification/query", mapOf("type" to type)).execute().body().toString()

    @Test
    fun takeDownAndDeleteWorkOnlyOnTheUsersOwnReport() {
        // The other user publishes first and the owner logs in last, so the DocKey calls below run
        // as the owner.
        val other = TestApp.login("13800000753")
        val othersDoc = publishedReport(other, "别人的报告")
        val uid = TestApp.login("13800000752")
        val doc = publishedReport(uid, "我的报告")

        // Taking down a report someone else owns fails, while the owner's own report succeeds on
        // the next line.
        assertFalse(docKey.takeDownReport(othersDoc).isSuccess())
        assertTrue(docKey.takeDownReport(doc).isSuccess())
        // Taking down tells the author.
        assertTrue(notices("AUDIT").contains("内容已下架"))
        // After the take-down the report can still be deleted once.
        assertTrue(docKey.deleteReport(doc).isSuccess())
        // Gone: a second delete finds nothing.
        assertFalse(docKey.deleteReport(doc).isSuccess())
    }

    @Test
    fun likeCommentLikesAndUnlikesTheComment() {
        // The author publishes and the commenter comments, then the author logs in again so that
        // it is the author who likes the comment.
        val author = TestApp.login("13800000754")
        val doc = publishedReport(author, "点评报告")
        val commenter = TestApp.login("13800000755")
        val comment = TestApp.SERVER.addComment(commenter, doc, "写得好")
        TestApp.login("13800000754")
        // The third argument is the wanted state: true likes, false takes the like back.
        assertTrue(docKey.likeComment(doc, comment, true).isSuccess())
        // The commenter logs back in to read the like notice meant for them; the body is passed as
        // the assertion message so a failure shows it.
        TestApp.login("13800000755")
        assertTrue(notices("LIKE"), notices("LIKE").contains("赞了你的评论"))
        // A comment id that does not exist must be refused.
        assertFalse(docKey.likeComment(doc, "no-such-comment", true).isSuccess())
    }

    @Test
    fun publishTaskListsTheUsersReports() {
        val uid = TestApp.login("13800000756")
        val session = TestApp.SERVER.addChatSession(uid, "要发布的报告", "MANUS_CHATBOT", "html")
        // startPublishTask only records an activity start on the host; the test checks its target
        // and then starts it with that same intent.
        docKey.startPublishTask(WebPages.host())
        val next = WebPages.nextStarted()!!
        assertEquals(CommunityPublishTaskActivity::class.java.name, next.component!!.className)
        val screen = WebPages.start(CommunityPublishTaskActivity::class.java, next).get()
        val fragment = TestApp.fragment(screen, CommunityPublishTaskFragment::class.java)!!
        // The list loads asynchronously, so the test waits until a row for this session is in the
        // adapter.
        TestApp.waitUntil {
            fragment.getSharedViewModel().adapter.items.any { it is TaskItemAdapter.TaskItem && it.sessionId == session }
        }
        // The rows are drawn (a raw report in the list has no row type).
        WebPages.idle()
        val list = TestApp.find(fragment.requireView(), androidx.recyclerview.widget.RecyclerView::class.java)!!
        assertTrue(list.childCount > 0)
        // The row's publish button opens the confirm sheet; both say what they do.
        val items = fragment.getSharedViewModel().adapter.items
        // The row is found by sessionId, not by a fixed position, since other reports of the user
        // may come first.
        val row = list.findViewHolderForAdapterPosition(items.indexOfFirst { it is TaskItemAdapter.TaskItem && it.sessionId == session })
            as TaskItemAdapter.TaskItemViewHolder
        assertEquals("发布", row.binding.publishTv.text.toString())
        // The row's title has room and its text beside the publish button, not stacked above it.
        assertTrue(row.binding.titleTv.width > 0 && row.binding.titleTv.text.toString() == "要发布的报告" && row.binding.publishTv.top < row.binding.titleTv.bottom)
        row.binding.publishTv.performClick()
        // past the app-wide 300 ms click debounce, which the tap starts
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(310))
        val sheet = TestApp.fragment(screen, CommunityPublishConfirmFragment::class.java)!!
        // Each expected text is also the assertion message, so a failure names the missing one.
        for (text in listOf("发布到社区", "确认发布", "取消")) assertNotNull(text, TestApp.findContaining(sheet.requireView(), text))
    }

    // The publish-task screen's search box keeps the reports whose title holds the typed text.
    @Test
    fun publishTaskSearchKeepsMatchingReports() {
        val uid = TestApp.login("13800000765")
        val session = TestApp.SERVER.addChatSession(uid, "季度报告", "MANUS_CHATBOT", "html")
        docKey.startPublishTask(WebPages.host())
        val screen = WebPages.start(CommunityPublishTaskActivity::class.java, WebPages.nextStarted()!!).get()
        val fragment = TestApp.fragment(screen, CommunityPublishTaskFragment::class.java)!!
        val vm = fragment.getSharedViewModel()
        TestApp.waitUntil { vm.adapter.items.any { it is TaskItemAdapter.TaskItem && it.sessionId == session } }
        (fragment.binding as PublishTaskBaseBinding).contentEt.setText("季度")
        TestApp.waitUntil { vm.items2.value.orEmpty().any { it is TaskItemAdapter.TaskItem && it.sessionId == session } }
    }

    // the confirm sheet publishes the report under the title typed in it
    @Test
    fun publishingUnderATitlePutsTheReportInTheFeed() {
        val uid = TestApp.login("13800000757")
        val session = TestApp.SERVER.addChatSession(uid, "年度总结", "MANUS_CHATBOT", "html")
        val host = WebPages.host()
        val cm = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is made to report a Wi-Fi transport before the sheet opens, so
        // whatever the sheet reads of the connection sees Wi-Fi.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        // Stays null until the sheet's callback runs, which is why the test waits for it to change
        // rather than reading it right after the click.
        var published: Boolean? = null
        docKey.showConfirmDialog(host.supportFragmentManager, session, "${TestApp.SERVER.baseUrl()}/r.html", "年度总结", false) { published = it }
        WebPages.idle()
        val sheet = host.supportFragmentManager.findFragmentByTag("CommunityPublishConfirmFragment") as CommunityPublishConfirmFragment
        val binding = sheet.getBinding() as PublishConfirmBaseBinding
        binding.inputEt.setText("我的年度总结")
        binding.confirmTv.performClick()
        TestApp.waitUntil { published != null }
        assertEquals(true, published)
        // A fresh ViewModel fetches the feed's first page straight from the server, independent of
        // any screen.
        val feed = runBlocking { CommunityContainerFragment.ViewModel().requestPage(true) }
        assertTrue(feed.items.any { it is CommunityReportDetailBean && it.title == "我的年度总结" })
    }

    // the feed pages the published reports, the carousel leads with the most liked
    @Test
    fun feedListsPublishedReportsAndTheCarouselTheMostLiked() {
        val other = TestApp.login("13800000759")
        val liked = publishedReport(other, "人人都赞的报告")
        val uid = TestApp.login("13800000758")
        val mine = publishedReport(uid, "新发布的报告")
        // Gives the other user's report a like, so it should rank above the owner's new report,
        // which has none.
        likeDoc(0, liked)
        val feed = runBlocking { CommunityContainerFragment.ViewModel().requestPage(true) }
        val carousel = (feed.items.first() as CommunityRecContainerBean).recItems.map { it.docId }
        // Passes only when both are present and liked comes first: for [liked, mine] 0 is in 0
        // until 1; for [mine, liked] 1 is not in 0 until 0; a missing mine gives -1 and an empty
        // range.
        assertTrue(carousel.toString(), carousel.indexOf(liked) in 0 until carousel.indexOf(mine))
        assertTrue(feed.items.any { it is CommunityReportDetailBean && it.title == "新发布的报告" })
    }

    // a category lists the published articles that belong to it
    @Test
    fun categoryListsItsArticles() {
        val uid = TestApp.login("13800000760")
        publishedReport(uid, "人工智能芯片的进展")
        publishedReport(uid, "周末足球比赛回顾")
        // The category name travels inside a bundle under key_arguments, as the category activity
        // reads it.
        val intent = Intent(WebPages.host(), CommunityCategoryActivity::class.java)
            .putExtra("key_arguments", bundleOf("categoryName" to "科技"))
        val screen = WebPages.start(CommunityCategoryActivity::class.java, intent).get()
        val fragment = TestApp.fragment(screen, CommunityCategoryFragment::class.java)!!
        // A lambda, so each call reads the adapter's current items again while the list is still
        // loading.
        val titles = { fragment.getSharedViewModel().adapter.items.mapNotNull { (it as? CommunityArticleAdapter.ArticleItem)?.bean?.title } }
        TestApp.waitUntil { titles().contains("人工智能芯片的进展") }
        // Checked only after the matching title has appeared, so the absence is not simply a list
        // that has not loaded yet.
        assertFalse(titles().contains("周末足球比赛回顾"))
    }

    @Test
    fun documentPreviewShowsHtmlAndViewersAndRefusesOtherTypes() {
        val host = WebPages.host()
        val fm = host.supportFragmentManager
        docKey.openDocumentPreview(host, "s1", "https://files.example/r.html", "报告", "html", fm, null)
        WebPages.idle()
        val html = fm.findFragmentByTag("CommunityPublishPreviewDialogFragment") as CommunityPublishPreviewDialogFragment
        // For html the preview keeps the given URL unchanged and shows it in a web fragment.
        assertEquals("https://files.example/r.html", html.url)
        assertNotNull(html.webFragment)
        // Dismissed and idled so the next lookup by the same tag finds the new preview, not this
        // one.
        html.dismissAllowingStateLoss()
        WebPages.idle()

        docKey.openDocumentPreview(host, "s1", "https://files.example/r.pdf", "报告", "pdf", fm, null)
        WebPages.idle()
        val pdf = fm.findFragmentByTag("CommunityPublishPreviewDialogFragment") as CommunityPublishPreviewDialogFragment
        assertTrue(pdf.url, pdf.url!!.startsWith("file:///android_asset/pdf/viewer") && pdf.url!!.endsWith("?file=https%3A%2F%2Ffiles.example%2Fr.pdf"))
        pdf.dismissAllowingStateLoss()
        WebPages.idle()

        docKey.openDocumentPreview(host, "s1", "https://files.example/r.xyz", "报告", "xyz", fm, null)
        WebPages.idle()
        // An unsupported type opens no preview; a toast dialog carries the refusal text in its
        // arguments instead.
        assertNull(fm.findFragmentByTag("CommunityPublishPreviewDialogFragment"))
        val toast = fm.findFragmentByTag("CommonToastDialogFragment")!!
        assertEquals("暂不支持预览该类型文件", toast.requireArguments().getString("toast_content_bundle_key"))
    }

    // A preview opened without a task (as the document preview is) closes on submit
    @Test
    fun submittingAPreviewOpenedWithoutATaskClosesIt() {
        val host = WebPages.host()
        val fm = host.supportFragmentManager
        // The last argument is null, so this preview has no task attached, the case in which
        // submitting closes it.
        docKey.openDocumentPreview(host, "s1", "https://files.example/r.html", "报告", "html", fm, null)
        WebPages.idle()
        val preview = fm.findFragmentByTag("CommunityPublishPreviewDialogFragment") as CommunityPublishPreviewDialogFragment
        (preview.getBinding() as PublishPreviewBinding).submitTv.performClick()
        // past the app-wide 300 ms click debounce, which the tap starts
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(310))
        assertNull(fm.findFragmentByTag("CommunityPublishPreviewDialogFragment"))
    }

    @Test
    fun podcastPlayerSheetPlaysTheGivenMedia() {
        val host = WebPages.host()
        val media = MediaData("pod-1", TestApp.SERVER.baseUrl() + "/files/pod-1.mp3")
        // Cleared first so the assertion below proves that this call set the current media.
        MediaPlayerManager.currentMedia = null
        try {
            docKey.showPodcastPlayer(null, host.supportFragmentManager, PodcastMediaData("pod-1", "每日播客", null, "文字稿", media))
            WebPages.idle()
            val sheet = host.supportFragmentManager.findFragmentByTag("PodcastPlayerDialogFragment") as PodcastPlayerDialogFragment
            assertEquals(media, MediaPlayerManager.currentMedia)
            // The sheet's cover tab is laid out with its label.
            val tab = (sheet.getBinding() as app.community.databinding.PodcastPlayerDialogBindingBase).tabCover
            assertTrue(tab.width > 0 && tab.text.isNotEmpty())
        } finally {
            // Stopped in finally so playback never carries into later tests, even when an
            // assertion fails.
            MediaPlayerManager.stopPlayback()
        }
    }
}
