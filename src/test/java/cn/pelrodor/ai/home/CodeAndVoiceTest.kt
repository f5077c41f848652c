/*
 * Opens CodeActivity the way CodeActivity.Launcher starts it, for the cli or appBuilder scenario,
 * and checks its CodeFragment. It covers the session list, the prompt handed to the H5 page,
 * attachment upload, Back, and the voice recognizer. Prompt tests mark the page ready through its
 * JsBridge with onJSReady, fill the input and click micView. They then read the last JavaScript
 * the WebView evaluated, which must carry getInfoToCliAnswers with the scenario, repository,
 * branch, task count or stored file path. pick drives the DualOptionView pickers by tag, and wifi
 * makes the active network report Wi-Fi. The last test feeds AsrContext a recognizer event
 * directly.
 */
package cn.pelrodor.ai.home

import cn.pelrodor.ai.home.HomeKit.app
import cn.pelrodor.ai.home.HomeKit.nextStarted
import cn.pelrodor.ai.home.impl.asr.AsrCallback
import cn.pelrodor.ai.home.impl.asr.AsrContext
import cn.pelrodor.ai.home.impl.ui.CodeActivity
import cn.pelrodor.ai.home.impl.ui.CodeFragment
import cn.pelrodor.ai.home.impl.ui.CodeTaskFragment
import cn.pelrodor.ai.testing.TestApp
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.binding.CodeFragmentBinding
import app.web2.JsBridge
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.Test
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import app.ui.misc.CodeTaskHistoryBinder
import app.ui.misc.TaskTimeBinder
import app.ui.widget.DualOptionView
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.config.impl.ConfigImpl
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import cn.pelrodor.ai.home.impl.viewmodel.CodeSessionListViewModel
import cn.pelrodor.ai.web.WebPages
import java.io.File
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The code-session screen and voice input of the home chat. */
@RunWith(RobolectricTestRunner::class)
class CodeAndVoiceTest {
    @Before
    fun setUp() {
        HomeKit.resetStack()
    }

    @After
    fun tearDown() {
        HomeKit.closeAll()
    }

    @Test
    fun cliScreenShowsSessionsAndItsPage() {
        val uid = TestApp.login("13800000208")
        // One cloudCli and one appBuilder session are seeded; the cli screen must list only the
        // first, with repository and branch as its description.
        TestApp.SERVER.addCodeSession(uid, "cloudCli", "修复登录按钮", "notes-app", "main")
        TestApp.SERVER.addCodeSession(uid, "appBuilder", "做一个记账应用", "", "")
        val activity = openCodePage("cli")
        val code = activity.supportFragmentManager.fragments.filterIsInstance<CodeFragment>().single()
        assertEquals("cli", code.codeType)
        val children = code.childFragmentManager.fragments
        val tasks = children.filterIsInstance<CodeTaskFragment>().single()
        // The H5 page is the child fragment whose arguments carry a url; single() also asserts
        // there is exactly one such child.
        val page = children.mapNotNull { it.arguments?.getString("url") }.single()
        assertTrue(page, page.endsWith("/cloud-cli/detail"))
        // Only the Cloud CLI session is listed, under today's label.
        val list = ViewModelProvider(tasks)[CodeSessionListViewModel::class.java]
        // The list view model is scoped to CodeTaskFragment, so ViewModelProvider(tasks) returns
        // the same instance the fragment fills.
        TestApp.waitUntil { list.adapter.items.any { it is CodeTaskHistoryBinder.CodeHistoryItem } }
        val sessions = list.adapter.items.filterIsInstance<CodeTaskHistoryBinder.CodeHistoryItem>()
        // The description joins repository and branch with a slash: notes-app and main give
        // notes-app/main.
        assertEquals(listOf("修复登录按钮" to "notes-app/main"), sessions.map { it.prompt to it.description })
        assertTrue(list.adapter.items.any { it is TaskTimeBinder.TaskTimeItem && it.text == "今天" })
        // The list lays its rows out (its layout names the layout manager).
        HomeKit.idle()
        // A positive height shows the row was really laid out, not only present in the adapter.
        assertTrue((TestApp.findContaining(tasks.requireView(), "修复登录按钮")?.height ?: 0) > 0)
    }

    /**
     * Depth-first search for the first WebView under a view, or null when there is none.
     */
    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun appBuilderPromptGoesToTheCodePage() {
        TestApp.login("13800000212")
        // The active network is made to report Wi-Fi before the page opens and the prompt is sent.
        wifi()
        val activity = openCodePage("appBuilder")
        val code = activity.supportFragmentManager.fragments.filterIsInstance<CodeFragment>().single()
        val page = findWebView(code.requireView())!!
        // The H5 code page reports that it is ready.
        JsBridge.BridgeFactory.obtain(page).callNative("onJSReady", "{}", "ready-1")
        HomeKit.idle()
        val binding = code.binding as CodeFragmentBinding
        binding.inputEditText.setText("做一个记账应用")
        // With text in the input, clicking micView sends the prompt; the check reads the last
        // script the WebView evaluated.
        binding.micView.performClick()
        HomeKit.idle()
        val script = shadowOf(page).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"getInfoToCliAnswers\""))
        assertTrue(script, script.contains("\"applyScenario\":\"appBuilder\""))
        // The prompt appears URL-encoded in UTF-8 inside the script, so the check encodes it the
        // same way.
        assertTrue(script, script.contains(java.net.URLEncoder.encode("做一个记账应用", "UTF-8")))
    }

    // With no session running, Back closes the code page.
    @Test
    fun backClosesTheCodePageWhenNoSessionRuns() {
        TestApp.login("13800000231")
        val activity = openCodePage("cli")
        // Back is pressed with no session started; the activity must be finishing after the looper
        // runs.
        activity.onBackPressed()
        HomeKit.idle()
        assertTrue(activity.isFinishing)
    }

    /**
     * Attaches Wi-Fi transport capabilities to the current active network in the shadow
     * ConnectivityManager, so the code page's network checks see Wi-Fi.
     */
    private fun wifi() {
        val cm = app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
    }

    /** Opens one of the code page's pickers (repository, model, tasks) and taps an option (and a branch). */
    /** The code page of a scenario, started as CodeActivity.Launcher starts it. */
    private fun openCodePage(scenario: String): CodeActivity {
        CodeActivity.Launcher.start(app(), scenario)
        // HomeKit.start builds CodeActivity from the intent Launcher started, so its extras, the
        // scenario included, are the real ones.
        return HomeKit.start(CodeActivity::class.java, nextStarted()!!).get()
    }

    /**
     * Clicks a selector, finds the DualOptionView in the activity's decor, and taps the main row
     * with the given tag, then the sub row if subTag is given. The looper is advanced 200 ms after
     * opening and after choosing, and 50 ms before the sub list is read, so posted work runs in
     * between.
     */
    private fun pick(activity: CodeActivity, selector: View, tag: String, subTag: String? = null) {
        selector.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val picker = TestApp.find(TestApp.decor(activity), DualOptionView::class.java)!!
        // A tag with no row gives -1 and no holder, and the !! fails the test.
        val row = picker.mainAdapter!!.items.indexOfFirst { it.tag == tag }
        picker.mainList!!.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        if (subTag != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val sub = picker.subAdapter!!.items.indexOfFirst { it.tag == subTag }
            picker.subList!!.findViewHolderForAdapterPosition(sub)!!.itemView.performClick()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun cliPromptGoesOutWithThePickedRepository() {
        val uid = TestApp.login("13800000213")
        // A linked GitHub account with one repository and two branches; dev is picked below so the
        // script check can tell it from main.
        TestApp.SERVER.linkGithub(uid, "octo", mapOf("notes-app" to listOf("main", "dev")))
        wifi()
        val activity = openCodePage("cli")
        val code = activity.supportFragmentManager.fragments.filterIsInstance<CodeFragment>().single()
        val page = findWebView(code.requireView())!!
        JsBridge.BridgeFactory.obtain(page).callNative("onJSReady", "{}", "ready-1")
        // The repository list loads in the background; pick needs it filled or the notes-app row
        // would not exist.
        TestApp.waitUntil { code.codeDataDelegate.repoListLiveData.value?.isNotEmpty() == true }
        val binding = code.binding as CodeFragmentBinding
        // counterView, tipView and subtitleView open the repository, model and task-count pickers;
        // the repository, branch and count chosen here are checked in the script below.
        pick(activity, binding.counterView, "notes-app", "dev")
        pick(activity, binding.tipView, "qwen3-coder-plus")
        pick(activity, binding.subtitleView, "2")
        binding.inputEditText.setText("修复登录按钮")
        binding.micView.performClick()
        HomeKit.idle()
        val script = shadowOf(page).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"getInfoToCliAnswers\""))
        assertTrue(script, script.contains("\"repository\":\"notes-app\",\"branch\":\"dev\""))
        // The task count goes out as the number 2, though its picker tag was the string "2".
        assertTrue(script, script.contains("\"tasks\":2"))
    }

    @Test
    fun codeAttachmentIsUploaded() {
        TestApp.login("13800000216")
        // FileProvider keeps each authority's path roots in a static cache; clearing it makes them
        // be read again for this test's application.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        val file = File(app().cacheDir, "notes.txt").apply { writeText("第一行\n第二行") }
        // The code page takes as many attachments as the server's cli settings allow.
        WebPages.withSettings("{\"cli\":{\"uploadConfig\":{\"maxUploadSize\":3}}}") {
            val activity = openCodePage("cli")
            val code = activity.supportFragmentManager.fragments.filterIsInstance<CodeFragment>().single()
            // The CODE_FILE picker is called directly, with txt as the only accepted extension,
            // and must start an activity for result.
            code.attachmentPanelViewDelegate.pickers[AttachmentType.CODE_FILE]!!.pick(AcceptFileTypes(listOf("txt"), 3))
            val started = shadowOf(activity).nextStartedActivityForResult!!
            val uri = FileProvider.getUriForFile(app(), "cn.pelrodor.ai.fileprovider", file)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
            val items = code.sharedViewModel.attachmentContract.uploadItems
            // singleOrNull needs exactly one upload item, and that item must reach UPLOAD_SUCCESS.
            TestApp.waitUntil { items.value?.singleOrNull()?.status?.value == IUploadItem.Status.UPLOAD_SUCCESS }
            // The page gets the stored copy's path with the prompt.
            assertTrue(TestApp.SERVER.holdsFile(items.value!!.single().attachment.ossPath, file.readBytes()))
            // The attachment's row under the input is laid out with its name.
            HomeKit.idle()
            // The first child of the attachment recycler is the uploaded file's row.
            val row = (code.binding as CodeFragmentBinding).toolbarBinding.mAttachmentRecycler.getChildAt(0)
            assertTrue((TestApp.findContaining(row, "notes.txt")?.height ?: 0) > 0)
        }
    }

    // with the settings the program fetches at its start, the add button shows
    // the types under the input and 文件 opens the picker; the stored file goes with the prompt.
    @Test
    fun codeFileTypeOpensThePickerAndGoesWithThePrompt() {
        TestApp.login("13800000228")
        wifi()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        val file = File(app().cacheDir, "main.txt").apply { writeText("fun main() = println(1)") }
        // As in a new process: ConfigImpl keeps the first mode list the process reads, which an
        // earlier test of this sandbox may have read before its settings came.
        ConfigImpl::class.java.getDeclaredField("modeCache").apply { isAccessible = true }.set(null, null)
        // awaitSettings waits for the settings fetched at start, which are now read afresh because
        // modeCache was cleared.
        TestApp.awaitSettings()
        val activity = openCodePage("appBuilder")
        val code = activity.supportFragmentManager.fragments.filterIsInstance<CodeFragment>().single()
        val page = findWebView(code.requireView())!!
        JsBridge.BridgeFactory.obtain(page).callNative("onJSReady", "{}", "ready-1")
        val binding = code.binding as CodeFragmentBinding
        val types = binding.listBinding.root
        // The type list stays hidden until avatarView is clicked; then it shows with its top at
        // pickerLayout's bottom.
        assertEquals(View.GONE, types.visibility)
        binding.avatarView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.VISIBLE, types.visibility)
        assertEquals(binding.pickerLayout.bottom, types.top)
        val rv = binding.listBinding.recyclerView
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { TestApp.findContaining(it, "文件") != null }.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult!!
        val uri = FileProvider.getUriForFile(app(), "cn.pelrodor.ai.fileprovider", file)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        val items = code.sharedViewModel.attachmentContract.uploadItems
        TestApp.waitUntil { items.value?.singleOrNull()?.status?.value == IUploadItem.Status.UPLOAD_SUCCESS }
        val stored = items.value!!.single().attachment.ossPath
        assertTrue(TestApp.SERVER.holdsFile(stored, file.readBytes()))
        binding.inputEditText.setText("按这个文件做一个应用")
        binding.micView.performClick()
        HomeKit.idle()
        val script = shadowOf(page).lastEvaluatedJavascript
        // The stored path, not the local file name, must appear in the script sent with the
        // prompt.
        assertTrue(script, script.contains(stored!!))
    }

    @Test
    fun voiceInputGetsAMemberTokenAndDeliversText() {
        val uid = TestApp.login("13800000209")
        // The user is made a member before recognition starts; the access info that arrives must
        // carry the test server's app key.
        TestApp.SERVER.makeMember(uid)
        val results = mutableListOf<Pair<String, Boolean>>()
        val callback = object : AsrCallback {
            override fun onResult(result: String, final: Boolean) {
                results += result to final
            }

            // Audio frames are ignored; only recognised text is checked.
            override fun onAudioData(data: ByteArray) {}
        }
        AsrContext.startRecognition(app(), callback)
        // Initialisation finishes in the background, so waitUntil polls initialized before
        // accessInfo is read.
        TestApp.waitUntil { AsrContext.initialized }
        assertEquals("stub-nls-appkey", AsrContext.accessInfo!!.appKey)
        // The recognizer (the SDK) reports a final result.
        AsrContext.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_RESULT, 0, 0, null, AsrResult(true, 0, "今天天气怎么样"))
        assertEquals(listOf("今天天气怎么样" to true), results)
    }
}
