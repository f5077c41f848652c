package accountstate

import cn.pelrodor.ai.account.api.AccountApi

/**
 * The login check: a session token is stored in the LoginStateStore. (isMemberUser() is paid
 * membership; callers that only need a signed-in user use this.)
 */
fun AccountApi.hasLoginToken(): Boolean = !getLoginStateStore().getToken().isNullOrEmpty()
