package auth

import android.app.Activity
import android.view.View
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginUi
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * Configures the number-auth SDK's auth page for [activity] through [helper].
 */
abstract class AuthPageHandler {
    var activity: Activity? = null

    var helper: PhoneNumberAuthHelper? = null

    abstract fun configureAuthPage()

    /**
     * Once the privacy box in [container] is ticked on the user's behalf, presses the one-key
     * login button so the login goes on.
     */
    open fun directAuthBoxState(container: View?) {
        val checkBox = OneKeyLoginUi.findCheckBox(container)
        if (checkBox == null || checkBox.isChecked) {
            OneKeyLoginUi.findOneKeyTextView(container)?.performClick()
        }
    }
}
