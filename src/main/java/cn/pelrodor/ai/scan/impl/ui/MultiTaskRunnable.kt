/*
 * Runs one of several unrelated jobs chosen by an integer code, so one Runnable type can be posted
 * for each. Code 0 replays the scan overlay animation and reposts itself. Code 1 passes a string
 * map to the analytics real-time debug switch. Code 3 sends the values gathered in VmsIdStore to a
 * content provider and then zeroes them. Code 4 hands a push callback to the token reporter's
 * route handler. Any other code, 2 included, does nothing. The payload's type must match the code,
 * or the cast throws ClassCastException.
 */
package cn.pelrodor.ai.scan.impl.ui

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.RemoteException
import android.util.Log
import assist.TokenReporter
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.router.impl.push.AccsPushManager.PushCallback
import com.alibaba.analytics.AnalyticsMgr
import com.taobao.accs.utl.ALog
import com.taobao.accs.utl.AppMonitorAdapter
import vms.VmsIdStore

class MultiTaskRunnable(private val payload: Any, private val taskType: Int) : Runnable {

    /**
     * Fixes the code at 4, so the callback becomes the payload that run dispatches.
     */
    constructor(callback: PushCallback, application: FlowApplication) : this(callback, 4)

    override fun run() {
        when (taskType) {
            // The loop continues only while the overlay is active and hasSize holds; once either
            // fails, nothing reposts and the animation stops.
            0 -> {
                (payload as ScanOverlayView).takeIf {
                    it.active && it.hasSize
                }?.apply {
                    startAnimator()
                    // 重新投递自身，继续播放。
                    postDelayed(this@MultiTaskRunnable, cycleDuration)
                }
            }
            // The cast to Map<String, String> is unchecked, so wrong key or value types surface
            // only later. A RemoteException is printed and swallowed.
            1 -> {
                try {
                    @Suppress("UNCHECKED_CAST")
                    AnalyticsMgr.turnOnRealTimeDebug(payload as Map<String, String>)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
            3 -> {
                // Sums the four values of each identifier kind. When the grand total is not
                // positive, nothing is sent and nothing is reset.
                val totalOid = VmsIdStore.oaid1 + VmsIdStore.oaid2 + VmsIdStore.oaid3 + VmsIdStore.oaid4
                val totalVaid = VmsIdStore.vaid1 + VmsIdStore.vaid2 + VmsIdStore.vaid3 + VmsIdStore.vaid4
                val totalAaid = VmsIdStore.aaid1 + VmsIdStore.aaid2 + VmsIdStore.aaid3 + VmsIdStore.aaid4
                val total = totalOid + totalVaid + totalAaid
                if (total > 0) {
                    val contentValues = ContentValues()
                    // buildStatValue builds each entry from the store and that kind's four values.
                    // Only this first put casts payload; the smart cast lets the next two reuse it
                    // as VmsIdStore.
                    contentValues.put(
                        "oaid",
                        VmsIdStore.buildStatValue(
                            payload as VmsIdStore,
                            VmsIdStore.oaid1,
                            VmsIdStore.oaid2,
                            VmsIdStore.oaid3,
                            VmsIdStore.oaid4
                        )
                    )
                    contentValues.put(
                        "vaid",
                        VmsIdStore.buildStatValue(
                            payload,
                            VmsIdStore.vaid1,
                            VmsIdStore.vaid2,
                            VmsIdStore.vaid3,
                            VmsIdStore.vaid4
                        )
                    )
                    contentValues.put(
                        "aaid",
                        VmsIdStore.buildStatValue(
                            payload,
                            VmsIdStore.aaid1,
                            VmsIdStore.aaid2,
                            VmsIdStore.aaid3,
                            VmsIdStore.aaid4
                        )
                    )
                    val holder = VmsIdStore.holder
                    val uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo")
                    if (uri != null) {
                        try {
                            // holder.a must be a Context. A failed cast or insert is only logged,
                            // so the reset below still runs.
                            val contentResolver = (holder.a as Context).contentResolver
                            Log.d("VMS_SDK_DB", "insert:" + contentResolver.bulkInsert(uri, arrayOf(contentValues)))
                        } catch (e: Exception) {
                            Log.e("VMS_SDK_DB", "return insert is error")
                        }
                    }
                    // All twelve values are zeroed after the insert attempt, even a failed one, so
                    // the next run counts from zero.
                    VmsIdStore.aaid2 = 0
                    VmsIdStore.aaid1 = 0
                    VmsIdStore.vaid2 = 0
                    VmsIdStore.vaid1 = 0
                    VmsIdStore.oaid2 = 0
                    VmsIdStore.oaid1 = 0
                    VmsIdStore.aaid4 = 0
                    VmsIdStore.aaid3 = 0
                    VmsIdStore.vaid4 = 0
                    VmsIdStore.vaid3 = 0
                    VmsIdStore.oaid4 = 0
                    VmsIdStore.oaid3 = 0
                }
            }
            4 -> {
                try {
                    // Any Throwable, including a failed cast of the payload, is logged and
                    // swallowed. The token_register count is committed only after dispatch
                    // returns.
                    val routeHandler = TokenReporter.instance.routeHandler
                    ALog.i("AssistManager", "init#isAssistEnabled=true")
                    routeHandler.dispatch(payload as PushCallback)
                    AppMonitorAdapter.commitCount("accs", "token_register", "", 0.0)
                } catch (th: Throwable) {
                    ALog.e("AssistManager", "init err", th)
                }
            }
        }
    }
}
