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

    // P2.12
    @Test
    fun cliScreenShowsSessionsAndItsPage() {
        TestApp.login("13800000208")
        CodeActivity.Launcher.start(app(), "cli")
        val activity = HomeKit.start(CodeActivity::class.java, nextStarted()!!).get()
        val code = activity.supportFragmentManager.fragments.filterIsInstance<CodeFragment>().single()
        assertEquals("cli", code.codeType)
        val children = code.childFragmentManager.fragments
        assertTrue(children.any { it is CodeTaskFragment })
        val page = children.mapNotNull { it.arguments?.getString("url") }.single()
        assertTrue(page, page.endsWith("/cloud-cli/detail"))
    }

    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        return null
    }

    // P2.13
    @Test
    fun appBuilderPromptGoesToTheCodePage() {
        TestApp.login("13800000212")
        val cm = app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        CodeActivity.Launcher.start(app(), "appBuilder")
        val activity = HomeKit.start(CodeActivity::class.java, nextStarted()!!).get()
        val code = activity.supportFragmentManager.fragments.filterIsInstance<CodeFragment>().single()
        val page = findWebView(code.requireView())!!
        // The H5 code page reports that it is ready.
        JsBridge.BridgeFactory.obtain(page).callNative("onJSReady", "{}", "ready-1")
        HomeKit.idle()
        val binding = code.binding as CodeFragmentBinding
        binding.inputEditText.setText("做一个记账应用")
        binding.micView.performClick()
        HomeKit.idle()
        val script = shadowOf(page).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"getInfoToCliAnswers\""))
        assertTrue(script, script.contains("\"applyScenario\":\"appBuilder\""))
        assertTrue(script, script.contains(java.net.URLEncoder.encode("做一个记账应用", "UTF-8")))
    }

    // P2.24
    @Test
    fun voiceInputGetsAMemberTokenAndDeliversText() {
        val uid = TestApp.login("13800000209")
        TestApp.SERVER.makeMember(uid)
        val results = mutableListOf<Pair<String, Boolean>>()
        val callback = object : AsrCallback {
            override fun onResult(result: String, final: Boolean) {
                results += result to final
            }

            override fun onAudioData(data: ByteArray) {}
        }
        AsrContext.startRecognition(app(), callback)
        TestApp.waitUntil { AsrContext.initialized }
        assertEquals("stub-nls-appkey", AsrContext.accessInfo!!.appKey)
        // The recognizer (the SDK) reports a final result.
        AsrContext.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_RESULT, 0, 0, null, AsrResult(true, 0, "今天天气怎么样"))
        assertEquals(listOf("今天天气怎么样" to true), results)
    }
}
