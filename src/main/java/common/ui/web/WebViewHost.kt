package common.ui.web

import android.os.Bundle
import android.webkit.WebView

/**
 * WebView 容器接口
 */
interface WebViewHost {
    /** 获取 WebView 实例 */
    fun getWebView(): WebView?

    /** 收到页面返回结果 */
    fun onResult(requestCode: Int, result: Bundle?)

    /** 设置刷新状态 */
    fun setRefreshing(refreshing: Boolean)
}
