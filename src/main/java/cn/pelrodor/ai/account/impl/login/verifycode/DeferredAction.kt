/*
 * Bundles many unrelated small actions into one function object. Each instance holds a target and
 * a case number, and calling it casts the target to the type that case expects and then runs that
 * case's work. Some cases return a value such as a view-model factory, a view, a list or a Paint.
 * The rest have side effects, such as clearing a field, showing views, starting an activity or
 * registering share handlers, and then return Unit. A target of the wrong type makes the cast
 * throw ClassCastException, so whoever builds an instance must pair each case number with a
 * matching target.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import androidx.lifecycle.lifecycleScope

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.ui.base.BaseActivity
import app.battery.ui.showBatteryOptDialog
import app.binding2.ChatBaseBinding
import cn.pelrodor.ai.account.impl.notification.ui.NotificationListFragment
import cn.pelrodor.ai.account.impl.notification.viewmodel.NotificationListViewModel
import cn.pelrodor.ai.account.impl.profile.ui.AccountSettingFragment
import cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment
import cn.pelrodor.ai.account.impl.profile.ui.UpdateDebouncer
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.common.util.toggleVisibility
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryFragment
import cn.pelrodor.ai.discover.impl.ui.DiscoverFragment
import cn.pelrodor.ai.home.impl.asr.ui.AudioWaveView
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastDelegate
import cn.pelrodor.ai.legal.impl.PrivacyDialog
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingListSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.AddSourceSheet
import cn.pelrodor.ai.scan.impl.ui.QRScanActivity
import cn.pelrodor.ai.share.api.ShareType
import cn.pelrodor.ai.share.impl.sharemanager.MoreShareManager
import cn.pelrodor.ai.share.impl.sharemanager.SaveImageShareManager
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerFragment
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorListFragment
import cn.pelrodor.ai.spaces.impl.ui.history.SpacesChatHistoryFragment
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesEditFileNameDialogFragment
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSearchViewModel
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import app.compat.AppUtils
import app.databinding.AccountSettingFragmentBinding
import app.databinding.VerifyCodeLoginCodeBinding
import expo.modules.fetch.ExpoFetchModule
import expo.modules.kotlin.ExpoBridgeModule
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.sharedobjects.SharedRefTypeConverter
import expo.modules.kotlin.types.TypeConverterComponent
import fragment.FragmentProvider
import app.media.AudioFocusHelper
import w5.NetworkMonitor
import w5.VisibilityStateSink
import app.registry.ServiceRegistry
import app.jsbridge.JsBridgeDispatcher
import web.bridge.WebNavigator
import xhs.XhsRegisterCallback

/**
 * Runs one of several small actions on [target], selected by [caseId].
 */
class DeferredAction(
    val target: Any?,
    val caseId: Int,
) : () -> Any? {

    /**
     * Dispatches on caseId. Cases that produce a value return early, and all others reach the
     * final return of Unit. Any caseId outside 0 to 28 takes the else branch.
     */
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                // Clears the password input text only when the binding field and its text are
                // non-null. This case returns nothing of its own.
                val fragment = target as VerifyCodeLoginCodeFragment
                (fragment.binding as VerifyCodeLoginCodeBinding).passwordInput?.text?.clear()
            }
            1 -> {
                val fragment = target as NotificationListFragment
                // The category argument is required: missing arguments or a missing key make the
                // !! below throw NullPointerException. The fragment must therefore be created with
                // list_category_bundle_key set.
                val category = fragment.arguments?.getString("list_category_bundle_key")

                val category2 = category
                return NotificationListViewModel.ViewModelFactory(category2!!)
            }
            2 -> {
                // Makes the phone and email texts visible. Each one is skipped on its own when its
                // binding field is null.
                val fragment = target as AccountSettingFragment
                (fragment.binding as AccountSettingFragmentBinding).phoneText?.setVisible()
                (fragment.binding as AccountSettingFragmentBinding).emailText?.setVisible()
            }
            3 -> {
                val fragment = target as MessageNotificationFragment
                // The returned debouncer is given the fragment's lifecycleScope, which is
                // cancelled when the fragment's lifecycle is destroyed.
                val lifecycle = fragment.lifecycleScope

                return UpdateDebouncer(lifecycle)
            }
            4 -> {
                val fragment = target as ConfirmDialog
                // requireArguments throws IllegalStateException when no arguments were set. getInt
                // returns 0 when the key is absent.
                return fragment.requireArguments().getInt("confirm_bg_res_id_bundle_key")
            }
            5 -> {
                val fragment = target as ListFragment
                // Returns null when the fragment has no view yet, or no longer has one, or when
                // the view holds no pageStateContainer.
                return fragment.view?.findViewById<ViewGroup>(R.id.pageStateContainer)
            }
            6 -> {
                val fragment = target as CommunityCategoryFragment

                // Missing arguments or a missing categoryName key fall back to an empty string, so
                // the factory always receives a non-null category.
                val category = fragment.arguments?.getString("categoryName")
                val category2 = if (category != null) {
                    category
                } else {
                    ""
                }

                return CommunityCategoryFragment.ViewModel.ViewModelFactory(category2)
            }
            7 -> {
                val fragment = target as DiscoverFragment

                // Hands the first registered FragmentProvider the fragment's context.
                // requireContext throws if the fragment is not attached.
                val fragmentProvider = ServiceRegistry.firstOf(FragmentProvider::class.java)
                val context = fragment.requireContext()
                fragmentProvider.attachContext(context)
            }
            8 -> {
                val fragment = target as BriefingListSheet
                // Copies the parcelable list into a read-only List. Missing arguments or a missing
                // key give an empty list rather than null.
                val briefings = fragment.arguments?.getParcelableArrayList<Parcelable>("arg_briefings")
                val briefing = briefings?.let { it.toList() }

                val briefing2 = briefing
                return briefing2 ?: emptyList<Parcelable>()
            }
            9 -> {
                // Invokes the link callback only if one is set, then dismisses the sheet in either
                // case.
                val fragment = target as AddSourceSheet
                fragment.onLinkClick?.invoke()
                fragment.dismiss()
            }
            10 -> {
                // A null activity makes this case a no-op. Otherwise the QR scanner activity is
                // started from that activity.
                val activity = target as FragmentActivity?
                if (activity != null) {
                    activity.startActivity(Intent(activity, QRScanActivity::class.java))
                }
            }
            11 -> {
                val fragment = target as SpaceAnswerFragment
                // Toggles the clear view only while it is visible, so a clear view that is already
                // hidden or gone is left unchanged.
                if (fragment.getBinding<ChatBaseBinding>().cvClear.visibility == View.VISIBLE) {
                    val clearView = fragment.getBinding<ChatBaseBinding>().cvClear
                    clearView.toggleVisibility()
                }
            }
            12 -> {
                val fragment = target as SpacesSelectorListFragment
                // Inflates the empty view with no parent, so it gets no container layout params
                // and is returned unattached for the caller to place.
                val emptyView = LayoutInflater.from(fragment.context)
                    .inflate(R.layout.common_empty_view, null)

                return emptyView
            }
            13 -> {
                val fragment = target as SpacesChatHistoryFragment
                // The space id defaults to an empty string when the key is absent.
                // requireArguments still throws if the fragment has no arguments at all.
                val spaceId = fragment.requireArguments().getString("space_id_bundle_key", "")

                return SpacesChatHistoryFragment.ViewModel.Factory(spaceId)
            }
            14 -> {
                val fragment = target as SpacesEditFileNameDialogFragment

                // The file bean is mandatory: missing arguments or a missing key make the !! throw
                // NullPointerException. The space id, by contrast, falls back to an empty string.
                val parcelable = fragment.arguments?.getParcelable<SpaceFileBean>("file_bean_bundle_key")
                val parcelable2 = parcelable!!

                val arguments = fragment.arguments
                val string = if (arguments != null) {
                    arguments.getString("space_id_bundle_key")
                } else {
                    null
                }

                val string2 = string
                val string3 = if (string2 != null) {
                    string2
                } else {
                    ""
                }

                return SpacesEditFileNameDialogFragment.ViewModel.FileNameViewModelFactory(parcelable2, string3)
            }
            15 -> {
                val fragment = target as SpacesSearchFileFragment

                // The space id defaults to an empty string.
                val string = fragment.arguments?.getString("space_id_bundle_key")
                val string2 = if (string != null) {
                    string
                } else {
                    ""
                }

                val arguments = fragment.arguments
                // The file list is read only when its key is present. A stored value that is not a
                // List becomes null through the safe cast, and both cases give the factory an
                // empty list.
                val listOrNull = if (arguments != null && arguments.containsKey("files_bundle_key")) {
                    val string3 = fragment.arguments?.get("files_bundle_key")
                    string3 as? List<SpaceFileBean>
                } else {
                    null
                }

                val list = listOrNull
                return SpacesSearchViewModel.Factory(string2, list ?: emptyList())
            }
            16 -> {
                val activity = target as BaseActivity

                // Sends a battery_opt control hit with type set to first before the dialog is
                // shown.
                val statisticsManager = TrackingEvent("cancel_click")
                statisticsManager.addParam("type", "first")
                statisticsManager.sendControlHit("battery_opt")

                showBatteryOptDialog(activity)
            }
            17 -> {
                // Cases 17 to 20 and 25 only cast the target and then return Unit. A target of
                // another type throws ClassCastException.
                target as ExpoFetchModule

            }
            18 -> {
                target as ExpoBridgeModule

            }
            19 -> {
                target as Module

            }
            20 -> {
                target as TypeConverterComponent<*>

            }
            21 -> {
                // Returns the target itself once it is confirmed to be a WebView.
                return target as WebView
            }
            22 -> {
                target as FlowApplication

                val application = target
                // Assigning by key replaces any handler already stored for the same ShareType, so
                // running this case again still leaves one handler per type.
                JsBridgeDispatcher.handlers[ShareType.MORE] = MoreShareManager()

                JsBridgeDispatcher.handlers[ShareType.SAVE_IMAGE] = SaveImageShareManager(application)

                // setup is called with an empty configuration block, then init, in that order.
                QuinoxlessFramework.setup(application) {
                }
                QuinoxlessFramework.init()

                // Registers the share SDK with logging on, cache clearing after each completed
                // share, the app's file provider authority and receiver registration outside the
                // activity. Registration results go to XhsRegisterCallback.
                XhsShareSdk.registerApp(application, "YOUR_XHS_APP_KEY", XhsShareGlobalConfig()
                    .setEnableLog(true)
                    .setClearCacheWhenShareComplete(true)
                    .setFileProviderAuthority("cn.pelrodor.ai.fileprovider")
                    .setNeedRegisterReceiverWithOutsideActivity(true), XhsRegisterCallback()
                )

                // The same config object is stored as the app-wide sdkHelper, and the same client
                // key is set on the SDK context.
                val dou_yin_api = DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY")
                if (!TextUtils.isEmpty("YOUR_DOUYIN_CLIENT_KEY")) {
                    AppUtils.sdkHelper = dou_yin_api
                    DouYinSdkContext.inst().setClientKey("YOUR_DOUYIN_CLIENT_KEY")
                }
            }
            23 -> {
                target as Array<Any?>

                // asList wraps the array without copying it, so the result is a fixed-size list
                // backed by the array, and later writes to the array show through the list.
                return target.asList()
            }
            24 -> {
                val fragment = target as PrivacyDialog

                // Parses the value from getSessionKey(true) as a URI and opens it with a VIEW
                // intent. If no activity can handle the intent, or starting it fails in any other
                // way, the exception is caught and nothing happens.
                val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                val sessionKey = webNavigator.getSessionKey(true)
                val uri = Uri.parse(sessionKey)
                val intent = Intent("android.intent.action.VIEW", uri)
                try {
                    fragment.startActivity(intent)
                } catch (exception: Exception) {
                }
            }
            25 -> {
                target as SharedRefTypeConverter<*>

            }
            26 -> {
                val view = target as AudioWaveView

                // Each call creates a new anti-aliased Paint in the view's current bar colour.
                val paint = Paint()
                paint.color = view.barColor
                paint.isAntiAlias = true
                return paint
            }
            27 -> {
                target as PodcastDelegate

                // Unregisters this delegate from AudioFocusHelper.listeners.
                AudioFocusHelper.listeners.remove(target)
            }
            // Case 28 does nothing and returns Unit.
            28 -> {
            }
            else -> {
                // Every other caseId treats the target as a nullable VisibilityStateSink and
                // removes it from NetworkMonitor's listeners. A null target is skipped, while a
                // non-null target of another type throws.
                target as VisibilityStateSink?

                if (target != null) {
                    NetworkMonitor.listeners.remove(target)
                }
            }
        }
        // Shared result for every case that does not return its own value.
        return Unit
    }
}
