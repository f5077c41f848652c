/*
 * Checks, under Robolectric, how WebNavigator shows documents in web views. openDocument starts
 * DocPreviewActivity with a key_arguments bundle; the test reads that intent back and starts it by
 * hand, then inspects the screen's WebView. shareDocument adds an AnswerDialogFragment to the
 * host. A DocWebFragment's WebViewClient serves report files from the manus folder under the
 * external files directory. Each test begins with WebPages.resetStack and ends with
 * WebPages.closeAll, so intents and screens from one test never reach the next.
 */
package cn.pelrodor.ai.web

import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import app.registry.ServiceRegistry
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.testing.TestApp
import cn.pelrodor.ai.web.impl.ui.AnswerDialogFragment
import cn.pelrodor.ai.web.impl.ui.DocPreviewActivity
import cn.pelrodor.ai.web.impl.ui.DocWebFragment
import cn.pelrodor.ai.web.impl.ui.WebPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.bridge.WebNavigator
import java.io.File

/** Documents in web views: the preview screen, the ask-about-document panel and local report files. */
@RunWith(RobolectricTestRunner::class)
class WebDocumentTest {
    @Before
    fun setUp() {
        // Clears the process-wide ActivityStack and the recorded started intents, so nextStarted()
        // returns only intents this test causes.
        WebPages.resetStack()
    }

    @After
    fun tearDown() {
        // Closes every screen opened through WebPages, newest first, and idles the main looper so
        // their teardown finishes before the next test.
        WebPages.closeAll()
    }

    /**
     * A fixed subframe GET request without gesture or headers, so shouldInterceptRequest can be
     * called directly; the tests vary only the URL.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun openDocumentShowsThePreviewWithTheSelectionBridge() {
        val host = WebPages.host()
        val viewer = "file:///android_asset/pdf/viewer.html?file=https%3A%2F%2Ffiles.example%2Fa.pdf"
        // Only the type, viewer URL, file name, document id and session are set; the empty strings
        // and Bundle(0) fill the other parameters.
        ServiceRegistry.firstOf(WebNavigator::class.java).openDocument(
            host, DocType.PDF, viewer, "", "", "a.pdf", "doc-1", "", "sess-1", Bundle(0)
        )
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the recorded queue.
        val next = WebPages.nextStarted()!!
        assertEquals(DocPreviewActivity::class.java.name, next.component!!.className)
        val args = next.getBundleExtra("key_arguments")!!
        assertEquals("doc-1", args.getString("docId"))
        assertEquals(DocType.PDF, args.getSerializable("docType"))
        // start sets up and resumes the screen and adds it to WebPages' opened list, so tearDown
        // closes it.
        val screen = WebPages.start(DocPreviewActivity::class.java, next).get()
        val web = WebPages.webView(screen)
        // The viewer URL is loaded exactly as given, with the remote file still percent-escaped in
        // its query.
        assertEquals(viewer, shadowOf(web).lastLoadedUrl)
        // PDF pages report the reader's text selection through this bridge.
        assertNotNull(shadowOf(web).getJavascriptInterface("TextSelectionJavascriptBridge"))
    }

    @Test
    fun documentPreviewPageReadsNoLocalFiles() {
        val viewer = "file:///android_asset/txt/viewer.html?file=https%3A%2F%2Ffiles.example%2Fa.txt"
        ServiceRegistry.firstOf(WebNavigator::class.java).openDocument(
            WebPages.host(), DocType.TXT, viewer, "", "", "a.txt", "doc-2", "", "sess-1", Bundle(0)
        )
        val settings = WebPages.webView(WebPages.start(DocPreviewActivity::class.java, WebPages.nextStarted()!!).get()).settings
        assertFalse(settings.allowFileAccess)
        assertFalse(settings.allowFileAccessFromFileURLs)
    }

    @Test
    fun shareDocumentOpensTheAnswersPanelInKnowledgeMode() {
        val host = WebPages.host()
        ServiceRegistry.firstOf(WebNavigator::class.java)
            .shareDocument(host, "", "https://files.example/a.pdf", "doc-1", "a.pdf", "", "sess-1")
        // The panel is looked up only after the main looper has run, which lets any posted
        // fragment transaction complete.
        WebPages.idle()
        val panel = host.supportFragmentManager.findFragmentByTag("WebAnswerDialog") as AnswerDialogFragment
        // The answers page is a WebPageFragment inside the panel's child fragment manager. Its url
        // is the server base without its trailing slash, plus /answers with nativeInput and
        // inKnowledge set.
        val page = panel.childFragmentManager.fragments.filterIsInstance<WebPageFragment>().first()
        assertEquals(
            TestApp.SERVER.baseUrl().trimEnd('/') + "/answers?nativeInput=true&inKnowledge=true",
            page.requireArguments().getString("url")
        )
    }

    @Test
    fun localReportFilesAreServedOnlyFromTheManusFolder() {
        val host = WebPages.host()
        // The cast fails with ClassCastException if the navigator returns any fragment type other
        // than DocWebFragment for these arguments.
        val fragment = ServiceRegistry.firstOf(WebNavigator::class.java)
            .createWebFragment("https://appassets.androidplatform.net/files/r.md", "", false, null, true) as DocWebFragment
        // commitNow attaches the fragment synchronously to the host's content view, so
        // webView(host) can find its WebView.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        WebPages.idle()
        // The files are written after the page exists, so the served bytes are whatever the file
        // holds when the request is made.
        val manus = File(FileUtils.getExternalFilesDirectory(), "manus")
        File(manus, "r.md").writeText("# 报告")
        // secret.txt sits one level above the manus folder and is the target of the traversal
        // request below.
        File(manus.parentFile, "secret.txt").writeText("x")
        val web = WebPages.webView(host)
        val client = shadowOf(web).webViewClient
        // The path /files/r.md maps to manus/r.md, which is served as text/markdown with the
        // file's UTF-8 bytes.
        val res = client.shouldInterceptRequest(web, request("https://appassets.androidplatform.net/files/r.md"))!!
        assertEquals("text/markdown", res.mimeType)
        assertEquals("# 报告", res.data.readBytes().toString(Charsets.UTF_8))
        // The %2F-encoded ../ would reach secret.txt outside the folder; null means the client
        // serves nothing for it.
        assertNull(client.shouldInterceptRequest(web, request("https://appassets.androidplatform.net/files/..%2Fsecret.txt")))
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/files/r.md"))
    }
}
