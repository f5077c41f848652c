/*
 * Lazily inflates the list loading layout against the bound fragment's root view without attaching
 * it. The fragment must be set and its view created before first access.
 */
package cn.pelrodor.ai.common.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.pelrodor.ai.common.util.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshViewDelegate {
    var fragment: ListFragment? = null

    /**
     * Lazy caches its first result, so a read made before the fragment has a ViewGroup root keeps
     * null for good.
     */
    val refreshView: View? by lazy {
        val rootView = fragment?.view as? ViewGroup
        rootView?.let {
            LayoutInflater.from(rootView.context).inflate(
                R.layout.common_list_loading_layout,
                rootView,
                false
            )
        }
    }

    private val refreshLayout by lazy {
        fragment?.view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt)
    }
}
