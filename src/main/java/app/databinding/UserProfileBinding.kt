/*
 * Binds the user profile screen's views to a fragment and its view model. It reads five LiveData
 * values from the view model, turns them into text, an image and visibility settings, and sends
 * fourteen click sources back to actions on the fragment. setViewModel, setFragment, invalidateAll
 * and onFieldChange only change bits in _dirtyFlags under a lock and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose mask matches.
 * Click handlers read mFragment when the click happens, so while it is null every click does
 * nothing.
 */
package app.databinding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import appconfig.AccountInfoService
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.appcompat.content.res.AppCompatResources
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import callback.ClickListener
import app.common.binding.ImageBindingAdapter
import accountstate.AccountStateRegistry
import tracking.TrackingHelper
import app.home.config.HomeConfigStore
import web.bridge.WebNavigator
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.profile.ui.AboutActivity
import cn.pelrodor.ai.account.impl.profile.ui.ProfileStateObserver
import cn.pelrodor.ai.account.impl.profile.ui.ProfileUiAction
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingActivity
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment
import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.ui.view.GradientTextView
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.applyWindowInsetsPadding
import cn.pelrodor.ai.debug.api.DebugApi
import cn.pelrodor.ai.logging.TrackingEvent
import com.google.android.material.appbar.AppBarLayout
import com.lihang.ShadowLayout
import com.ut.mini.UTAnalytics
import java.util.LinkedHashMap

/**
 * Implements ClickListener.Listener so the fourteen ClickListener fields can report clicks here.
 * The id passed to each ClickListener is the sourceId handled by onClick.
 */
class UserProfileBinding : UserProfileFragmentBinding, ClickListener.Listener {
    /**
     * Returns false for every variable id, so the view model and fragment can only be set through
     * setViewModel and setFragment.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * Each bit marks one pending input: 1 memberTier, 2 isLoggedIn, 4 profile, 8 nicknameLive, 16
     * showBadge, 32 view model, 64 fragment, 128 full refresh. It starts with all bits set, and
     * the constructor's invalidateAll call replaces that with 0x80.
     */
    var _dirtyFlags: Long = -0x1L

    /**
     * These views are found only through the mapBindings array and are kept so executeBindings can
     * set their listeners and visibility.
     */
    val mboundView10: ConstraintLayout
    val mboundView11: ConstraintLayout
    val mboundView12: ConstraintLayout
    val mboundView13: ConstraintLayout
    val mboundView14: ShadowLayout
    val mboundView15: TextView
    val mboundView5: ConstraintLayout
    val mboundView7: ConstraintLayout
    val mboundView8: ConstraintLayout
    val mboundView9: ConstraintLayout
    /**
     * One listener per clickable view. Each one is created once in the constructor and attached in
     * the 0x80 pass of executeBindings.
     */
    val callback1: ClickListener
    val callback9: ClickListener
    val callback5: ClickListener
    val callback4: ClickListener
    val callback12: ClickListener
    val callback10: ClickListener
    val callback6: ClickListener
    val callback13: ClickListener
    val callback11: ClickListener
    val callback7: ClickListener
    val callback14: ClickListener
    val callback2: ClickListener
    val callback8: ClickListener
    val callback3: ClickListener

    /**
     * mapBindings fills a 33-slot array, indices 0 to 32, from the root view. The ids in
     * sViewsWithIds take slots 22 to 32.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, null, sViewsWithIds))

    /**
     * Each array slot is cast to the view type the parent constructor expects, so a slot index
     * that doesn't match the layout would fail here with a ClassCastException.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : super(bindingComponent, root, bindings[1] as AppBarLayout, bindings[30] as FrameLayout, bindings[4] as TextView, bindings[0] as CoordinatorLayout, bindings[31] as ImageView, bindings[28] as ShadowLayout, bindings[22] as View, bindings[29] as TextView, bindings[2] as ConstraintLayout, bindings[3] as TextView, bindings[23] as GradientTextView, bindings[21] as ImageView, bindings[18] as LinearLayout, bindings[17] as LinearLayout, bindings[27] as View, bindings[6] as ConstraintLayout, bindings[16] as FrameLayout, bindings[25] as TextView, bindings[19] as RoundCornerImageView, bindings[32] as LinearLayout, bindings[20] as TextView) {
        // Clears the tags that mapBindings used to locate the bound views.
        this.appBar.tag = null
        this.nicknameText.tag = null
        this.coordinatorLayout.tag = null
        this.mboundView10 = bindings[10] as ConstraintLayout
        this.mboundView10.tag = null
        this.mboundView11 = bindings[11] as ConstraintLayout
        this.mboundView11.tag = null
        this.mboundView12 = bindings[12] as ConstraintLayout
        this.mboundView12.tag = null
        this.mboundView13 = bindings[13] as ConstraintLayout
        this.mboundView13.tag = null
        this.mboundView14 = bindings[14] as ShadowLayout
        this.mboundView14.tag = null
        this.mboundView15 = bindings[15] as TextView
        this.mboundView15.tag = null
        this.mboundView5 = bindings[5] as ConstraintLayout
        this.mboundView5.tag = null
        this.mboundView7 = bindings[7] as ConstraintLayout
        this.mboundView7.tag = null
        this.mboundView8 = bindings[8] as ConstraintLayout
        this.mboundView8.tag = null
        this.mboundView9 = bindings[9] as ConstraintLayout
        this.mboundView9.tag = null
        this.infoLayout.tag = null
        this.followText.tag = null
        this.genderIcon.tag = null
        this.tagsLayout.tag = null
        this.statsLayout.tag = null
        this.settingsLayout.tag = null
        this.contentContainer.tag = null
        this.headerImage.tag = null
        this.actionText.tag = null
        // Links this binding to the root view before any rebind is scheduled.
        setRootTag(root)
        // Each id given here is the sourceId that onClick switches on, so an id must stay in step
        // with its case there.
        this.callback1 = ClickListener(this, 1)
        this.callback9 = ClickListener(this, 9)
        this.callback5 = ClickListener(this, 5)
        this.callback4 = ClickListener(this, 4)
        this.callback12 = ClickListener(this, 12)
        this.callback10 = ClickListener(this, 10)
        this.callback6 = ClickListener(this, 6)
        this.callback13 = ClickListener(this, 13)
        this.callback11 = ClickListener(this, 11)
        this.callback7 = ClickListener(this, 7)
        this.callback14 = ClickListener(this, 14)
        this.callback2 = ClickListener(this, 2)
        this.callback8 = ClickListener(this, 8)
        this.callback3 = ClickListener(this, 3)
        // Must run last. It sets only 0x80, so the first executeBindings attaches all listeners,
        // applies insets padding and refreshes every LiveData-driven view.
        invalidateAll()
    }

    /**
     * Reads under the same lock that setters and LiveData callbacks use, so the result stays
     * consistent while another thread is adding bits.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this._dirtyFlags != 0L
        }
    }

    /**
     * Assigns 0x80 instead of OR-ing it in, because the 0x80 bit alone is inside every mask that
     * executeBindings tests.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this._dirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, 0 to 4, so
     * each slot maps to one dirty bit. Any other slot returns false and marks nothing.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeViewModelMemberTier(`object` as LiveData<*>?, fieldId)
            1 -> onChangeViewModelIsLoggedIn(`object` as LiveData<*>?, fieldId)
            2 -> onChangeViewModelProfile(`object` as LiveData<*>?, fieldId)
            3 -> onChangeViewModelNicknameLive(`object` as LiveData<*>?, fieldId)
            4 -> onChangeViewModelShowBadge(`object` as LiveData<*>?, fieldId)
            else -> false
        }
    }

    // fieldId 0 is BR._all
    private fun onChangeViewModelMemberTier(liveData: LiveData<*>?, fieldId: Int): Boolean {
        // Any fieldId other than 0 is ignored, so nothing is marked dirty and no rebind happens
        // for it.
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this._dirtyFlags = this._dirtyFlags or 1L
        }
        return true
    }

    private fun onChangeViewModelIsLoggedIn(liveData: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this._dirtyFlags = this._dirtyFlags or 2L
        }
        return true
    }

    private fun onChangeViewModelProfile(liveData: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this._dirtyFlags = this._dirtyFlags or 4L
        }
        return true
    }

    private fun onChangeViewModelNicknameLive(liveData: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this._dirtyFlags = this._dirtyFlags or 8L
        }
        return true
    }

    private fun onChangeViewModelShowBadge(liveData: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this._dirtyFlags = this._dirtyFlags or 16L
        }
        return true
    }

    /**
     * Sets bit 32, which lies inside every LiveData mask. The next executeBindings therefore
     * re-registers all five LiveData sources on the new view model, but it skips the one-time
     * listener pass.
     */
    override fun setViewModel(viewModel: UserProfileFragment.ViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            this._dirtyFlags = this._dirtyFlags or 32L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    /**
     * Sets bit 64. No branch in executeBindings tests that bit, since onClick reads mFragment
     * directly when a click happens.
     */
    override fun setFragment(fragment: UserProfileFragment?) {
        this.mFragment = fragment
        synchronized(this) {
            this._dirtyFlags = this._dirtyFlags or 64L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    /**
     * Takes and clears the flags in one locked step, so changes that arrive during the view
     * updates set fresh bits for the next pass. For example, if only nicknameLive changes, the
     * flags are 0x08 and only the 0xa8 branches run, which updates actionText alone.
     */
    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this._dirtyFlags
            this._dirtyFlags = 0L
        }
        val viewModel = this.mViewModel
        var badgeText: String? = null
        // These hold View visibility values, 0 for VISIBLE and 8 for GONE. They keep their
        // defaults whenever their branch is skipped, and the view update that uses them is skipped
        // under the same mask.
        var memberTierVisibility = 0
        var loggedOutVisibility = 0
        var loggedInVisibility = 0
        var avatarUrl: String? = null
        var nickname: String? = null
        // 0xbf covers bits 1 to 32 plus 128, so every case except a fragment-only change reaches
        // the LiveData reads below.
        if ((dirtyFlags and 0xbfL) != 0L) {
            // 0xa1 is 128, 32 and 1: a full refresh, a new view model, or a memberTier change.
            if ((dirtyFlags and 0xa1L) != 0L) {
                val memberTier = viewModel?.memberTier
                // Re-registers slot 0 on the current LiveData, so a later change calls back into
                // onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, memberTier)
                // safeUnbox turns a null view model, null LiveData or null value into false, so
                // followText is hidden in all of those cases.
                val isMember = ViewDataBinding.safeUnbox(memberTier?.value as Boolean?)
                dirtyFlags = dirtyFlags or if (isMember) 8192L else 4096L
                memberTierVisibility = if (isMember) 0 else 8
            }
            if ((dirtyFlags and 0xa2L) != 0L) {
                val isLoggedIn = viewModel?.isLoggedIn
                updateLiveDataRegistration(1, isLoggedIn)
                val loggedIn = ViewDataBinding.safeUnbox(isLoggedIn?.value as Boolean?)
                // Logged in gives loggedInVisibility 0 and loggedOutVisibility 8. Logged out,
                // including null, gives the reverse.
                dirtyFlags = dirtyFlags or if (loggedIn) 2560L else 1280L
                loggedOutVisibility = if (loggedIn) 8 else 0
                loggedInVisibility = if (loggedIn) 0 else 8
            }
            if ((dirtyFlags and 0xa4L) != 0L) {
                val profile = viewModel?.profile
                updateLiveDataRegistration(2, profile)
                // A missing profile leaves avatarUrl null, and loadImage is then called with null
                // plus the placeholder drawable.
                val bean = profile?.value as UserProfileBean?
                avatarUrl = bean?.avatarUrl
            }
            if ((dirtyFlags and 0xa8L) != 0L) {
                val nicknameLive = viewModel?.nicknameLive
                updateLiveDataRegistration(3, nicknameLive)
                nickname = nicknameLive?.value as String?
            }
            if ((dirtyFlags and 0xb0L) != 0L) {
                val showBadge = viewModel?.showBadge
                updateLiveDataRegistration(4, showBadge)
                badgeText = showBadge?.value as String?
            }
        }
        // Runs only after invalidateAll: click listeners and insets padding are attached once
        // instead of on every data change.
        if ((dirtyFlags and 0x80L) != 0L) {
            appBar.applyWindowInsetsPadding()
            nicknameText.setOnClickListener(callback1)
            mboundView10.setOnClickListener(callback7)
            mboundView11.setOnClickListener(callback8)
            mboundView12.setOnClickListener(callback9)
            mboundView13.setOnClickListener(callback10)
            mboundView15.setOnClickListener(callback11)
            mboundView5.setOnClickListener(callback2)
            mboundView7.setOnClickListener(callback4)
            mboundView8.setOnClickListener(callback5)
            mboundView9.setOnClickListener(callback6)
            genderIcon.setOnClickListener(callback14)
            tagsLayout.setOnClickListener(callback13)
            statsLayout.setOnClickListener(callback12)
            settingsLayout.setOnClickListener(callback3)
            contentContainer.applyWindowInsetsPadding()
        }
        // mboundView14, infoLayout and tagsLayout show when logged in, while statsLayout shows
        // only when logged out.
        if ((dirtyFlags and 0xa2L) != 0L) {
            mboundView14.visibility = loggedInVisibility
            infoLayout.visibility = loggedInVisibility
            tagsLayout.visibility = loggedInVisibility
            statsLayout.visibility = loggedOutVisibility
        }
        // The text and the visibility of followText come from different inputs, showBadge and
        // memberTier, so each one updates under its own mask.
        if ((dirtyFlags and 0xb0L) != 0L) {
            TextViewBindingAdapter.setText(followText, badgeText)
        }
        if ((dirtyFlags and 0xa1L) != 0L) {
            followText.visibility = memberTierVisibility
        }
        if ((dirtyFlags and 0xa4L) != 0L) {
            val view = headerImage
            // Passes the avatar URL with the common app logo drawable and the number 0 to
            // loadImage.
            ImageBindingAdapter.loadImage(view, avatarUrl,
                    AppCompatResources.getDrawable(view.context, cn.pelrodor.ai.common.util.R.drawable.common_notification_app_logo_ic), 0)
        }
        if ((dirtyFlags and 0xa8L) != 0L) {
            TextViewBindingAdapter.setText(actionText, nickname)
        }
    }

    /**
     * sourceId is the id given to the ClickListener that fired. Ids outside 1 to 14 fall through
     * to an empty branch.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            // Clicking nicknameText initialises AccountApi with the fragment's context.
            // runCatching discards any exception, including the one requireContext throws when the
            // fragment is detached.
            1 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    runCatching {
                        val accountApi = ServiceRegistry.firstOf(AccountApi::class.java)
                        val context = fragment.requireContext()
                        accountApi.init(context)
                    }
                }
            }
            // mboundView5 runs its ActionCallback only through the fragment's doAfterLogin.
            2 -> {
                val fragment = this.mFragment
                fragment?.doAfterLogin({ ActionCallback(fragment, 9).invoke(it) })
            }
            // settingsLayout opens ThemeSettingActivity, but only while the fragment has an
            // activity.
            3 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    val activity = fragment.activity
                    activity?.startActivity(Intent(activity, ThemeSettingActivity::class.java))
                }
            }
            // mboundView7 opens the adjustFontSize web page through the fragment's
            // fontSizeLauncher. It does nothing if that launcher is null.
            4 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    val launcher = fragment.fontSizeLauncher
                    if (launcher != null) {
                        val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                        // The URL is built from the navigator's getBaseUrl() and a fixed path.
                        val url = android.support.v4.media.StringMapHelpers.concatTwo(ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl(),
                                "/adjustFontSize?showHeader=false")
                        webNavigator.openWithLauncher(launcher, url,
                                bundleOf("enableSwipeExit" to false, "hasPaddingTop" to false), true, false)
                    }
                }
            }
            // mboundView8 opens the feedbackUrl from AccountInfoService with an empty title.
            5 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                        val url = ServiceRegistry.firstOf(AccountInfoService::class.java).feedbackUrl
                        webNavigator.openWebPage(activity, url, "", false,
                                bundleOf("hasPaddingTop" to false, "isStatusBarLight" to true))
                    }
                }
            }
            // mboundView9 acts only when the fragment's activity is a BaseActivity. It sends the
            // update_version_click event before calling HomeConfigStore.handleAction.
            6 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    val baseActivity = fragment.activity as? BaseActivity
                    if (baseActivity != null) {
                        // The common tracking params are copied into a new map, used to build the
                        // hit, and then each entry is also applied to the builder before sending.
                        val params = LinkedHashMap<String, String>().apply { putAll(TrackingEvent.buildCommonParams()) }
                        val builder = TrackingHelper.buildControlHit(params, "mine", "update_version_click")
                        for (entry in params.entries) {
                            android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                        }
                        UTAnalytics.getInstance().defaultTracker.send(builder.build())
                        ServiceRegistry.firstOf(HomeConfigStore::class.java).handleAction(baseActivity, null, null)
                    }
                }
            }
            // mboundView10 opens the infoCollectList web page with an empty title.
            7 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                        val url = android.support.v4.media.StringMapHelpers.concatTwo(ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl(),
                                "/infoCollectList")
                        webNavigator.openWebPage(activity, url, "", false,
                                bundleOf("hasPaddingTop" to false, "isStatusBarLight" to true))
                    }
                }
            }
            // mboundView11 opens the thirdPartySDK page titled with the personal_info_share string
            // and passes status bar colours in the extras.
            8 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                        val url = android.support.v4.media.StringMapHelpers.concatTwo(ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl(),
                                "/public/thirdPartySDK.html")
                        val title = fragment.getString(cn.pelrodor.ai.common.util.R.string.personal_info_share)
                        webNavigator.openWebPage(activity, url, title, true,
                                bundleOf("statusLightColor" to "#FFFFFF", "statusDarkColor" to "#000000"))
                    }
                }
            }
            // mboundView12 opens AboutActivity.
            9 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    val activity = fragment.activity
                    activity?.startActivity(Intent(activity, AboutActivity::class.java))
                }
            }
            // mboundView13 opens the debug panel from DebugApi on the fragment's activity.
            10 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        ServiceRegistry.firstOf(DebugApi::class.java).showDebugPanel(activity)
                    }
                }
            }
            // mboundView15 always sends the logout_success_click event. The confirm dialog is
            // shown only if AccountStateRegistry reports a logged-in user, and its result goes to
            // ProfileUiAction.
            11 -> {
                val fragment = this.mFragment
                if (fragment != null) {
                    val params = LinkedHashMap<String, String>().apply { putAll(TrackingEvent.buildCommonParams()) }
                    val builder = TrackingHelper.buildControlHit(params, "mine", "logout_success_click")
                    for (entry in params.entries) {
                        android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                    }
                    UTAnalytics.getInstance().defaultTracker.send(builder.build())
                    if (AccountStateRegistry.isLoggedIn()) {
                        val childFragmentManager = fragment.childFragmentManager
                        ConfirmDialog.Launcher.show(childFragmentManager,
                                AppUtils.getString(cn.pelrodor.ai.common.util.R.string.logout),
                                AppUtils.getString(cn.pelrodor.ai.common.util.R.string.logout_dialog_description),
                                confirmTextBgId = cn.pelrodor.ai.common.util.R.drawable.bg_btn_ensure,
                                resultListener = ProfileUiAction(fragment, 2))
                    }
                }
            }
            // statsLayout, tagsLayout and genderIcon each wrap their handler in doAfterLogin.
            // tagsLayout and genderIcon use CallbackDispatcher classes from two different
            // packages.
            12 -> {
                val fragment = this.mFragment
                fragment?.doAfterLogin({ ProfileStateObserver(fragment, 1).invoke(it) })
            }
            13 -> {
                val fragment = this.mFragment
                fragment?.doAfterLogin({ CallbackDispatcher(fragment, 4).invoke(it) })
            }
            14 -> {
                val fragment = this.mFragment
                fragment?.doAfterLogin({ cn.pelrodor.ai.account.impl.login.CallbackDispatcher(fragment, 4).invoke(it) })
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Maps layout view ids to their slots in the mapBindings array for views found by id
         * instead of by binding tag.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            // Slots 24 and 26 are filled by mapBindings but are not passed to the parent
            // constructor or stored in any field here.
            sViewsWithIds.put(R.id.headerScrollSpacer, 22)
            sViewsWithIds.put(R.id.memberTierNameTv, 23)
            sViewsWithIds.put(R.id.scrollView, 24)
            sViewsWithIds.put(R.id.tv_theme_profile, 25)
            sViewsWithIds.put(R.id.iv_arrow_theme_profile, 26)
            sViewsWithIds.put(R.id.theme_setting_divider, 27)
            sViewsWithIds.put(R.id.debugEntryCard, 28)
            sViewsWithIds.put(R.id.loginNowTv, 29)
            sViewsWithIds.put(R.id.avatarContainer, 30)
            sViewsWithIds.put(R.id.crownBadgeIv, 31)
            sViewsWithIds.put(R.id.userNameGroup, 32)
        }
    }
}
