/*
 * Shows a title bar whose tap opens a card listing modes from the shared MagicConfig, and saves
 * the mode the user picks through ModeHelper. Construction fills the list, restores the saved
 * choice or falls back to a default mode, and starts collapsed. Every open or close goes through
 * updateLayout, which reads the expanded flag. Opening also refreshes the list from MagicConfig
 * and then loads a cached list in loadData. Picks, fallbacks and cache updates all report the
 * chosen mode through itemChangedListener and set the title text.
 */
package cn.pelrodor.ai.home.impl.ui.view

import adapters.ModeAdapter
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cache.CacheStore
import cn.pelrodor.ai.common.util.FeatureFlagHelper
import cn.pelrodor.ai.common.util.MmkvHolder
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.hide
import cn.pelrodor.ai.common.util.onClick
import cn.pelrodor.ai.common.util.runDelayed
import cn.pelrodor.ai.common.util.scrollToTop
import cn.pelrodor.ai.common.util.show
import cn.pelrodor.ai.common.util.toastResource
import cn.pelrodor.ai.config.api.mode.ModeHelper
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.logging.TrackingEvent
import config.MagicConfig
import decoration.ModeItemDecoration
import dispatcher.CoroutineDispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.registry.ServiceRegistry

/**
 * The constructor's itemChangedListener fills the field of the same name, and
 * setOnItemChangedListener can replace it later.
 */
class TitleFloatingView constructor(
    activity: FragmentActivity,
    itemChangedListener: (Mode?) -> Unit
) : ConstraintLayout(activity) {

    /**
     * These views are looked up once in init and stay null if the layout lacks the id, so later
     * code reaches them through safe calls.
     */
    private var cardView: CardView? = null
    private var rootLayout: View? = null
    private var bgView: View? = null
    private var titleIcon: ImageView? = null
    private var titleText: TextView? = null
    private var recyclerView: RecyclerView? = null

    private var adapter: ModeAdapter? = null
    // 为 true 时模式列表弹框处于收起状态
    private var expanded = true
    /**
     * Runs only from hideKeyboard, and only when transit is true and the MmkvHolder flag is set.
     */
    private var hideKeyboardListener: (() -> Unit)? = null
    /**
     * Receives the chosen mode after a tap, after the startup fallback and after a cache refresh
     * in loadData.
     */
    private var itemChangedListener: ((Mode) -> Unit)? = null

    init {
        this.itemChangedListener = itemChangedListener
        // The layout must be inflated into this view before any of the findViewById calls below
        // can find anything.
        View.inflate(context, R.layout.view_title_floating, this)
        cardView = findViewById(R.id.cv)
        bgView = findViewById<View?>(R.id.v_bg)
        // Tapping the dimmed background closes the popup without calling hideKeyboardListener.
        bgView?.onClick {
            hideKeyboard(false)
        }
        findViewById<View>(R.id.tv_title)?.onClick {
            onTitleClicked()
        }
        rootLayout = findViewById(R.id.cl_root)
        titleIcon = findViewById<ImageView?>(R.id.iv_title)?.apply {
            onClick {
                onTitleClicked()
            }
        }
        titleText = findViewById(R.id.tv_title)
        findViewById<RecyclerView>(R.id.rv)?.apply {
            // On a tap, every row is cleared and only the tapped mode is marked chosen, so a
            // single row shows as selected.
            val modeAdapter = ModeAdapter { adapter, data ->
                adapter.modes?.forEach { mode -> mode.chosen = false }
                data.chosen = true
                this@TitleFloatingView.itemChangedListener?.invoke(data)
                // The title comes from the ModeHelper lookup by appCode, not from the tapped
                // item's own display text.
                titleText?.text = ModeHelper.findMode(data.appCode).display

                TrackingEvent("choose_mode_click", linkedMapOf(
                    "mode" to (titleText?.text?.toString() ?: ""),
                )).send("home")

                adapter.notifyDataSetChanged()
                // The popup closes 100 ms after the list is redrawn, so the new selection can show
                // briefly first.
                postDelayed({
                    hideKeyboard(false)
                }, 100)
            }
            val modes = ServiceRegistry.firstOf(MagicConfig::class.java).modes
            // The first mode is the fallback, but any mode with defaultCode overrides it, and the
            // last such mode wins.
            var defaultMode = modes.firstOrNull()
            var chosen = false
            for (md in modes) {
                if (md.defaultCode) {
                    defaultMode = md
                }
                // A match on a sub-mode's appCode also marks its parent row. For example, if the
                // saved code equals a sub-mode code, the parent row is chosen and its display
                // becomes the title.
                if (md.appCode == ModeHelper.getModeCodeChoice2() ||
                    md.subMode?.appCode == ModeHelper.getModeCodeChoice2()) {
                    chosen = true
                    md.chosen = true
                    titleText?.text = md.display
                }
            }
            modeAdapter.modes.addAll(modes)
            // If no mode matches the saved code, the default is saved and reported. If the config
            // has no modes, nothing is saved.
            if (!chosen) {
                val mode = defaultMode
                if (mode != null) {
                    ModeHelper.setModeCodeChoice(mode.appCode)
                    // markChosen checks every row against the code saved just above, so the
                    // default row becomes the chosen one.
                    modeAdapter.modes.markChosen()
                    this@TitleFloatingView.itemChangedListener?.invoke(mode)
                    titleText?.text = mode.display
                }
            }
            modeAdapter.notifyDataSetChanged()
            this@TitleFloatingView.adapter = modeAdapter
            recyclerView = this
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ModeItemDecoration())
            adapter = this@TitleFloatingView.adapter
        }

        // The view always starts collapsed, with the card hidden and the root height set to wrap
        // content.
        expanded = true
        updateLayout()
    }

    /**
     * Flips expanded and redraws. The tracking event is sent only when the popup opens.
     */
    private fun onTitleClicked() {
        expanded = !expanded

        if (!expanded) {
            val title = titleText?.text?.toString() ?: ""
            TrackingEvent("query_mode_click", linkedMapOf("mode" to title)).send("home")
        }

        updateLayout()
    }


    /**
     * Applies the state in expanded. Collapsing hides the card and background and shrinks the
     * root. Opening shows them, fills the root, reloads the list and starts loadData.
     */
    private fun updateLayout() {
        val params: ViewGroup.LayoutParams?
        if (expanded) {
            cardView?.apply {
                cardElevation = 0f
                // Elevation drops at once, but the card hides only after runDelayed.
                runDelayed {
                    this@apply.hide()
                }
            }
            titleIcon?.setColorFilter(
                Color.parseColor(if (FeatureFlagHelper.isDarkMode()) "#FFFFFF" else "#19213D")
            )
            bgView?.apply {
                hide()
            }
            titleIcon?.rotation = 0f
            // The height is set on the root's existing params object. The object is not assigned
            // back to the view.
            params = rootLayout?.layoutParams
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            bgView?.apply {
                show()
            }
            cardView?.apply {
                alpha = 1.0f
                cardElevation = 4f
                show()
            }
            titleIcon?.rotation = 180f
            params = rootLayout?.layoutParams
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT

            // The list is refilled from MagicConfig, with chosen flags worked out again from the
            // saved code, before the cached list arrives.
            val modes = ServiceRegistry.firstOf(MagicConfig::class.java).modes
            if (modes.isNullOrEmpty().not()) {
                modes?.markChosen()
                adapter?.apply {
                    this.modes?.clear()
                    this.modes.addAll(modes)
                    notifyDataSetChanged()
                }
            }
            (context as? LifecycleOwner)?.lifecycleScope?.launch(CoroutineDispatchers.main) {
                // loadData starts only when the context is a LifecycleOwner, and runs in that
                // lifecycle's scope on the main dispatcher.
                loadData()
            }
        }
    }

    /**
     * Reads the cached "mode" entry and returns early if any level is null or the list is empty.
     * The cached list then replaces the modes in MagicConfig.
     */
    private suspend fun loadData() {
        val data = CacheStore.get("mode") ?: return
        val conf = data.data ?: return
        val modes = conf.mode ?: return
        if (modes.isNullOrEmpty()) return
        modes.markChosen()
        withContext(CoroutineDispatchers.mainImmediate) {
            // 切回主线程时弹框可能已经收起，此时不刷新列表
            if (!expanded) {
                val oldModes = ServiceRegistry.firstOf(MagicConfig::class.java).modes
                var changed = false
                // The list counts as changed if the old list is empty or the sizes differ. For
                // example, old [A, B] against new [A, B, C] is changed.
                if (oldModes.isNullOrEmpty()) changed = true
                else {
                    if (oldModes.size != modes.size) changed = true
                    else {
                        for (i in oldModes.indices) {
                            val oldSubMode = oldModes[i]?.subMode
                            val newSubMode = modes[i]?.subMode
                            // Rows are compared by position on title, display, whether a sub-mode
                            // exists and the sub-mode's appCode. The top-level appCode is not
                            // compared.
                            if (oldModes[i]?.title != modes[i].title
                                || oldModes[i]?.display != modes[i].display
                                ||(oldSubMode == null && newSubMode != null)
                                || (oldSubMode !=null && newSubMode == null)
                                || oldSubMode?.appCode != newSubMode?.appCode
                            ) {
                                changed = true
                                break
                            }
                        }
                    }
                }
                if (changed) {
                    recyclerView?.apply {
                        // The adapter list is replaced, and the selection checked again, only
                        // after runDelayed.
                        runDelayed {
                            this@TitleFloatingView.adapter?.modes?.clear()
                            this@TitleFloatingView.adapter?.modes?.addAll(modes)
                            this@TitleFloatingView.adapter?.notifyDataSetChanged()
                            recyclerView?.scrollToTop()

                            // 取默认模式（没有标记默认时取第一个），并检查本地保存的模式是否还在列表中
                            var defaultMode: Mode = modes.firstOrNull() ?: return@runDelayed
                            // Starts as true and becomes false if any new mode, or its sub-mode,
                            // still has the saved code.
                            var localModeIsRemove = true
                            modes.forEach {
                                if (it.defaultCode) {
                                    defaultMode = it
                                }
                            }
                            modes.forEach {
                                if (it.appCode == ModeHelper.getModeCodeChoice2() || it.subMode?.appCode == ModeHelper.getModeCodeChoice2()) {
                                   localModeIsRemove = false
                                }
                            }
                            // If the saved mode is gone, the default from this new list is saved,
                            // marked chosen and reported, and the user gets a toast.
                            if (localModeIsRemove) {
                                // 说明本地存的模式已经被删了
                                defaultMode.let { dm ->
                                    ModeHelper.setModeCodeChoice(dm.appCode)
                                    this@TitleFloatingView.adapter?.modes?.markChosen()
                                    this@TitleFloatingView.adapter?.notifyDataSetChanged()
                                    itemChangedListener?.invoke(dm)
                                    titleText?.text = dm.display
                                    // 并弹出toast提示用户
                                    toastResource(R.string.appcode_need_update)
                                }
                            } else {
                                // 本地模式没删，更新模式列表之后，再把当前显示的模式更新一下，有可能模式名称改了
                                itemChangedListener?.invoke(ModeHelper.getDefaultMode())
                                titleText?.text = ModeHelper.getDefaultMode().display
                            }
                        }
                    }
                }
            }
            // This write happens even when the popup has closed. The comparison above ran before
            // it, so it still checked the old list against the new one.
            ServiceRegistry.firstOf(MagicConfig::class.java).modes = modes
        }
    }

    fun setOnHideKeyboardListener(listener: (() -> Unit)?) {
        hideKeyboardListener = listener
    }

    fun setOnItemChangedListener(listener: ((Mode) -> Unit)?) {
        itemChangedListener = listener
    }

    /**
     * Closes the popup if it is open. It calls hideKeyboardListener only when transit is true and
     * the MmkvHolder flag is set.
     */
    fun hideKeyboard(transit: Boolean) {
        if (!expanded) {
            expanded = true
            updateLayout()
        }
        if (transit && MmkvHolder.isJsCallbackNeedSystemUiVisibleForeground) {
            hideKeyboardListener?.invoke()
        }

    }

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * Sets chosen on every mode whose appCode or sub-mode appCode equals the saved code and
         * clears it on the rest. A null list is left alone.
         */
        fun List<Mode>?.markChosen() {
            this?.forEach { mode ->
                val chosen = ModeHelper.getModeCodeChoice2() == mode.appCode
                        || ModeHelper.getModeCodeChoice2() == mode.subMode?.appCode
                mode.chosen = chosen
            }
        }
    }

}
