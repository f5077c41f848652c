/*
 * Holds two click and result callbacks plus private helpers for the switch and mode updates.
 * PublishPreviewAction is what CommunityNavigator hands to DocumentHost for Markdown: given a
 * local file path, it builds an md viewer URL and opens the publish preview dialog.
 * SubModeSwitchAction sends a click tracking hit and then checks canSwitch. If switching is
 * allowed, it updates the switch, the current mode and the stored app code; otherwise it shows a
 * toast.
 */
package app.community.navigation

import app.task.MultiSwitchTask
import startup.InitAction

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import cn.pelrodor.ai.common.ui.view.CommonSwitch
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishPreviewDialogFragment
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.logging.TrackingEvent

import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders

import functions.Callback1

import java.io.File
import java.net.URLEncoder

import app.home.mode.ModeManager

import tracking.TrackingHelper

/**
 * 社区模块发布预览操作 Action
 * 用于处理文档发布预览功能
 */
class PublishPreviewAction(
    val sessionId: String,
    val taskTitle: String?,
    val fragmentManager: FragmentManager,
    val fragment: MultiSwitchTask?
) : Callback1<String?, Unit> {

    override fun invoke(filePath: String?) {
        // A null or empty path returns without showing a dialog.
        if (filePath.isNullOrEmpty()) return
        
        // Only the file name is kept, placed under the appassets files path, then encoded for the
        // file parameter. For /data/a/report.md this gives
        // https%3A%2F%2Fappassets.androidplatform.net%2Ffiles%2Freport.md.
        val encodedFileName = URLEncoder.encode("https://appassets.androidplatform.net/files/${File(filePath).name}", "UTF-8")
        val manusUrl = "file:///android_asset/md/viewer.html?file=$encodedFileName"
        
        // Dismissing runs the same InitAction step as the preview dialogs CommunityNavigator opens
        // directly.
        val dismissCallback: () -> Unit = { fragment?.let { InitAction(it as Any, 2).invoke() } }
        
        CommunityPublishPreviewDialogFragment()
            .apply {
                arguments = Bundle().apply {
                    putString("arg_session_id", sessionId)
                    putString("arg_manus_url", manusUrl)
                    putString("arg_task_title", taskTitle)
                }
                this.dismissCallback = dismissCallback
            }
            .show(fragmentManager, "CommunityPublishPreviewDialogFragment")
    }
}

/**
 * 子模式开关点击 Action
 * 上报点击埋点，允许切换时更新开关状态与当前模式，否则提示无法切换
 */
class SubModeSwitchAction(
    val status: String,
    val canSwitch: () -> Any?,
    val switchView: CommonSwitch,
    val mode: Mode
) : Callback1<Boolean, Unit> {

    override fun invoke(checked: Boolean) {
        // With +, a key also present in the common params takes that value over status.
        val params = mapOf("status" to status) + TrackingEvent.buildCommonParams()
        val builder: UTHitBuilders.UTControlHitBuilder = TrackingHelper.buildControlHit(params, "home", "submode_click")
        for ((key, value) in params) {
            builder.setProperty(key, value.toString())
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())

        // canSwitch must return a Boolean. The hit is sent before this check, so refused clicks
        // are tracked too.
        if (canSwitch.invoke() as Boolean) {
            switchView.setChecked(checked, false)
            val appCode: String
            // Checked selects the sub mode and its app code, falling back to an empty code when
            // there is no sub mode. Unchecked returns to the parent mode and its own app code.
            if (checked) {
                ModeManager.selectMode(mode.subMode)
                appCode = mode.subMode?.appCode ?: ""
            } else {
                ModeManager.selectMode(mode)
                appCode = mode.appCode
            }
            ModeManager.updateAppCode(appCode)
        } else {
            ToastUtils.showToast(R.string.cannot_switch_mode)
        }
    }
}

/** The switch state change SubModeSwitchAction makes (CommonSwitch.applyState). */
private fun CommonSwitch.setChecked(checked: Boolean, force: Boolean) = applyState(checked, force)

/** Publishes [mode] as the current mode, as ModeSwitchAction does. */
private fun ModeManager.selectMode(mode: Mode?) = updateCurrentMode(mode)

/** Stores the chosen app code (read back by ModeManager.findMode). */
private fun ModeManager.updateAppCode(appCode: String) {
    modeCodeChoice = appCode
}
