/*
 * Drives a settings screen of seven notification switches. When the view is set up, it maps each
 * server field name to its switch, loads the saved states through a lazily built UpdateDebouncer,
 * and dims the switches when system notifications are off. It then attaches a handler to each
 * switch and shows the comment row only for a profile with githubAuthorized set. The debouncer's
 * pending updates are flushed on pause, stop and destroy. While system notifications are disabled,
 * toggleSwitch sends the user to the system notification settings instead of flipping a switch.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import accountstate.AccountStateRegistry
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.core.AppHolder
import app.databinding.SettingsBinding
import androidx.viewbinding.ViewBinding
import app.login.AccountListener
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.view.SmoothSwitch
import cn.pelrodor.ai.common.util.ActivityResumeCallbacks
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.BatteryOptimizationHelper2
import cn.pelrodor.ai.common.util.LifecycleUtils
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import kotlinx.coroutines.launch

class MessageNotificationFragment :
    BaseFragment() {

    val layoutId: Int = R.layout.fragment_message_notification
    /**
     * Built on first access from DeferredAction(this, 3); the debouncer getter casts the result,
     * so that lazy value must be an UpdateDebouncer.
     */
    val debouncerLazy: Lazy<Any?> = lazy(DeferredAction(this, 3))
    var permissionHelper: BatteryOptimizationHelper2? = null
    /**
     * Insertion order is kept, so iteration follows the order of the puts below; a value is null
     * when the binding has no such switch.
     */
    val switchesByKey: MutableMap<String, SmoothSwitch?> = LinkedHashMap()

    val debouncer: UpdateDebouncer
        get() = debouncerLazy.value as UpdateDebouncer

    override fun getLayoutResId(): Int {
        return layoutId
    }

    override fun createAnimator(view: View): ViewBinding {
        return SettingsBinding.bind(view).apply {
            setProfileFragment(this@MessageNotificationFragment)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)

        // Filled before the fetch and refreshNotificationState run, since both walk this map; a
        // key the server returns that is missing here is ignored.
        switchesByKey.put("messageNotify",(binding as SettingsBinding).shortNotificationSwitch)
        switchesByKey.put("emailNotify",(binding as SettingsBinding).emailSwitch)
        switchesByKey.put("advancedModeNotify",(binding as SettingsBinding).manusSwitch)
        switchesByKey.put("auditNotify",(binding as SettingsBinding).reviewSwitch)
        switchesByKey.put("likeCollectNotify",(binding as SettingsBinding).likeSwitch)
        switchesByKey.put("commentNotify",(binding as SettingsBinding).shortCommentSwitch)
        switchesByKey.put("codeNotify",(binding as SettingsBinding).cliSwitch)

        (activity as? BaseActivity)?.showLoadingView(false)
        // fetch may return null, leaving every switch as laid out; a state of 1 checks a switch
        // and any other value unchecks it, e.g. auditNotify=0 leaves reviewSwitch off.
        lifecycleScope.launch(MainDispatchers.mainDispatcher) {
            // Each switch shows what the server holds for its field, without sending it back.
            debouncer.fetch()?.forEach { (key, state) -> switchesByKey[key]?.isChecked = state == 1 }
        }

        // Sets row visibility and switch alpha from the current system notification permission.
        refreshNotificationState()

        (binding as SettingsBinding).shortNotificationSwitch?.onCheckedChangeListener = { PrivacySwitchHandler(this, 0).invoke(it) }
        (binding as SettingsBinding).emailSwitch?.onCheckedChangeListener = { NotifySwitchHandler(this, 0).invoke(it) }
        (binding as SettingsBinding).manusSwitch?.onCheckedChangeListener = { CallbackDispatcher(
            this, 3
        ).invoke(it) }
        (binding as SettingsBinding).reviewSwitch?.onCheckedChangeListener = { ProfileSwitchHandler(this, 0).invoke(it) }
        (binding as SettingsBinding).likeSwitch?.onCheckedChangeListener = { ActionCallback(this, 7).invoke(it) }
        (binding as SettingsBinding).shortCommentSwitch?.onCheckedChangeListener = { PrivacySwitchHandler(this, 1).invoke(it) }
        (binding as SettingsBinding).cliSwitch?.onCheckedChangeListener = { NotifySwitchHandler(this, 1).invoke(it) }

        if (view != null) {
            // A null profile or a false githubAuthorized hides the comment row.
            val userProfile = ServiceRegistry.firstOf(AccountApi::class.java).getUserProfile()
            if (userProfile?.githubAuthorized == true) {
                (binding as SettingsBinding).commentRow.setVisible()
            } else {
                (binding as SettingsBinding).commentRow.setGone()
            }
        }

        // The same visibility rule is applied again on each login, and any logout hides the row.
        ServiceRegistry.firstOf(AccountApi::class.java).registerListener(object :
            AccountListener {
            override fun onLogin() {
                if (view != null) {
                    val userProfile = ServiceRegistry.firstOf(AccountApi::class.java).getUserProfile()
                    if (userProfile?.githubAuthorized == true) {
                        (binding as SettingsBinding).commentRow.setVisible()
                    } else {
                        (binding as SettingsBinding).commentRow.setGone()
                    }
                }
            }

            override fun onLogout() {
                (binding as SettingsBinding).commentRow.setGone()
            }

        }.also { listener ->
            // Released with this view, so a view made again leaves no old listener behind.
            LifecycleUtils.runOnDestroy(viewLifecycleOwner) { AccountStateRegistry.listeners.remove(listener) }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a ComponentActivity host gets a helper; otherwise permissionHelper stays null and
        // openNotificationSettings returns at once.
        if (context is ComponentActivity) {
            permissionHelper = BatteryOptimizationHelper2(context)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val updateDebouncer = debouncer
        val destroyed = updateDebouncer.destroyed
        // A debouncer already marked destroyed counts as 0 pending, so nothing is flushed twice;
        // e.g. 2 queued updates log the count 2 and are flushed.
        val pendingCount = if (destroyed.get()) 0 else updateDebouncer.pendingUpdates.size
        if (pendingCount > 0) {
            Log.d("SimpleDebouncer", "Flushing $pendingCount pending updates before cleanup")
            updateDebouncer.onLifecycleStop()
        }
        // Set after the flush so the flush above still runs; once set, onPause no longer flushes.
        destroyed.set(true)
    }

    override fun onPause() {
        super.onPause()
        val updateDebouncer = debouncer
        if (updateDebouncer.pendingUpdates.isNotEmpty() && !updateDebouncer.destroyed.get()) {
            debouncer.onLifecycleStop()
        }
    }

    override fun onStop() {
        super.onStop()
        // Unlike onPause and onDestroy, this calls onLifecycleStop with no pending or destroyed
        // check.
        debouncer.onLifecycleStop()
    }

    /**
     * 跳转到系统通知设置页
     */
    fun openNotificationSettings() {
        val helper = permissionHelper ?: return
        val callback = ProfileSwitchHandler(this, 1)
        val hostActivity = helper.activity
        // Set before either path below, so it is in place whichever way the settings get opened.
        helper.pendingCallback = callback
        var intent: Intent? = null
        try {
            val settingsIntent: Intent
            // API 26 and up open this app's notification page by package extra; older versions
            // open the app details page through a package: Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settingsIntent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", hostActivity.packageName)
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                settingsIntent.data = Uri.fromParts("package", hostActivity.packageName, null)
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent = settingsIntent
        } catch (e: Exception) {
            // 构建失败时走下面的兜底逻辑
        }
        if (intent != null) {
            // An error while resolving counts as no match, which sends control to the fallback.
            val resolvable = try {
                hostActivity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
            } catch (e: Exception) {
                false
            }
            if (resolvable) {
                // Opening through the launcher ends here; the fallback below runs only when the
                // intent could not be built or matched no activity.
                helper.settingsLauncher.launch(intent)
                return
            }
        }

        // 无可用的设置页时，监听页面恢复并直接打开设置
        val oldCallbacks = helper.lifecycleCallbacks
        // Any earlier callbacks are unregistered first, so repeated calls leave a single
        // registered ActivityResumeCallbacks instead of piling them up.
        if (oldCallbacks != null) {
            hostActivity.application.unregisterActivityLifecycleCallbacks(oldCallbacks)
        }
        val resumeCallbacks = ActivityResumeCallbacks(helper)
        helper.lifecycleCallbacks = resumeCallbacks
        hostActivity.application.registerActivityLifecycleCallbacks(resumeCallbacks)
        // The resume callbacks are registered before this call, so they are already in place when
        // the settings screen opens.
        AndroidUtils.openNotificationSettings(hostActivity, -1)
    }

    /**
     * 刷新系统通知状态指示
     */
    fun refreshNotificationState() {
        val hasPermission =
            AndroidUtils.areNotificationsEnabled(AppHolder.getInstance() as FlowApplication)

        // Each switch in switchesByKey is dimmed to 0.5 alpha when notifications are off and
        // restored to 1 when on; switches not yet put in the map keep their alpha.
        if (hasPermission) {
            (binding as SettingsBinding).reviewRow?.visibility = View.GONE
            (binding as SettingsBinding).likeRow?.setBackgroundResource(cn.pelrodor.ai.common.util.R.drawable.bg_setting_top)
            for (entry in switchesByKey.entries) {
                entry.value?.alpha = 1F
            }
        } else {
            (binding as SettingsBinding).reviewRow?.visibility = View.VISIBLE
            (binding as SettingsBinding).likeRow?.setBackgroundResource(cn.pelrodor.ai.common.util.R.drawable.bg_setting_center)
            for (entry in switchesByKey.entries) {
                entry.value?.alpha = 0.5F
            }
        }
    }

    /**
     * 切换指定开关
     *
     * @param type 0-6 对应的开关类型
     */
    fun toggleSwitch(type: Int) {

        // While system notifications are off, every type opens the settings instead; types outside
        // 0 to 6 change nothing. Types follow the map's put order, e.g. 3 toggles reviewSwitch,
        // stored under auditNotify.
        if (!AndroidUtils.areNotificationsEnabled(AppHolder.getInstance() as FlowApplication)) {
            // 引导去设置里开启
            openNotificationSettings()
        } else {
            // 正常切换开关
            when (type) {
                0 -> (binding as SettingsBinding).shortNotificationSwitch?.toggle()

                1 -> (binding as SettingsBinding).emailSwitch?.toggle()

                2 -> (binding as SettingsBinding).manusSwitch?.toggle()

                3 -> (binding as SettingsBinding).reviewSwitch?.toggle()

                4 -> (binding as SettingsBinding).likeSwitch?.toggle()

                5 -> (binding as SettingsBinding).shortCommentSwitch?.toggle()

                6 -> (binding as SettingsBinding).cliSwitch?.toggle()
            }
        }
    }
}
