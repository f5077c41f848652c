package cn.pelrodor.ai.rn.impl.apikey

import cn.pelrodor.ai.account.api.AccountApi

/**
 * The property form of [AccountApi.getUserId] that RNAuthModule reads ("" when nobody is logged in).
 */
val AccountApi.userId: String
    get() = getUserId()
