/*
 * Keeps the UT analytics user account in step with login state. Logout clears all fields to empty
 * strings, and login sets the user id from AccountApi's login state store, or an empty string if
 * there is none.
 */
package startup

import cn.pelrodor.ai.account.api.AccountApi
import com.ut.mini.UTAnalytics
import app.login.AccountListener
import app.registry.ServiceRegistry

class UserAccountListener : AccountListener {
    override fun onLogout() {
        UTAnalytics.getInstance().updateUserAccount("", "", "")
    }

    override fun onLogin() {
        val userId = ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getUserId() ?: ""
        UTAnalytics.getInstance().updateUserAccount("", userId, "")
    }
}
