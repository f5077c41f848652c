/*
 * Shows a network-unavailable toast when an update response is null or not successful; a
 * successful response shows nothing.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess

fun showUpdateResult(data: ResponseData<Any>?) {
    // 显示更新结果
    if (data == null || !data.isSuccess()) {
        ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
    }
}
