/*
 * Builds a popup with a two-column grid of entries from MagicService, styled for the current
 * locale and dark mode. Tapping "hot" opens HotListActivity. Tapping "comment" navigates through
 * Navigator with the source "comment". Each tap is logged with its type before acting. Both
 * detached state and dismissal depend on whether the view still has a parent.
 */
package cn.pelrodor.ai.share.impl.ui.view

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import navigation.Navigator
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.view.PopupView
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.common.util.DarkModeHelper
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.StringUtils
import cn.pelrodor.ai.common.util.TextViewUtils
import cn.pelrodor.ai.logging.LoginLogEvent
import cn.pelrodor.ai.share.impl.ui.activity.HotListActivity
import adapters.MagicAdapter
import decorations.GridSpacingDecoration
import app.registry.ServiceRegistry
import settings.Settings
import magic.MagicService

class MagicView(activity: FragmentActivity) : ConstraintLayout(activity), PopupView {
    override fun onShow() {

    }

    override fun isDetached(): Boolean {
        // dismiss removes the view in a posted message, so this can still return false right after
        // dismiss until that message runs.
        return view.parent == null
    }

    /**
     * Posting lets dismiss be called from any thread. The cast makes a repeated dismiss do nothing
     * once the view has no parent.
     */
    override fun dismiss() {
        // detach from the parent on the main thread
        AppHandler.mainHandler.post { (view.parent as? ViewGroup)?.removeView(view) }
    }

    /**
     * magic view's [RecyclerView]
     */
    var recyclerView: RecyclerView? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override val uniqueTag: String
        get() = "MagicView"
    override val view: View
        get() = this

    init {
        inflate(context, R.layout.view_magic, this)
        findViewById<View>(R.id.root)?.setOnClickListener(RootClickListener())
        findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
        TextViewUtils.applyTo(
            StringUtils.format(Settings.get().locale),
            this
        )
        // The colour is chosen once at construction, so a dark-mode change while the popup is open
        // is not reflected.
        setBackgroundColor(
            if (DarkModeHelper.isDarkMode()) {
                Color.BLACK
            } else {
                Color.WHITE
            }
        )
        recyclerView = findViewById(R.id.rv)
        recyclerView?.let { recycler ->
            val adapter = MagicAdapter {
                // Any other key is ignored, so such an entry is neither logged nor acted on when
                // tapped.
                when (it) {
                    "hot" -> {
                        LoginLogEvent(
                            "magic_cover_click",
                            mapOf("type" to "0")
                        ).send("magic")
                        (recycler.context as? BaseActivity)?.let { context ->
                            context.startActivity(
                                Intent(
                                    context,
                                    HotListActivity::class.java
                                )
                            )
                        }
                    }

                    "comment" -> {
                        LoginLogEvent(
                            "magic_cover_click",
                            mapOf("type" to "1")
                        ).send("magic")
                        (recycler.context as? BaseActivity)?.let { context ->
                            ServiceRegistry.firstOf(Navigator::class.java)
                                .navigate("", "comment", context)
                        }
                    }

                    else -> {}
                }
            }
            val magicService = ServiceRegistry.firstOf(MagicService::class.java)
            // Items are read once, synchronously, at construction, so later changes in
            // MagicService do not reach this view.
            adapter.items.addAll(magicService.getMagics())
            adapter.notifyDataSetChanged()
            recycler.adapter = adapter
            recycler.layoutManager =
                GridLayoutManager(recycler.context, 2)
            recycler.addItemDecoration(GridSpacingDecoration())
        }
    }
}
