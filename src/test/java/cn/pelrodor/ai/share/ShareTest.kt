/*
 * Tests sharing from two sides: the bridge methods a web page calls through callNative, and the
 * native ShareProvider entry points the app's screens use. Each bridge call carries a callback id,
 * and reply reads the JSON answer for that id; outcomes are checked by searching that text for
 * "success":true or "success":false. setUp resets the page stack, accepts the privacy policy so
 * the share channels exist, and registers a Recorder on the default EventBus. tearDown undoes
 * both, so each test sees only its own events and started intents. Sheets and dialogs are looked
 * up as fragments of the page, and channels are pressed by their visible label.
 */
package cn.pelrodor.ai.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.event.MyContentRefreshEvent
import app.listener.RatingPreferences
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog
import cn.pelrodor.ai.common.util.PrivacyController
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog
import cn.pelrodor.ai.share.impl.ability.ShareDialogFragment
import cn.pelrodor.ai.testing.TestApp
import cn.pelrodor.ai.web.WebPages
import cn.pelrodor.ai.web.WebPages.callNative
import cn.pelrodor.ai.web.WebPages.reply
import event.manus.PublishManusToCommunityEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import share.ShareProvider

/** The share sheet and the share bridge methods, driven as the H5 page and the app's screens drive them. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * Collects every event posted on the default EventBus while it is registered; the publish test
     * reads its events list.
     */
    private val recorder = WebPages.Recorder()
    /**
     * A getter, so the server's base URL is read on each use.
     */
    private val base get() = TestApp.SERVER.baseUrl()

    @Before
    fun setUp() {
        WebPages.resetStack()
        // The share channels are registered once the user has agreed to the privacy policy.
        PrivacyController.acceptPrivacyPolicy()
        EventBus.getDefault().register(recorder)
    }

    @After
    fun tearDown() {
        // Without unregistering, the recorders of earlier tests would stay subscribed to the
        // shared default bus.
        EventBus.getDefault().unregister(recorder)
        WebPages.closeAll()
    }

    private fun app(): Context = RuntimeEnvironment.getApplication()

    /** The page asks for the native share sheet (showShareDialog type 0); returns the sheet and its reply. */
    private fun openSheet(web: android.webkit.WebView, page: BaseActivity, params: String): Pair<ShareDialogFragment, String?> {
        // The sheet is looked up right after the reply, and its absence fails the test with an
        // AssertionError.
        val r = reply(callNative(web, "showShareDialog", params, "s0"), "s0")
        val sheet = TestApp.fragment(page, ShareDialogFragment::class.java) ?: throw AssertionError("no share sheet")
        return sheet to r
    }

    /**
     * A channel's label may sit inside a clickable container, so the walk climbs from the TextView
     * through its parents until it reaches a view with a click listener or the root. It idles
     * afterwards so the channel's work has run.
     */
    private fun click(sheet: ShareDialogFragment, label: String) {
        val text = findText(sheet.requireView(), label) ?: throw AssertionError("no channel $label")
        var v: View = text
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        WebPages.idle()
    }

    /**
     * A depth-first search that returns the first TextView, in child order, whose whole text
     * equals the label; partial matches are not accepted.
     */
    private fun findText(view: View, label: String): TextView? {
        if (view is TextView && view.text.toString() == label) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), label)?.let { return it }
        return null
    }

    /**
     * System sharing goes through a chooser, so the intent that carries the shared text is
     * unwrapped from EXTRA_INTENT.
     */
    private fun nextChooser(): Intent {
        val next = WebPages.nextStarted() ?: throw AssertionError("nothing started")
        assertEquals(Intent.ACTION_CHOOSER, next.action)
        @Suppress("DEPRECATION")
        return next.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun onHandlePublishPostsThePublishAndRefreshesMyContent() {
        val web = WebPages.webView(WebPages.openWeb("$base/pages/report"))
        val r = reply(callNative(web, "onHandlePublish", """{"manusUrl":"$base/r/1.html","sessionId":"s1","title":"报告"}"""))
        assertTrue(r, r!!.contains("\"success\":true"))
        // contains compares with equals, so the recorded event must equal one built from the same
        // three fields.
        assertTrue(recorder.events.contains(PublishManusToCommunityEvent(manusUrl = "$base/r/1.html", sessionId = "s1", title = "报告")))
        assertTrue(recorder.events.contains(MyContentRefreshEvent("发布")))
        // An empty manusUrl is refused with a missing-parameter message; a separate callback id
        // keeps this answer apart from the first call's answer.
        val missing = reply(callNative(web, "onHandlePublish", """{"manusUrl":"","sessionId":"s1","title":"报告"}""", "c2"), "c2")
        assertTrue(missing, missing!!.contains("\"success\":false") && missing.contains("缺失参数"))
    }

    @Test
    fun showShareDialogOpensTheSheetAndAnswersWithItsHeight() {
        val page = WebPages.openWeb("$base/pages/report")
        val web = WebPages.webView(page)
        // An empty url fails, and no sheet is left behind.
        val empty = reply(callNative(web, "showShareDialog", """{"type":0,"url":""}""", "e"), "e")
        assertTrue(empty, empty!!.contains("\"success\":false"))
        assertNull(TestApp.fragment(page, ShareDialogFragment::class.java))

        val (sheet, r) = openSheet(web, page, """{"type":0,"url":"$base/share/1","title":"报告"}""")
        // A successful open answers with a data field, which is where the sheet's height goes.
        assertTrue(r, r!!.contains("\"success\":true") && r.contains("\"data\":"))
        assertEquals("$base/share/1", sheet.shareParams!!.url)

        // type 2: the link goes straight to the system share sheet.
        val two = reply(callNative(web, "showShareDialog", """{"type":2,"url":"$base/share/2"}""", "t2"), "t2")
        assertTrue(two, two!!.contains("\"success\":true"))
        assertEquals("$base/share/2", nextChooser().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theSheetCopiesTheLinkOrHandsItToTheSystem() {
        val page = WebPages.openWeb("$base/pages/report")
        val web = WebPages.webView(page)
        // Declared with var so the second sheet can reuse the name after the first has closed.
        var (sheet, _) = openSheet(web, page, """{"type":0,"url":"$base/share/3","title":"报告"}""")
        click(sheet, "复制链接")
        val clip = app().getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("$base/share/3", clip.getItemAt(0).text.toString())
        // Copying the link also closes the sheet.
        assertNull(TestApp.fragment(page, ShareDialogFragment::class.java))

        sheet = openSheet(web, page, """{"type":0,"url":"$base/share/4","title":"报告"}""").first
        // The 更多 channel hands the link to the system chooser instead of copying it.
        click(sheet, "更多")
        assertEquals("$base/share/4", nextChooser().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun updateShareUrlChangesTheLinkTheSheetShares() {
        val page = WebPages.openWeb("$base/pages/report")
        val web = WebPages.webView(page)
        val (sheet, _) = openSheet(web, page, """{"type":0,"url":"$base/share/old","title":"报告"}""")
        // An empty url is refused; the valid update that follows must change the link of the sheet
        // that is already open.
        val empty = reply(callNative(web, "updateShareUrl", """{"url":""}""", "u0"), "u0")
        assertTrue(empty, empty!!.contains("\"success\":false"))
        val r = reply(callNative(web, "updateShareUrl", """{"url":"$base/share/new"}""", "u1"), "u1")
        assertTrue(r, r!!.contains("\"success\":true"))
        click(sheet, "复制链接")
        val clip = app().getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("$base/share/new", clip.getItemAt(0).text.toString())
    }

    @Test
    fun theImageThePageReturnsIsSavedToTheGallery() {
        val page = WebPages.openWeb("$base/pages/report")
        val web = WebPages.webView(page)
        // The page reports itself ready before the sheet asks it for an image.
        callNative(web, "onJSReady", "{}", "ready")
        val (sheet, _) = openSheet(web, page, """{"type":0,"url":"$base/share/5","title":"报告","isContainImage":true}""")
        click(sheet, "生成图片")
        click(sheet, "保存图片")
        // The native side asks the page for the image by evaluating script that fires a
        // generateImage event, with the QR code requested.
        val asked = shadowOf(web).lastEvaluatedJavascript
        assertTrue(asked, asked.contains("XinLiuEvent(\"generateImage\"") && asked.contains("\"showQRCode\":true"))
        // The payload starts with the PNG signature bytes 0x89 'P' 'N' 'G' followed by three
        // filler bytes. NO_WRAP keeps line breaks out of the JSON string.
        val png = Base64.encodeToString(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3), Base64.NO_WRAP)
        val r = reply(callNative(web, "returnShareImage", """{"img":"$png"}""", "img"), "img")
        assertTrue(r, r!!.contains("\"success\":true"))
        val resolver = shadowOf(app().contentResolver)
        // Saving is asynchronous, so the test waits for an insert into the external images
        // collection and then checks the latest one's relative path under DCIM.
        TestApp.waitUntil { resolver.insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI } }
        val values = resolver.insertStatements.last { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }.contentValues
        assertEquals("DCIM/iFlow", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // After the save the sheet is gone.
        assertNull(TestApp.fragment(page, ShareDialogFragment::class.java))
    }

    @Test
    fun shareLinkNeedsALogin() {
        // The "hot" magic tool's settings (its colours) come with the app settings the program
        // fetches at its start; without them the dialog has nothing to draw with.
        TestApp.awaitSettings()
        val page = WebPages.openWeb("$base/pages/report")
        // Logged out as the app's logout does it (an earlier test may have left a login).
        ServiceRegistry.firstOf(AccountApi::class.java).saveLoginData(null)
        ServiceRegistry.firstOf(ShareProvider::class.java).shareLink("热门问题", page)
        WebPages.idle()
        // While logged out, shareLink opens no magic dialog.
        assertNull(TestApp.fragment(page, MagicShareDialog::class.java))
        TestApp.login("13800000751")
        ServiceRegistry.firstOf(ShareProvider::class.java).shareLink("热门问题", page)
        WebPages.idle()
        val dialog = TestApp.fragment(page, MagicShareDialog::class.java)
        assertNotNull(dialog)
        // The topic reaches the dialog as its "hotQuery" argument.
        assertEquals("热门问题", dialog!!.requireArguments().getString("hotQuery"))
    }

    // "generate" writes the persona text for the topic and the chosen tags
    @Test
    fun magicGenerateShowsTheTextForTheTopic() {
        // The block runs with settings that hold a single "hot" tool with an empty tag list.
        WebPages.withSettings("""{"magic":[{"name":"hot","cover":"","startColor":"#ff93a2","endColor":"#fe2644","title":"我要上热门","desc":"","tag":[]}]}""") {
            val page = WebPages.openWeb("$base/pages/report")
            TestApp.login("13800000764")
            ServiceRegistry.firstOf(ShareProvider::class.java).shareLink("周末去哪玩", page)
            WebPages.idle()
            val dialog = TestApp.fragment(page, MagicShareDialog::class.java)!!
            dialog.requireView().findViewById<View>(cn.pelrodor.ai.share.impl.R.id.tv_generate).performClick()
            // Generation is asynchronous; the test waits until the preview text contains the
            // topic, then checks the title as well.
            TestApp.waitUntil { dialog.previewContentView?.text?.contains("周末去哪玩") == true }
            assertTrue(dialog.previewTitleView!!.text.contains("周末去哪玩"))
        }
    }

    // a tag group the settings send without values
    @Test
    fun magicDialogOpensWithATagGroupWithoutValues() {
        TestApp.awaitSettings()
        // The tag group's value array is empty, and the dialog must still open and show the topic.
        WebPages.withSettings("""{"magic":[{"name":"hot","cover":"","startColor":"#ff93a2","endColor":"#fe2644","title":"我要上热门","desc":"","tag":[{"desc":"您希望达到的效果","key":"goal","value":[]}]}]}""") {
            val page = WebPages.openWeb("$base/pages/report")
            TestApp.login("13800000767")
            ServiceRegistry.firstOf(ShareProvider::class.java).shareLink("周末去哪玩", page)
            WebPages.idle()
            val dialog = TestApp.fragment(page, MagicShareDialog::class.java)!!
            assertTrue(dialog.requireView().findViewById<TextView>(cn.pelrodor.ai.share.impl.R.id.tv_query).text.contains("周末去哪玩"))
        }
    }

    @Test
    fun theRatingPromptKeepsItsCooldown() {
        // An install time of 0 and rated set to false put the prompt in reach, so the first file
        // share shows RatingDialog and records "0" as its source.
        RatingPreferences.installTime = 0L
        RatingPreferences.rated = false
        val host = WebPages.host()
        ServiceRegistry.firstOf(ShareProvider::class.java).shareFile("0", host)
        WebPages.idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("RatingDialog") as CommonBigDialog
        assertEquals("0", RatingPreferences.ratingSource)
        // Answering yes marks the app rated and starts an intent with a market: URI.
        TestApp.clickInDialog(dialog, cn.pelrodor.ai.R.id.tv_yes)
        assertTrue(RatingPreferences.rated)
        val market = WebPages.nextStarted()!!
        assertEquals("market", market.data!!.scheme)

        // Shown again at once: the cooldown keeps it away.
        val again = WebPages.host()
        // A second share from a fresh host with source "1" must show no rating dialog.
        ServiceRegistry.firstOf(ShareProvider::class.java).shareFile("1", again)
        WebPages.idle()
        assertNull(again.supportFragmentManager.findFragmentByTag("RatingDialog"))
    }

    @Test
    fun theShareMethodHandsTextToTheSystemSheet() {
        val web = WebPages.webView(WebPages.openWeb("$base/pages/report"))
        // The "more" channel passes the text content to the system chooser as EXTRA_TEXT.
        val r = reply(callNative(web, "share", """{"type":"text","channel":"more","content":"分享一段文字"}"""))
        assertTrue(r, r!!.contains("\"success\":true"))
        assertEquals("分享一段文字", nextChooser().getStringExtra(Intent.EXTRA_TEXT))
        // A channel with no share manager is answered as a failure.
        val none = reply(callNative(web, "share", """{"type":"url","channel":"weixin","url":"$base/s"}""", "c2"), "c2")
        assertTrue(none, none!!.contains("\"success\":false"))
    }
}
