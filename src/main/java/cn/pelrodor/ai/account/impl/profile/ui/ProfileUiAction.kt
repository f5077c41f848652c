/*
 * A single function object whose kind picks one of three actions on owner, with v as the argument.
 * Kind 0 fills a CreationBenefitsActivity adapter from a CreationQuotaInfo. Kind 1 opens the
 * account settings web page from a SettingFragment's context. Any other kind logs the user out
 * when v is false.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import androidx.core.os.bundleOf
import app.event.LoginStatusChangedEvent
import app.registry.ServiceRegistry
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.account.impl.profile.model.CreationQuotaInfo
import cn.pelrodor.ai.common.util.ActivityStack
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import ui.main.PodcastPlayerListener
import web.bridge.WebNavigator

class ProfileUiAction(val owner: Any, val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(v: Any?) {
        when (kind) {
            0 -> {
                // A null quotaDetailList clears the list instead of keeping old rows; the whole
                // list is redrawn with notifyDataSetChanged.
                val creationInfo = v as CreationQuotaInfo
                (owner as CreationBenefitsActivity).adapter.apply {
                    quotaList = creationInfo.quotaDetailList ?: emptyList()
                    notifyDataSetChanged()
                }
            }
            1 -> {
                val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                owner as SettingFragment
                // A fragment without a context opens nothing. The URL is the user id from
                // WebNavigator followed by /accountSettings, e.g. a user id of 42 gives
                // 42/accountSettings.
                val context = owner.context ?: return
                webNavigator.openWebPage(
                    context,
                    ServiceRegistry.firstOf(WebNavigator::class.java).getUserId() + "/accountSettings",
                    "",
                    false,
                    bundleOf("statusLightColor" to "#F6FCFF", "statusDarkColor" to "#181822")
                )
            }
            else -> {
                // v must be a Boolean here, and true means nothing happens. Logout order: clear
                // saved login data and the cached profile, post LoginStatusChangedEvent(false),
                // send the iFlowLogout JS event, then attach the podcast player to the top
                // activity.
                if (v as Boolean) return
                owner as UserProfileFragment
                ServiceRegistry.firstOf(AccountApi::class.java).saveLoginData(null)
                AccountRepo.userProfile = null
                EventBus.getDefault().post(LoginStatusChangedEvent(false))
                ServiceRegistry.firstOf(WebNavigator::class.java)
                    .sendJsEvent("iFlowLogout", JsonObject(), { _ -> }, false)
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                    .attachContext(ActivityStack.getTopActivity())
            }
        }
    }
}
