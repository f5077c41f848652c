/*
 * Provides one NoArgFunction whose invoke produces or does something different for each selector
 * value, and keeps no state besides that number. Some selectors build objects such as empty list
 * items, the "iflow_config" preferences, a grid spacing decoration, a LiveData, a base URL, a
 * Random, a WebViewAssetLoader or a React Native host. Others only cause an effect: they set an
 * ASR flag, start an ASR dialog or show the privacy dialog. Several branches do nothing and return
 * Unit. The result is typed Any?, so each caller must know which type its selector yields and cast
 * it.
 */
package app.zenrovan

import account.notification.ui.EmptyNotificationItem
import android.util.Log
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.community.list.EmptyTaskAdapter
import app.core.AppHolder
import functions.NoArgFunction
import app.ui.base.BaseActivity
import androidx.webkit.WebViewAssetLoader
import app.quanetor.GridSpacingItemDecoration
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.home.impl.asr.AsrContext
import cn.pelrodor.ai.legal.impl.PrivacyDialog
import cn.pelrodor.ai.home.impl.asr.AsrErrorHelper
import cn.pelrodor.ai.notebook.impl.asr.AsrContext as AsrRecognizer
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import cn.pelrodor.ai.web.impl.ui.LocalFileResourceHandler
import cn.pelrodor.ai.web.impl.util.EnvManager
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.Constants
import com.facebook.react.uimanager.JSPointerDispatcher
import com.facebook.react.uimanager.events.EventDispatcher
import java.io.File
import java.util.Random

/**
 * Each call to invoke runs only the branch picked by selector. Any other selector, negative ones
 * included, falls through to the else branch.
 */
class ProviderFactory(
    val selector: Int,
) : NoArgFunction<Any?> {
    override fun invoke(): Any? {
        when (this.selector) {
            0 -> {
                return Unit
            }
            1 -> {
                return EmptyNotificationItem()
            }
            2 -> {
                // The cast throws if the app holder is not a FlowApplication. Mode 0 is
                // Context.MODE_PRIVATE.
                val application = AppHolder.getInstance() as FlowApplication
                val preferences =
                    application.getSharedPreferences("iflow_config", 0)
                return preferences
            }
            3 -> {
                return EmptyTaskAdapter.EmptyTaskItem()
            }
            4 -> {
                // Only sets a static flag on AsrContext, which other code reads.
                AsrContext.isRequested = true
                return Unit
            }
            5 -> {
                return Unit
            }
            6 -> {
                val mode = Constants.VadMode.TYPE_P2T
                // Builds
                // {"nls_config":{"enable_intermediate_result":true,"enable_punctuation_prediction":true},"service_type":0}.
                // If a JSONException occurs, the fallback string is still passed to setParams.
                val params =
                    try {
                        val nlsConfig = JSONObject()
                        nlsConfig.put("enable_intermediate_result", true)
                        nlsConfig.put("enable_punctuation_prediction", true)
                        val request = JSONObject()
                        request.put("nls_config", nlsConfig)
                        request.put("service_type", 0)
                        request.toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ""
                    }
                AsrRecognizer.nuiInstance.setParams(params)
                var dialogParams = ""
                try {
                    // The dialog parameters are an empty JSON object, serialized.
                    dialogParams = JSONObject().toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Log.i("AsrContext", "dialog params: $dialogParams")
                val startResult = AsrRecognizer.nuiInstance.startDialog(mode, dialogParams)
                Log.i("AsrContext", "start done with $startResult")
                // A nonzero start code counts as failure and goes to AsrErrorHelper with the stage
                // label "start".
                if (startResult != 0) {
                    AsrErrorHelper.handleError(startResult, "start")
                }
                return Unit
            }
            7 -> {
                // Example: a 1080 px screen, 20 dp equal to 60 px and items of 300 px give (1080 -
                // 120 - 900) / 2 = 30 px. Integer division drops any remainder, and items that are
                // too wide make the result negative.
                val itemWidth = SpacesSearchFileFragment.itemWidthPx
                // Space left between three items once 20dp padding is taken off each side
                val horizontalSpacing =
                    (
                        ScreenUtils.screenWidth -
                            AndroidUtils.dpIntToPx(20) * 2 - itemWidth * 3
                    ) / 2
                val verticalSpacing =
                    AndroidUtils.dpIntToPx(20)
                return GridSpacingItemDecoration(
                    horizontalSpacing,
                    verticalSpacing,
                )
            }
            8 -> {
                return Unit
            }
            9 -> {
                // Each call returns a new LiveData that starts at false, so callers do not share
                // state.
                return MutableLiveData(false)
            }
            11 -> {
                // The test URL is chosen only when EnvManager reports a test environment.
                val apiBaseUrl =
                    if (!EnvManager.isTestEnv) {
                        EnvManager.prodBaseUrl
                    } else {
                        EnvManager.testBaseUrl
                    }
                return apiBaseUrl
            }
            12 -> {
                // Falls back to the overload without the boolean parameter
                val handleMotionEvent =
                    try {
                        // The result is a java.lang.reflect.Method for whichever signature exists,
                        // or null when neither does, so callers must check for null before
                        // invoking it.
                        JSPointerDispatcher::class
                            .java
                            .getMethod(
                                "handleMotionEvent",
                                MotionEvent::class.java,
                                EventDispatcher::class.java,
                                Boolean::class.javaPrimitiveType,
                            )
                    } catch (e: NoSuchMethodException) {
                        try {
                            JSPointerDispatcher::class
                                .java
                                .getMethod(
                                    "handleMotionEvent",
                                    MotionEvent::class.java,
                                    EventDispatcher::class.java,
                                )
                        } catch (e1: NoSuchMethodException) {
                            null
                        }
                    }
                return handleMotionEvent
            }
            14 -> {
                // Each call returns a new, unseeded Random.
                return Random()
            }
            15 -> {
                return Unit
            }
            16 -> {
                val downloadDirectory =
                    FileUtils.getExternalFilesDirectory()
                val manusDirectory =
                    File(downloadDirectory, "manus")
                // mkdirs also creates missing parents, so the directory exists before the handler
                // is built over it.
                manusDirectory.mkdirs()
                // Requests under the "/files/" path are served by LocalFileResourceHandler from
                // the "manus" folder.
                val localResources =
                    listOf(
                        androidx.core.util.Pair(
                            "/files/",
                            LocalFileResourceHandler(manusDirectory),
                        ),
                    )
                // Each Pair becomes a path handler of the asset loader, in list order.
                val builder = WebViewAssetLoader.Builder()
                localResources.forEach {
                    builder.addPathHandler(it.first, it.second)
                }
                return builder.build()
            }
            18 -> {
                // The dialog is shown only when the top activity is a BaseActivity. It gets the
                // argument "first" = false and the tag "PrivacyDialog".
                val topActivity = ActivityStack.getTopActivity()
                val activity = topActivity as? BaseActivity
                if (activity != null) {
                    val dialog = PrivacyDialog()
                    dialog.setArguments(
                        bundleOf("first" to false),
                    )
                    dialog.showIfAbsent(activity, "PrivacyDialog", false)
                }
                return Unit
            }
            else -> {
                // Selectors 10, 13 and 17 also land here, and each call builds a new host from the
                // application.
                return cn.pelrodor.ai.application.MainReactNativeHost(
                    AppHolder.getInstance() as FlowApplication,
                )
            }
        }
    }
}
