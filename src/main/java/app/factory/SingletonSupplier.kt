/*
 * Acts as a factory selected by a code: the constructor fixes a kind number, and each invoke runs
 * one branch. A branch either returns a freshly built object or runs a side effect and returns
 * Unit. The objects include a Gson, LiveData flags, a Retrofit HttpRequest proxy, an item
 * decoration, a set, a Random and a Yoga config. Branches read shared state from ActivityStack,
 * AsrContext, ScreenUtils and NetworkManager at call time, so what they produce depends on when
 * invoke runs.
 */
package app.factory

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.registry.ServiceRegistry
import app.quanetor.GridSpacingItemDecoration
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.RecordAudioPermission
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.home.impl.asr.AsrErrorHelper
import cn.pelrodor.ai.home.impl.asr.AsrContext
import cn.pelrodor.ai.home.impl.asr.model.NlsAccessInfo
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.retrofit.HttpRequest
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.NativeNui
import com.facebook.yoga.YogaConfigFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import retrofit2.converter.gson.GsonConverterFactory
import java.util.LinkedHashSet
import java.util.Random
import net.renladex.converter.StringResponseConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import web.bridge.WebNavigator

/**
 * Each call builds a new value, so single-instance use is up to the caller, as with the lazy in
 * GsonHolder. Any unlisted kind yields Unit.
 */
class SingletonSupplier(val kind:Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // LONG_OR_DOUBLE makes numbers parsed into untyped targets such as Object or Map
                // values come back as Long when they have no fraction and as Double otherwise, so
                // 3 reads as 3L rather than 3.0.
                GsonBuilder()
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                    .create()
            }

            1 -> {
                // Opening the page needs a host activity. With no top activity nothing opens, and
                // the branch still returns Unit. The navigator is looked up through
                // ServiceRegistry twice, once for the call and once for the session key argument.
                val activity = ActivityStack.getTopActivity()
                if (activity != null) {
                    ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                        activity,
                        ServiceRegistry.firstOf(WebNavigator::class.java).getSessionKey(true),
                        "《隐私政策》",
                        true,
                        null
                    )
                }
                Unit
            }

            2 ->{

            }

            3 -> {
                RecordAudioPermission()
            }

            4 -> {
                LinkedHashSet<Any?>()
            }

            5-> {
                // The recognition config is applied to the shared NUI instance with setParams
                // before startDialog is called on it below.
                val nui: NativeNui = AsrContext.nuiInstance
                val vadMode: Constants.VadMode = Constants.VadMode.TYPE_P2T
                // If building the JSON throws, the stack trace is printed and the fallback string
                // is still passed to setParams.
                val genParams: String = try {
                    val nls_config: JSONObject = JSONObject()
                    nls_config.put("enable_intermediate_result", true)
                    nls_config.put("enable_punctuation_prediction", true)

                    val params: JSONObject = JSONObject()
                    params.put("nls_config", nls_config)
                    params.put("service_type", 0)
                    params.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ""
                }
                nui.setParams(genParams)

                val nui2: NativeNui = AsrContext.nuiInstance
                var dialogParams: String = ""
                try {
                    val params: JSONObject = JSONObject()
                    // The token is attached only while AsrContext.recording is set, and the flag
                    // is cleared at once. A repeated call therefore sends no token until something
                    // sets the flag again. A null accessInfo yields a null token value.
                    if (AsrContext.recording) {
                        val info: NlsAccessInfo? = AsrContext.accessInfo
                        params.put("token", info?.token)
                        AsrContext.recording = false
                    }
                    dialogParams = params.toString()
                } catch (e2: JSONException) {
                    e2.printStackTrace()
                }
                Log.i("AsrContext", "dialog params: $dialogParams")
                // Any nonzero return from startDialog is treated as failure and handed to
                // AsrErrorHelper, tagged "start".
                val ret: Int = nui2.startDialog(vadMode, dialogParams)
                Log.i("AsrContext", "start done with $ret")
                if (ret != 0) {
                    AsrErrorHelper.handleError(ret, "start")
                }
                Unit
            }

            6 ->{}

            7 ->{
                MutableLiveData(false)
            }

            8 ->{
                // The spacing is the width left after two 20dp margins and three panels, split
                // into two gaps with integer division. For example, screenWidth 1080,
                // dpIntToPx(20) = 60 and PANEL_HEIGHT 300 give (1080 - 120 - 900) / 2 = 30.
                GridSpacingItemDecoration(
                    (ScreenUtils.screenWidth - (AndroidUtils.dpIntToPx(20) * 2) - (
                            SpacesFragment.PANEL_HEIGHT * 3)) / 2, AndroidUtils.dpIntToPx(20)
                )
            }

            9 -> {
                MutableLiveData(false)
            }

            10 ->{
                YogaConfigFactory.create()
            }

            11 ->{
                // Sends a confirm_click event with type=remind through the battery_opt control
                // hit, and returns Unit.
                TrackingEvent("confirm_click").apply {
                    addParam("type", "remind")
                }.sendControlHit("battery_opt")
                Unit
            }


            12 -> {
                // Retrofit tries converter factories in the order they are added, so the string
                // converter is asked before the Gson one. This Gson is a plain new instance, not
                // the one in GsonHolder.
                val retrofitBuilder = Retrofit.Builder()
                    .baseUrl(NetworkManager.config.baseUrl)
                    .addConverterFactory(StringResponseConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                val clientBuilder = OkHttpClient().newBuilder()
                // Interceptors are added in the iteration order of NetworkManager.requests, which
                // sets the order they run in on the built client.
                for (i in NetworkManager.requests) {
                    clientBuilder.addInterceptor(i)
                }
                retrofitBuilder
                    .client(clientBuilder.build())
                    .build()
                    .create(HttpRequest::class.java)
            }

            13 -> {
                Random()
            }

            else -> {
               Unit
            }
        }
    }
}
