/*
 * Wires the settings screen's rows and buttons to actions on the bound SettingFragment. onClick
 * dispatches on each listener's number to finish the activity, start a refresh, run an action
 * through the fragment's login gate, or open native screens and web pages. It also sends tracking
 * events and confirms logout. executeBindings attaches the listeners only on a full invalidate,
 * which init triggers once. setFragment just stores the fragment, and every branch reads it at
 * click time, so with no fragment set every branch does nothing.
 */
package app.databinding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import web.bridge.WebNavigator
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.profile.ui.AboutActivity
import cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationActivity
import cn.pelrodor.ai.account.impl.profile.ui.ProfileUiAction
import cn.pelrodor.ai.account.impl.profile.ui.SettingFragment
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingActivity
import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.logging.TrackingEvent
import com.lihang.ShadowLayout
import com.ut.mini.UTAnalytics
import tracking.TrackingHelper
import accountstate.AccountStateRegistry
import callback.ClickListener
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import app.home.config.HomeConfigStore
import appconfig.AccountInfoService

/**
 * Binds the settings screen. Twelve views each get a ClickListener whose number selects its
 * branch in onClick. Bit 1 means the fragment was set; bit 2 means a full invalidate.
 */
class SettingFragmentBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentSettingBinding(
    bindingComponent, root,
    bindings.get(22) as ConstraintLayout?,
    bindings.get(16) as ImageView?,
    bindings.get(12) as TextView?,
    bindings.get(24) as TextView?,
    bindings.get(19) as TextView?,
    bindings.get(20) as TextView?,
    bindings.get(27) as TextView?,
    bindings.get(13) as TextView?,
    bindings.get(23) as TextView?,
    bindings.get(26) as View?
), ClickListener.Listener {
    /**
     * Variables arrive only through setFragment, so setVariable reports every id as unknown.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * Starts with every bit set, but the invalidateAll call in init resets it to 2 before the
     * first pass.
     */
    @JvmField
    var mDirtyFlags = -1L

    @JvmField
    val backIcon: ImageView
    @JvmField
    val thirdPartySdkItem: ConstraintLayout
    @JvmField
    val aboutItem: ConstraintLayout
    @JvmField
    val refreshButton: ShadowLayout
    @JvmField
    val loginItem: ConstraintLayout
    @JvmField
    val themeItem: ConstraintLayout
    @JvmField
    val fontSizeItem: ConstraintLayout
    @JvmField
    val messageItem: ConstraintLayout
    @JvmField
    val privacyItem: ConstraintLayout
    @JvmField
    val versionItem: ConstraintLayout
    @JvmField
    val infoCollectItem: ConstraintLayout

    /**
     * These property initializers run before init, so all listeners exist when invalidateAll
     * schedules the first pass. The second argument is the number onClick receives as sourceView.
     */
    @JvmField
    val loginClick = ClickListener(this, 3)
    @JvmField
    val logoutClick = ClickListener(this, 12)
    @JvmField
    val versionClick = ClickListener(this, 8)
    @JvmField
    val themeClick = ClickListener(this, 4)
    @JvmField
    val refreshClick = ClickListener(this, 2)
    @JvmField
    val fontSizeClick = ClickListener(this, 5)
    @JvmField
    val backClick = ClickListener(this, 1)
    @JvmField
    val privacyClick = ClickListener(this, 7)
    @JvmField
    val aboutClick = ClickListener(this, 11)
    @JvmField
    val messageClick = ClickListener(this, 6)
    @JvmField
    val infoCollectClick = ClickListener(this, 9)
    @JvmField
    val thirdPartySdkClick = ClickListener(this, 10)

    /**
     * Maps the tree into 29 slots, placing the views with the ids in sViewsWithIds in slots 13 to
     * 28.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 29, null, sViewsWithIds)
    )

    /**
     * Clears the binding tags on logoutButton and on slots 0 to 11. Slot 0 is not kept in a field.
     */
    init {
        logoutButton?.setTag(null)
        (bindings.get(0) as ConstraintLayout).setTag(null)
        backIcon = (bindings.get(1) as ImageView).apply {
            setTag(null)
        }

        thirdPartySdkItem = (bindings.get(10) as ConstraintLayout).apply {
            setTag(null)
        }

        aboutItem = (bindings.get(11) as ConstraintLayout).apply {
            setTag(null)
        }
        refreshButton = (bindings.get(2) as ShadowLayout).apply {
            setTag(null)
        }
        loginItem = (bindings.get(3) as ConstraintLayout).apply {
            setTag(null)
        }
        themeItem = (bindings.get(4) as ConstraintLayout).apply {
            setTag(null)
        }
        fontSizeItem = (bindings.get(5) as ConstraintLayout).apply {
            setTag(null)
        }
        messageItem = (bindings.get(6) as ConstraintLayout).apply {
            setTag(null)
        }
        privacyItem = (bindings.get(7) as ConstraintLayout).apply {
            setTag(null)
        }
        versionItem = (bindings.get(8) as ConstraintLayout).apply {
            setTag(null)
        }
        infoCollectItem = (bindings.get(9) as ConstraintLayout).apply {
            setTag(null)
        }

        setRootTag(root)
        invalidateAll()
    }

    /**
     * settingFragment is read fresh on every click, so a fragment set after binding is used
     * without rewiring any listener.
     */
    override fun onClick(sourceView: Int) {
        val fragment = this.settingFragment
        when (sourceView) {
            1 -> {
                fragment?.activity?.apply {
                    finish()
                }
            }

            2 -> {
                // The refresh button only forwards to the fragment's listener, so a null listener
                // turns the click into a no-op.
                fragment?.listener?.onLoadStarted()
            }

            3 -> {
                fragment?.let { it.doAfterLogin(ProfileUiAction(it, 1)) }
            }

            4 -> {
                fragment?.let {
                    val callback = ThemeSettingActivity.DEFAULT_VALUE
                    val activity = it.activity
                    val code = callback
                    if (activity != null) {
                        activity.startActivity(Intent(activity, ThemeSettingActivity::class.java))
                    }
                }
            }

            5 -> {
                // Opens only when resultLauncher is non-null. The URL is the WebNavigator
                // getUserId value followed by the font-size path; for example, a value of base
                // gives base/adjustFontSize?showHeader=false.
                fragment?.resultLauncher?.let {
                    ServiceRegistry.firstOf(WebNavigator::class.java).openWithLauncher(
                        it,
                        ServiceRegistry.firstOf(WebNavigator::class.java)
                            .getUserId() + "/adjustFontSize?showHeader=false",
                        bundleOf(
                            ("enableSwipeExit" to false),
                            ("hasPaddingTop" to false)
                        ),
                        true,
                        false
                    )
                }
            }

            6 -> {
                fragment?.let {
                    val activity = it.activity
                    if (activity != null) {
                        activity.startActivity(Intent(activity, MessageNotificationActivity::class.java))
                    }
                }
            }

            // Feedback opens the URL held by AccountInfoService, not a path built from getUserId.
            7 -> {
                fragment?.activity?.let {
                    ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                        it,
                        ServiceRegistry.firstOf(AccountInfoService::class.java).feedbackUrl,
                        "",
                        false,
                        bundleOf(
                            ("hasPaddingTop" to false),
                            ("isStatusBarLight" to true)
                        )
                    )
                }
            }

            // The version row acts only when the host activity is a BaseActivity; any other host
            // ignores the click.
            8 -> {
                (fragment?.activity as? BaseActivity)?.apply {
                    // Copies the common tracking params into a map and builds the control hit from
                    // it for page mine and event update_version_click. Each map entry is then also
                    // written onto the hit builder under its key before the hit is sent through
                    // the default UT tracker.
                    val stringObjectMap = buildMap {
                        putAll(TrackingEvent.buildCommonParams())
                    }
                    val controlHit =
                        TrackingHelper.buildControlHit(
                            stringObjectMap,
                            "mine",
                            "update_version_click"
                        )
                    for (entry in stringObjectMap.entries) {
                        android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, controlHit, entry.key)
                    }
                    UTAnalytics
                        .getInstance()
                        .getDefaultTracker()
                        .send(controlHit.build())
                    // After tracking, the version action itself goes to HomeConfigStore, with this
                    // activity and two null arguments.
                    ServiceRegistry.firstOf(HomeConfigStore::class.java)
                        .handleAction(this, null, null)
                }
            }

            9 -> {
                // Opens the getUserId prefix plus /infoCollectList, with the same bundle flags as
                // the feedback page.
                fragment?.activity?.let {
                    ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                        it,
                        "${ServiceRegistry.firstOf(WebNavigator::class.java).getUserId()}/infoCollectList",
                        "",
                        false,
                        bundleOf(
                            "hasPaddingTop" to false,
                            "isStatusBarLight" to true
                        )
                    )
                }
            }

            10 -> {
                // Opens a titled page, with the title taken from the personal_info_share string.
                // Light and dark status colours are passed in the bundle.
                fragment?.activity?.let {
                    ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                        it,
                        "${ServiceRegistry.firstOf(WebNavigator::class.java).getUserId()}/public/thirdPartySDK.html",
                        fragment.getString(cn.pelrodor.ai.common.util.R.string.personal_info_share),
                        true,
                        bundleOf(
                            "statusLightColor" to "#FFFFFF",
                            "statusDarkColor" to "#000000"
                        )
                    )
                }
            }

            // Starts AboutActivity only while the fragment is attached to an activity.
            11 -> {
                fragment?.let {
                    val activity = it.activity
                    val code = AboutActivity.DEFAULT_FLAGS3
                    if (activity != null) {
                        activity.startActivity(Intent(activity, AboutActivity::class.java))
                    }
                }
            }

            12 -> {
                // The logout tracking event is sent before the login check. It is therefore
                // recorded even when the user is already logged out and no dialog appears.
                fragment?.also {
                    val stringObjectMap = buildMap {
                        putAll(TrackingEvent.buildCommonParams())
                    }
                    val controlHit =
                        TrackingHelper.buildControlHit(
                            stringObjectMap,
                            "mine",
                            "logout_success_click"
                        )
                    for (entry in stringObjectMap.entries) {
                        android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, controlHit, entry.key)
                    }
                    UTAnalytics
                        .getInstance()
                        .getDefaultTracker()
                        .send(controlHit.build())
                    // return@also leaves only this branch, so without a logged-in account nothing
                    // is shown.
                    if (!AccountStateRegistry.isLoggedIn()) {
                        return@also
                    }
                    // The dialog is hosted by the fragment's child fragment manager. Its result
                    // goes to an ActionCallback built with the fragment and the number 8.
                    ConfirmDialog.Launcher.show(
                        it.childFragmentManager,
                        title = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.logout),
                        description = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.logout_dialog_description),
                        confirmTextBgId = cn.pelrodor.ai.common.util.R.drawable.bg_btn_ensure,
                        resultListener = { result -> ActionCallback(it, 8).invoke(result) }
                    )
                }
            }
        }
    }

    /**
     * Bit 1 from setFragment is taken here and discarded. Only bit 2 rewires the listeners,
     * because they look up the fragment on each click.
     */
    public override fun executeBindings() {
        var dirtyFlags: Long;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }

        // Uses plain setOnClickListener, unlike the debounced listener in the notification rows,
        // so repeated taps each reach onClick.
        if ((dirtyFlags and 2) != 0L) {
            // logoutButton is nullable, so the logout listener is skipped when that view is
            // absent.
            this.logoutButton?.setOnClickListener(this.logoutClick)
            this.backIcon.setOnClickListener(this.backClick)
            this.thirdPartySdkItem.setOnClickListener(this.thirdPartySdkClick)
            this.aboutItem.setOnClickListener(this.aboutClick)
            this.refreshButton.setOnClickListener(this.refreshClick)
            this.loginItem.setOnClickListener(this.loginClick)
            this.themeItem.setOnClickListener(this.themeClick)
            this.fontSizeItem.setOnClickListener(this.fontSizeClick)
            this.messageItem.setOnClickListener(this.messageClick)
            this.privacyItem.setOnClickListener(this.privacyClick)
            this.versionItem.setOnClickListener(this.versionClick)
            this.infoCollectItem.setOnClickListener(this.infoCollectClick)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0L
        }
    }

    /**
     * Writing 2 instead of OR-ing drops a pending bit 1, which changes nothing because
     * executeBindings never acts on that bit.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L
        }

        this.requestRebind()
    }

    public override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        return false
    }

    /**
     * Stores the fragment and schedules a pass; the listeners need no change because onClick reads
     * settingFragment.
     */
    override fun setFragment(fragment: SettingFragment?) {
        this.settingFragment = fragment
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
        }

        this.notifyPropertyChanged(4)
        this.requestRebind()
    }

    /**
     * Lists views found by id rather than by binding tag. Of these, slots 13, 16, 19, 20, 22, 23,
     * 24, 26 and 27 reach the parent constructor.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray =
            SparseIntArray().apply {
                put(R.id.tv_title, 13)
                put(R.id.settingContainer, 14)
                put(R.id.cl_avatar, 15)
                put(R.id.iv_avatar, 16)
                put(R.id.iv_arrow1, 17)
                put(R.id.cl_nick, 18)
                put(R.id.tv_desc_nick, 19)
                put(R.id.tv_nick, 20)
                put(R.id.iv_arrow2, 21)
                put(R.id.cl_activity, 22)
                put(R.id.tv_title_activity, 23)
                put(R.id.tv_desc_activity, 24)
                put(R.id.iv_arrow_activity, 25)
                put(R.id.v_activity, 26)
                put(R.id.tv_theme, 27)
                put(R.id.iv_arrow_theme, 28)
            }
    }
}
