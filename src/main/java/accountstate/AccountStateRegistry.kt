package accountstate

import app.event.LoginStatusChangedEvent
import app.flags.LoginStateStore
import app.login.AccountListener
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.account.impl.account.NotifyListenersAction
import cn.pelrodor.ai.account.login.AccountStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The signed-in state kept in AccountRepo, and the account listeners, which hear of every
 * LoginStatusChangedEvent as onLogin/onLogout.
 */
object AccountStateRegistry {
    val listeners: MutableList<AccountListener> = CopyOnWriteArrayList()

    val loginStateStore: LoginStateStore = object : LoginStateStore {
        override fun getToken(): String? = AccountRepo.localToken

        override fun getUserId(): String? = AccountRepo.uid

        override fun getUserName(): String? = AccountRepo.userProfile?.nickname
    }

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * A session token is stored.
     */
    @JvmStatic
    fun isLoggedIn(): Boolean = AccountRepo.localToken.isNotEmpty()

    /**
     * The signed-in user is a paying member (AccountApi.isMemberUser): the membership of the profile
     * last fetched from /api/login/userInfo (UserProfileBean.isMember()). Login gates use
     * AccountApi.hasLoginToken() instead.
     */
    @JvmStatic
    fun isMember(): Boolean = isLoggedIn() && AccountRepo.userProfile?.isMember() == true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(event: LoginStatusChangedEvent) {
        NotifyListenersAction(if (event.isLogin) AccountStateEvent.Login else AccountStateEvent.Logout).invoke()
    }
}
