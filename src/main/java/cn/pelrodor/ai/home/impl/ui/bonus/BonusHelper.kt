/*
 * Runs two background reward checks for an activity. One reports the daily explore task and, when
 * points were granted, shows a task-finished notice. The other reads today's sign-in status and,
 * if the user has not signed in yet, signs in and shows a bonus notice. Both parse replies with
 * the shared Gson into ResponseData, turn any exception into a null result, and switch to the main
 * dispatcher only to build a CommonBigDialog.Config2 for BonusNoticeDialog.
 */
package cn.pelrodor.ai.home.impl.ui.bonus

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.dialog.BonusNoticeDialog
import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.debug.api.DebugApi
import cn.pelrodor.ai.home.api.model.DailySignBean
import cn.pelrodor.ai.home.api.model.GetDailySignBean
import cn.pelrodor.ai.home.api.model.TaskStatusBean
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.registry.ServiceRegistry
import app.threading.MainDispatchers

object BonusHelper {

    fun checkExploreTask(activity: BaseActivity?) {
        ServiceRegistry.firstOf(DebugApi::class.java)

        // With a null activity there is no scope and nothing runs. The coroutine is tied to the
        // activity's lifecycle, so it is cancelled when the activity is destroyed.
        activity?.lifecycleScope?.launch(MainDispatchers.ioDispatcher) {
            val model = try {
                val params = mapOf("taskType" to "dailyExplore")
                val requestMap = params.mapValues { it.value.toString() }
                val call = NetworkManager.getHttpRequest().post(
                    "/api/mission/executeTask",
                    requestMap,
                    JsonObject(),
                    emptyMap(),
                )
                // execute() blocks, which is why this runs on the IO dispatcher.
                val send = call.execute()

                // Falls back to the error body so a failed reply can still be parsed into
                // ResponseData; if both are null, the parse yields null.
                val responseBody = send.body() ?: send.errorBody()?.string()

                NetworkManager.getGson().fromJson<ResponseData<TaskStatusBean>>(
                    responseBody, object : TypeToken<ResponseData<TaskStatusBean>>() {}.type
                )
            } catch (e: Exception) {
                // Network, I/O or parse failures become a null model, which skips the dialog.
                e.printStackTrace()
                null
            }

            // The elvis binds tighter than >, so a null rewardPoints counts as 0. For example,
            // processed=true with rewardPoints=5 shows the dialog, while a null or 0 rewardPoints
            // shows nothing.
            if (model != null && model.isSuccess()&&model.data?.processed==true&&model.data?.rewardPoints?:0>0) {
                // Building and showing the dialog happens on the main thread.
                withContext(MainDispatchers.mainDispatcher) {
                    val points = model.data?.rewardPoints?.toString() ?: ""
                    val config2 = CommonBigDialog
                        .Config2()
                        .apply {
                            // Index 0 makes the confirm button run AccountApi.init on this
                            // activity.
                            confirmCallback = DialogClickAction(activity, 0)
                            cancelCallback = { }
                            viewId = R.layout.dialog_task_finish
                            // Puts the granted point count into the layout's content_text view.
                            viewCallback = { view ->
                                view.findViewById<TextView>(R.id.content_text)?.text =
                                    "任务已完成，获得${points}个摸摸币，快去积分页查看吧！"
                            }
                        }
                    BonusNoticeDialog()
                        .apply { config = config2 }
                        .showIfAbsent(activity, "bonusTaskFinish", false)
                }
            }
        }
    }

    fun checkDailySign(act: BaseActivity) {
        act.lifecycleScope.launch(MainDispatchers.ioDispatcher) {
            val data = try {
                val call = NetworkManager.getHttpRequest().get(
                    "/api/mission/getDailySign",
                    emptyMap(),
                )
                val send = call.execute()
                // Only the success body is read here; a null body parses to null, so isSuccess()
                // == true fails and the check ends.
                NetworkManager.getGson().fromJson<ResponseData<GetDailySignBean>>(send.body(), object : TypeToken<ResponseData<GetDailySignBean>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            if (data?.isSuccess() == true) {
                // A null data payload skips sign-in entirely.
                data.data?.apply {
                    if (checkedInToday){
                        // Already signed in today, so the whole coroutine ends without sending a
                        // sign-in request.
                        return@launch
                    }


                    val result = try {
                        val call = NetworkManager.getHttpRequest().post(
                            "/api/mission/dailySign",
                            emptyMap(),
                            JsonObject(),
                            emptyMap(),
                        )
                        val send = call.execute()

                        val responseBody = send.body() ?: send.errorBody()?.string()

                        NetworkManager.getGson().fromJson<ResponseData<DailySignBean>>(
                            responseBody, object : TypeToken<ResponseData<DailySignBean>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    // Both the envelope and the sign-in payload must report success before the
                    // notice appears.
                    if (result?.isSuccess()==true&&result.data?.success==true){
                        withContext(MainDispatchers.mainDispatcher) {
                            CommonBigDialog
                                .Config2()
                                .apply {
                                    // Back press and outside taps are disabled for this notice,
                                    // leaving its confirm and cancel buttons, each of which sends
                                    // a "sign_get" tracking hit.
                                    cancelOnBack = false
                                    canCancelOnTouchOutSide = false

                                    confirmCallback = {
                                        TrackingEvent("recharge_click").sendControlHit("sign_get")
                                    }

                                    cancelCallback = {
                                        val eventData = TrackingEvent("confirm_click").apply {
                                            addParam("type", "cancel")
                                        }
                                        eventData.sendControlHit("sign_get")
                                    }
                                }
                                .let {
                                    BonusNoticeDialog()
                                        .apply { config = it }
                                        .showIfAbsent(act, "getBonus", false)
                                }
                        }
                    }
                }
            }
        }
    }
}
