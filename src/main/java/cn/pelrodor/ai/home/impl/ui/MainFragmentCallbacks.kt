/*
 * Selects one of three actions on a MainFragment by kind. Kind 0 starts speech recognition, and
 * kind 1 reads the account config and, when its recommend entry is complete, posts a
 * RecommendCardHandler to the main thread. Any other kind shows the default notification title and
 * content.
 */
package cn.pelrodor.ai.home.impl.ui

import appconfig.AccountInfoService
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.NotificationHelper
import cn.pelrodor.ai.common.util.R

class MainFragmentCallbacks(private val fragment: MainFragment, private val kind: Int) : (Any?) -> Any? {

    /**
     * This form only fixes the kind to 2; the helper parameter is not stored.
     */
    constructor(notificationHelper: NotificationHelper, fragment: MainFragment) : this(fragment, 2)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val target = fragment
            target.asrManager.startRecognition(target.requireContext(), target)
            Unit
        }
        1 -> registerListener(p1 as AccountInfoService)
        else -> {
            NotificationHelper.showNotification(
                fragment,
                AppUtils.getStringFormatted(R.string.default_notification_title),
                AppUtils.getStringFormatted(R.string.default_notification_content)
            )
            Unit
        }
    }

    private fun registerListener(service: AccountInfoService) {
        val recommend = service.getConfig().recommend
        // The icon, title and url must all be non-empty, otherwise no recommend card is posted.
        if (recommend != null && !recommend.icon.isNullOrEmpty() && !recommend.title.isNullOrEmpty() && !recommend.url.isNullOrEmpty()) {
            val android = recommend.android
            val fragment = fragment
            MainThread.runOnMainThread(RecommendCardHandler(fragment, 0, recommend, android))
        }
    }
}
