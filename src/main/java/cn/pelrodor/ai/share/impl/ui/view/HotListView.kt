/*
 * Inflates a RecyclerView of hot queries and reports taps through the listener passed to
 * setItemClickListener, logging each tap first. Items come from HotListViewModel. If that load
 * fails, the hot list from the ConfigService config is shown instead. Loading starts only when the
 * RecyclerView's context is a BaseActivity, which also shows the loading indicator.
 */
package cn.pelrodor.ai.share.impl.ui.view

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listview.ClickableListView
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.logging.LoginLogEvent
import cn.pelrodor.ai.share.impl.viewmodel.HotListViewModel
import adapters.HotListAdapter
import app.registry.ServiceRegistry
import configuration.ConfigService
import lifecycle.lifecycleScope
import resources.ResUtils

class HotListView(context: Context) : ConstraintLayout(context), ClickableListView {

    var onItemClickListener: ((String) -> Unit)? = null

    override fun setItemClickListener(listener: ((String) -> Unit)?) {
        onItemClickListener = listener
    }

    override val view: View
        get() = this

    /**
     * hot list view model class
     */
    val viewModel = HotListViewModel()
    /**
     * list view's [RecyclerView]
     */
    var recyclerView: RecyclerView? = null

    init {
        inflate(context, R.layout.layout_hot_list, this)
        recyclerView = findViewById(R.id.rl_hot)
        recyclerView?.let { recycler ->
            val adapter = HotListAdapter {
                LoginLogEvent("magic_hot_click", mapOf("query" to it)).send("magic")
                // The listener is read at click time, so a listener set after construction still
                // receives taps.
                onItemClickListener?.invoke(it)
            }
            (recycler.context as? BaseActivity)?.let { activity ->
                activity.setLoading(true)
                // Both outcomes hide the loading indicator. A null result, or a failure with no
                // hot list in the config, leaves the list empty. Items are appended, not replaced.
                viewModel.load(
                    activity.lifecycleScope,
                    onResult = {
                        activity.hideLoading()
                        it?.let {
                            adapter.items.addAll(it)
                            adapter.notifyDataSetChanged()
                        }
                    },
                    onFailure = {
                        activity.hideLoading()
                        ServiceRegistry.firstOf(ConfigService::class.java).getConfig()?.hotList?.let {
                            adapter.items.addAll(it)
                            adapter.notifyDataSetChanged()
                        }
                    }
                )
            }
            // The adapter is attached after the load starts. The callbacks fill this same adapter
            // instance and refresh it with notifyDataSetChanged.
            recycler.adapter = adapter
            recycler.layoutManager =
                LinearLayoutManager(recycler.context)
            recycler.addItemDecoration(
                DividerItemDecoration(
                    recycler.context,
                    DividerItemDecoration.VERTICAL
                ).apply {
                    // If the divider drawable can't be loaded, the decoration keeps its default
                    // divider.
                    ResUtils.DrawableLoader.getDrawable(recycler.context, R.drawable.divider_line)?.let {
                        setDrawable(it)
                    }
                })
        }
    }
}
