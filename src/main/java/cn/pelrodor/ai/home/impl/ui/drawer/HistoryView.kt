/*
 * Hosts the drawer's chat-history list and its multi-select mode. Rows are HistoryItem entries
 * mixed with TimeItem headers in the view model's adapter, and checkStatus is 1 after a reset, 2
 * for unchecked and 3 for checked while selecting. Popup actions and bottom-bar clicks go through
 * onClick, which sends a UT control hit and then either changes the selection or opens
 * EnsureDeleteDialog. The actual delete runs in onRealDelete when a RealDeleteEvent arrives on the
 * main thread; it removes rows by their stored adapter positions and then calls removeTagItems to
 * drop headers left without rows. The selection lives in checkedSessionIds as
 * SessionInfo(position, sessionId) entries and is reposted after each change.
 */
package cn.pelrodor.ai.home.impl.ui.drawer

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import web.bridge.WebNavigator
import chat.ChatHintEvent
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.dialog.BonusNoticeDialog
import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog
import cn.pelrodor.ai.common.ui.view.MyDrawerLayout
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.R as CommonR
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.getStringFormatted
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.showWithFade
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.home.impl.viewmodel.MainDisplayViewModel
import cn.pelrodor.ai.home.impl.viewmodel.InputDialogBinder
import cn.pelrodor.ai.home.impl.viewmodel.LazyLifecycleOwner
import cn.pelrodor.ai.logging.TrackingEvent
import app.core.AppHolder
import app.home.drawer.EnsureDeleteDialog
import app.home.drawer.HistoryScrollListener
import app.home.drawer.SessionInfo
import app.event.ChatStatusEvent
import app.event.ClearChatEvent
import app.event.EmptyTimeTagEvent
import app.event.MyContentRefreshEvent
import app.event.RealDeleteEvent
import app.web.bridge.JsCallResult
import ui.main.MainPageHost
import app.ui.misc.HistoryAdapter
import app.ui.misc.TimeItemAdapter
import app.home.mode.ModeManager
import app.registry.ServiceRegistry
import session.SessionEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.CopyOnWriteArrayList

class HistoryView @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), View.OnClickListener {

    /**
     * Read in openHistoryChat as a MainPageHost to reach the current page's web view.
     */
    var homeFragment: HomeContainerFragment? = null
    /**
     * openHistoryChat does nothing past posting its SessionEvent while this is null.
     */
    var drawerLayout: MyDrawerLayout? = null
    /**
     * Replaced by toggleDrawerLifecycle, which also points the view model's coroutine scope at the
     * new owner.
     */
    var drawerLifecycleOwner: LifecycleOwner? = null

    /**
     * Created once by showSearchHistory and reused on later calls.
     */
    var searchHistoryView: SearchHistoryView? = null
    /**
     * Each view builds its own view model; its adapter's items are the rows every method here
     * reads and edits.
     */
    val historyViewModel: MainDisplayViewModel = MainDisplayViewModel()

    /**
     * True only while multi-select is on; onItemClick uses it to choose between toggling a row and
     * opening its chat.
     */
    var checkVisible = false
    /**
     * Row the popup acted on; the delete, multi and rename actions and the single delete in
     * onRealDelete read its sessionId or title.
     */
    var chosenItem: HistoryAdapter.HistoryItem? = null
    /**
     * Used as the SessionInfo position of the first checked row when multi-select starts.
     */
    var chosenPosition = 0

    /**
     * Every popup action dismisses this and sets it to null before doing its work.
     */
    var popupWindow: PopupWindow? = null
    var canShowPopupWindow = true

    /**
     * The overlay over the list and its mask that a pull-to-refresh hides (DispatchCallback). This
     * layout has none, so there is nothing to hide.
     */
    var overlayView: View? = null
    var overlayMask: View? = null

    // 选中的 session 集合
    var checkedSessionIds = MutableLiveData<CopyOnWriteArrayList<SessionInfo>>(null)
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * Holds the history request built in openHistoryChat while the drawer was still open; nothing
     * in this class runs it.
     */
    var queryHistoryAction: Runnable? = null

    /**
     * Lazy, so the lookup runs on first use after the layout has been inflated in init.
     */
    private val contentView: ViewGroup? by lazy { findViewById(R.id.fl_content) }

    var historyList: RecyclerView? = null
    var loadingView: View? = null
    var llEmpty: View? = null
    var smartRefreshLayout: SmartRefreshLayout? = null

    private var tvFinish: TextView? = null
    private var bottomLayout: View? = null
    private var bottomView: View? = null
    private var allView: View? = null
    private var deleteView: TextView? = null

    val root: View
        get() = this

    companion object {
        const val DEFAULT_ITEM_INDEX = 0
    }

    init {
        // Inflating into this view first is what lets the findViewById calls below find the child
        // views.
        inflate(context, R.layout.layout_history_view, this)
        setBackgroundColor(AppUtils.getAppColor(CommonR.color.light_0))

        // Item animations are off, and the scroll listener receives this view.
        historyList = findViewById<RecyclerView>(R.id.rl_history)?.apply {
            itemAnimator = null
            addOnScrollListener(HistoryScrollListener(this@HistoryView))
        }

        // findViewById checks the view's own id first, so the second lookup returns the same
        // ll_loading view.
        loadingView = findViewById<View>(R.id.ll_loading)?.findViewById(R.id.ll_loading)
        llEmpty = findViewById<View>(R.id.ll_empty)?.findViewById(R.id.ll_empty)
        smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt)

        // Hidden until multi-select starts, when the ll_multi branch fades it in.
        tvFinish = findViewById<TextView>(R.id.tv_finish)?.apply {
            visibility = GONE
        }

        // Tapping v_finish leaves multi-select.
        findViewById<View>(R.id.v_finish)?.setOnClickListener(this)

        // Starts GONE; setBottomBarVisible slides it in and out, and its empty click listener
        // keeps taps from reaching the list.
        bottomLayout = findViewById<View>(R.id.cl_bottom)?.apply {
            visibility = GONE
            setOnClickListener {
                // 其他热点区域消费，不穿透到列表
            }
        }
        bottomView = findViewById<View>(R.id.v_bottom)?.apply { visibility = GONE }
        // fl_all toggles select-all, and allView's isEnabled flag records whether every row is
        // selected.
        findViewById<View>(R.id.fl_all)?.setOnClickListener(this)
        allView = findViewById<View>(R.id.v_all)

        findViewById<View>(R.id.ll_search)?.setOnClickListener {
            showSearchHistory()
        }

        findViewById<View>(R.id.tv_delete)?.setOnClickListener(this)
        // Kept so refreshSelectionState can change its label and clickability.
        deleteView = findViewById<TextView>(R.id.tv_delete)?.apply { setOnClickListener(this@HistoryView) }
    }

    /**
     * Counts only HistoryItem rows and skips time headers; for [Time, H, H, Time, H] it returns 3.
     * Select-all checks compare this count with the number of distinct selected positions.
     */
    private fun getItemSize(): Int {
        var count = 0
        historyViewModel.adapter.items?.forEach {
            if (it is HistoryAdapter.HistoryItem) {
                count++
            }
        }
        return count
    }

    /**
     * The when handles the popup's delete and multi actions and the bottom bar's finish,
     * select-all and delete; the rename action is checked separately after it.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            // Single delete only asks for confirmation with isSingle true; the removal itself
            // happens in onRealDelete.
            CommonR.id.ll_delete -> {
                val curSessionId = chosenItem?.sessionId ?: ""
                val params = mapOf("sessionId" to curSessionId) + TrackingEvent.buildCommonParams()
                val builder = UTHitBuilders.UTControlHitBuilder("home", "history_delete_click")
                for ((key, value) in params) {
                    builder.setProperty(key, value)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                popupWindow?.dismiss()
                popupWindow = null
                // This return leaves onClick entirely, so no dialog opens when the context is not
                // a BaseActivity.
                val activity = (context as? BaseActivity) ?: return
                // 点击删除，弹窗询问是否确认删除
                val confirmDialog = EnsureDeleteDialog()
                confirmDialog.arguments = bundleOf("isSingle" to true)  // 单选
                confirmDialog.showIfAbsent(activity, "EnsureDeleteDialog", false)
            }
            // Entering multi-select marks every row unchecked (2), then checks the row the popup
            // was opened on.
            CommonR.id.ll_multi -> {
                val curSessionId = chosenItem?.sessionId ?: ""
                val params = mapOf("sessionId" to curSessionId) + TrackingEvent.buildCommonParams()
                val builder = UTHitBuilders.UTControlHitBuilder("home", "history_multi_click")
                for ((key, value) in params) {
                    builder.setProperty(key, value)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                popupWindow?.dismiss()
                popupWindow = null
                // 进入多选状态
                historyViewModel.adapter.items?.forEach {
                    (it as? HistoryAdapter.HistoryItem)?.checkStatus = 2
                }
                chosenItem?.checkStatus = 3
                historyViewModel.adapter.notifyDataSetChanged()

                val curPosition = chosenPosition
                // Records the chosen row with its adapter position, which onRealDelete later uses
                // to remove that row.
                updateCheckedSession(chosenItem?.sessionId ?: "", curPosition, true)

                // The finish label fades in over 250 ms and stays unclickable until the fade ends.
                tvFinish?.run {
                    visibility = VISIBLE
                    alpha = 0f
                    isClickable = false
                    animate()?.alpha(1f)?.setDuration(250)?.setInterpolator(LinearInterpolator())
                        ?.withEndAction {
                            alpha = 1f
                            isClickable = true
                        }?.start()
                }
                checkVisible = true
                // Pull-to-refresh stays off while selecting; resetItemStates turns it back on.
                smartRefreshLayout?.setEnableRefresh(false)
                setBottomBarVisible(true)
            }
            R.id.v_finish -> {
                // 退出多选状态
                resetItemStates()
                setBottomBarVisible(false)
            }
            // Flipping isEnabled makes allView the select-all flag: enabled checks every row,
            // disabled unchecks them all.
            R.id.fl_all -> {
                allView?.let {
                    it.isEnabled = !it.isEnabled
                    val select = it.isEnabled
                    val adapter = historyViewModel.adapter
                    if (adapter?.items != null) {
                        // Creates the list on first use so the add calls below have a target.
                        if (checkedSessionIds.value == null) {
                            checkedSessionIds.postOrSetValue(CopyOnWriteArrayList())
                        }
                        // curIndex counts every adapter item, headers included, so each
                        // SessionInfo holds the row's adapter position; for [Time, H, H] the rows
                        // get 1 and 2, the same positions onItemClick passes.
                        var curIndex = 0
                        adapter.items.forEach {
                            (it as? HistoryAdapter.HistoryItem)?.let { item ->
                                if (select) {
                                    // 全选
                                    item.checkStatus = 3
                                    // Entries already present are not removed first, so the list
                                    // can hold repeated positions; onRealDelete and
                                    // refreshSelectionState keep one entry per position.
                                    checkedSessionIds.value?.add(
                                        SessionInfo(curIndex, item.sessionId)
                                    )
                                } else {
                                    // 全不选
                                    item.checkStatus = 2
                                    checkedSessionIds.value?.clear()
                                }
                            }
                            curIndex++
                        }
                        // The list was changed in place, so it is set again to notify observers.
                        checkedSessionIds.postOrSetValue(checkedSessionIds.value)
                        adapter.notifyDataSetChanged()
                    }
                }
                // 跟踪选中所有状态
                val statusParam = if (allView?.isEnabled == true) "on" else "off"
                val params = mapOf("status" to statusParam) + TrackingEvent.buildCommonParams()
                val builder = UTHitBuilders.UTControlHitBuilder("home", "history_all_click")
                for ((key, value) in params) {
                    builder.setProperty(key, value)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
            }
            // Multi-delete asks for confirmation with isSingle false; onRealDelete then deletes
            // the selected sessions.
            R.id.tv_delete, R.id.tv_delete -> {
                val params = linkedMapOf<String, String>() + TrackingEvent.buildCommonParams()
                val builder = UTHitBuilders.UTControlHitBuilder("home", "history_multi_delete_click")
                for ((key, value) in params) {
                    builder.setProperty(key, value)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                val currentActivity = (context as? BaseActivity) ?: return
                // 点击删除，弹窗询问是否确认删除
                val confirmDialog = EnsureDeleteDialog()
                confirmDialog.arguments = bundleOf("isSingle" to false)
                confirmDialog.showIfAbsent(currentActivity, "EnsureDeleteDialog", false)
            }
        }

        // 点击重命名
        if (id == CommonR.id.ll_rename) {
            popupWindow?.dismiss()
            popupWindow = null
            val activity = (context as? BaseActivity) ?: return
            // Runs after a rename and reloads the list with loadData(true).
            val callback = {
                historyViewModel.loadData(true)
            }
            // Bottom-anchored, full screen width, not dismissed by an outside tap.
            val params = CommonBigDialog.Config2().apply {
                canCancelOnTouchOutSide = false
                viewId = CommonR.layout.dialog_rename_history
                gravity = Gravity.BOTTOM
                width = ScreenUtils.screenWidth
                canInterceptKey = false
                viewCallback = InputDialogBinder(
                    this,
                    chosenItem?.title ?: "",
                    historyViewModel,
                    chosenItem?.sessionId ?: "",
                    callback
                )
            }
            val renameDialog = BonusNoticeDialog::class.java.newInstance().apply {
                this.config = params
            }
            renameDialog.showIfAbsent(activity, "renameDialog", false)
        }
    }

    /**
     * Removes the row at position 0 when the items are a MutableList and have one there, then
     * tells the adapter that position left and the rest shifted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmptyTimeTag(event: EmptyTimeTagEvent) {
        historyViewModel.adapter.let { adapter ->
            (adapter.items as? MutableList<Any?>)?.let {
                if (it.getOrNull(DEFAULT_ITEM_INDEX) != null) {
                    it.removeAt(DEFAULT_ITEM_INDEX)
                }
            }
            adapter.notifyItemRemoved(DEFAULT_ITEM_INDEX)
            adapter.notifyItemRangeChanged(DEFAULT_ITEM_INDEX, adapter.items.size)
        }
    }

    /**
     * success starts true and each success callback sets it false after dismissing the loading
     * view, so the second callback dismisses it only when the first did not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealDelete(event: RealDeleteEvent) {
        (context as? BaseActivity)?.showLoadingView(true)
        var success = true
        val vm = historyViewModel
        // Single delete removes chosenItem's session and then reloads the whole list.
        if (event.isSingle) {
            // 单选
            vm.deleteItem(
                chosenItem?.sessionId ?: "",
                {
                    (context as? BaseActivity)?.dismissLoadingView()
                    ToastUtils.showToast(CommonR.string.delete_success)
                    success = false
                    historyViewModel.loadData(true)
                },
                {
                    if (success) {
                        (context as? BaseActivity)?.dismissLoadingView()
                    }
                }
            )
        } else {
            // 多选
            val tagSet = hashSetOf<Int>()
            // HashSet.add returns false for a position already seen, so only the first entry per
            // position is kept; [(4,a), (1,b), (4,a)] becomes [(4,a), (1,b)].
            val filteredSessionList = checkedSessionIds.value?.filterTo(ArrayList()) { tagSet.add(it.mode) }
            // Sorting by position, highest first, means removing one row never shifts the
            // positions still to be removed; [1, 4] is handled as 4 then 1.
            if (filteredSessionList != null && filteredSessionList.size > 1) {
                // 按 mode 值逆序排列
                filteredSessionList.sortByDescending { it.mode }
            }
            val list = filteredSessionList?.map { it.sessionId }
            vm.deleteItems(
                list as? MutableList<String>,
                {
                    (context as? BaseActivity)?.dismissLoadingView()
                    ToastUtils.showToast(CommonR.string.delete_success)
                    success = false
                    // When the distinct selected positions equal the number of history rows, every
                    // row was deleted and the list is hidden.
                    val checkedTagSet = hashSetOf<Int>()
                    checkedSessionIds.value?.filter { checkedTagSet.add(it.mode) }?.let {
                        if (it.size == getItemSize()) {
                            historyList?.visibility = INVISIBLE
                        }
                    }
                    // Remaining rows go back to unchecked (2); checkVisible stays true, so
                    // multi-select remains on.
                    historyViewModel.adapter.items?.forEach {
                        (it as? HistoryAdapter.HistoryItem)?.checkStatus = 2
                    }
                    filteredSessionList?.forEach { info ->
                        historyViewModel.adapter.let { adapter ->
                            val position = info.mode
                            // Out-of-range positions are skipped, so a stale position cannot
                            // remove the wrong row.
                            if (position >= 0 && position < adapter.items.size) {
                                (adapter.items as? MutableList<Any?>)?.let { items ->
                                    if (items.getOrNull(position) != null) {
                                        items.removeAt(position)
                                    }
                                }
                                adapter.notifyItemRemoved(position)
                            }
                        }
                    }
                    historyViewModel.adapter.notifyDataSetChanged()
                    // The selection is emptied and set again so observers see zero selected
                    // sessions.
                    checkedSessionIds.value?.clear()
                    checkedSessionIds.postOrSetValue(checkedSessionIds.value)
                    allView?.isEnabled = false
                    // Removing rows can leave headers with nothing under them; removeTagItems
                    // clears those.
                    removeTagItems()
                    EventBus.getDefault().post(MyContentRefreshEvent(getStringFormatted(CommonR.string.publish)))
                },
                {
                    if (success) {
                        (context as? BaseActivity)?.dismissLoadingView()
                    }
                }
            )
        }
    }

    /**
     * Reads the Bundle written by onSaveInstanceState; any other state goes straight to the
     * superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            var bundle = state
            super.onRestoreInstanceState(bundle.getParcelable("superState"))

            val list = bundle.getIntegerArrayList("items")
            // With no saved list there is nothing to apply, and no adapter refresh happens.
            if (list == null) {
                return
            }
            val vm = historyViewModel
            vm.adapter.items?.let {
                var listIndex = 0
                for (item in it) {
                    // Once the saved values run out, the remaining rows keep their current state.
                    if (listIndex >= list.size) {
                        continue
                    }
                    // Headers are skipped without using up a saved value, matching how the values
                    // were saved.
                    val historyItem = (item as? HistoryAdapter.HistoryItem) ?: continue
                    historyItem.checkStatus = list[listIndex]
                    listIndex++
                }
            }
            vm.adapter.notifyDataSetChanged()
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Saves one checkStatus per HistoryItem in list order, skipping headers; [Time, H(3), H(2)]
     * saves [3, 2], and restore matches the values to rows in the same order.
     */
    override fun onSaveInstanceState(): Parcelable {
        val list = ArrayList<Int>()
        val vm = historyViewModel
        vm.adapter.items?.forEach {
            (it as? HistoryAdapter.HistoryItem)?.let { it2 ->
                list.add(it2.checkStatus)
            }
        }
        val bundle = Bundle()
        // The superclass state is nested under "superState" so onRestoreInstanceState can pass it
        // back unchanged.
        bundle.putParcelable("superState", super.onSaveInstanceState())
        bundle.putIntegerArrayList("items", list)
        return bundle
    }

    /**
     * true creates a LazyLifecycleOwner moved to STARTED and gives its lifecycleScope to the view
     * model; false sends ON_DESTROY to the current owner, which cancels that scope, and clears the
     * field. A true call replaces the owner without destroying the previous one, so each true
     * needs a later false.
     */
    fun toggleDrawerLifecycle(startNew: Boolean) {
        val host = if (startNew) {
            LazyLifecycleOwner().also {
                it.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                // 下游的 viewmodel 也指定为该 lifecycle
                this.historyViewModel.scope = it.lifecycleScope
            }
        } else {
            (this.drawerLifecycleOwner as? LazyLifecycleOwner)?.lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            null
        }
        drawerLifecycleOwner = host
    }

    /**
     * The SessionEvent is posted first, even when drawerLayout is null.
     */
    fun openHistoryChat(
        tabId: String?,
        sessionTitle: String?,
        sessionTags: List<String>?
    ) {
        SessionEvent(tabId).let { EventBus.getDefault().post(it) }

        drawerLayout?.let { drawer ->
            val params = mapOf("sessionId" to tabId) + TrackingEvent.buildCommonParams()
            val builder = UTHitBuilders.UTControlHitBuilder("home", "history_chat_click")
            for ((key, value) in params) {
                builder.setProperty(key, value)
            }
            UTAnalytics.getInstance().defaultTracker.send(builder.build())

            val host: MainPageHost? = homeFragment
            // Read now, so a deferred request uses the web view current at tap time.
            val curWebView = host?.pageState?.getWebView()

            // While the drawer is open it is closed and the request is only stored in
            // queryHistoryAction.
            if (drawer.isDrawerOpen(this)) {
                // 关闭抽屉，会话请求延后执行
                drawer.closeDrawer(this)
                queryHistoryAction = Runnable {
                    historyViewModel.requestHistoryChat(
                        curWebView, { switchChatType(it) },
                        sessionTitle, tabId, sessionTags
                    )
                }
            } else {
                // 停止当前对话后请求会话
                EventBus.getDefault().post(ChatStatusEvent("stop"))
                // Asks the page to stop its current chat with a JSON form of JsCallResult(true,
                // null), then requests the chosen history at once.
                ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(
                    curWebView, "stopChat", JsonUtils.parseJsonObject(
                        JsonUtils.toJson(JsCallResult(true, null))),
                    { }, false)
                historyViewModel.requestHistoryChat(
                    curWebView, { switchChatType(it) },
                    sessionTitle, tabId, sessionTags
                )
            }
        }
    }

    // 根据模式切换输入提示
    internal fun switchChatType(code: String) {
        when (code) {
            "CHEN_TRANSLATION", "URL_SUMMARY", "SCHOLAR_SEARCH" -> {
                ModeManager.modeCodeChoice = code
                // The outer branch allows only the three codes, so this else only makes the when
                // exhaustive.
                val hintTips = when (code) {
                    "SCHOLAR_SEARCH" -> CommonR.string.chat_hint_scholar
                    "URL_SUMMARY" -> CommonR.string.chat_hint_web_summary
                    "CHEN_TRANSLATION" -> CommonR.string.chat_hint_translate
                    else -> CommonR.string.chat_hint
                }
                // The cast throws if the app instance is not a FlowApplication.
                val hintStr = (AppHolder.getInstance() as FlowApplication).getString(hintTips)
                // open is true for translation and scholar search and false for URL summary.
                val open = code == "CHEN_TRANSLATION" || code == "SCHOLAR_SEARCH"
                val event = ChatHintEvent(false, hintStr, false, open)
                EventBus.getDefault().post(event)
            }
            else -> {
                ModeManager.modeCodeChoice = ""
                val event = ClearChatEvent()
                EventBus.getDefault().post(event)
            }
        }
    }

    /**
     * A row tap toggles the row in multi-select mode; otherwise it reopens that chat.
     */
    fun onItemClick(item: HistoryAdapter.HistoryItem, position: Int) {
        if (checkVisible) {
            // A checked row (3) becomes unchecked (2) and any other state becomes checked, so a
            // tap always flips the row.
            val add = item.checkStatus != 3
            item.checkStatus = if (add) 3 else 2
            historyViewModel.adapter.notifyItemChanged(position)
            updateCheckedSession(item.sessionId, position, add)
        } else {
            openHistoryChat(item.sessionId, item.title, item.chatIds)
        }
    }

    /**
     * mode is the row's adapter position. Adding appends a new entry, removing drops every entry
     * with that sessionId, and the list is set again at the end so observers are notified.
     */
    fun updateCheckedSession(sessionId: String?, mode: Int, isAdd: Boolean) {
        if (checkedSessionIds.value == null) {
            checkedSessionIds.postOrSetValue(CopyOnWriteArrayList())
        }
        if (isAdd) {
            checkedSessionIds.value?.add(SessionInfo(mode, sessionId ?: ""))
        } else {
            checkedSessionIds.value?.removeAll { it.sessionId == sessionId }
        }
        checkedSessionIds.postOrSetValue(checkedSessionIds.value)
    }

    /**
     * The search view is created and added to fl_content only once and starts GONE, so
     * showWithFade is what reveals it on each call.
     */
    internal fun showSearchHistory() {
        if (searchHistoryView == null) {
            searchHistoryView = SearchHistoryView(context).apply {
                // Search results reopen a chat without a title.
                onGotoHistoryCallback = { sessionId, _, sessionTags ->
                    openHistoryChat(sessionId, null, sessionTags)
                }
            }
            contentView?.run { addView(searchHistoryView) }
            searchHistoryView?.run { setGone() }
        }
        searchHistoryView?.showWithFade()
    }

    /**
     * Walks the items from last to first over a reversed copy and removes headers that have no
     * rows under them. Removing from the bottom up keeps the lower original indices valid. index
     * is the size before any removal, and nextTimeIndex is the position of the header seen just
     * below.
     */
    fun removeTagItems() {
        var needCheckTag = false
        var index = historyViewModel.adapter.items.size
        var nextTimeIndex = -1
        val adapter = historyViewModel.adapter
        adapter.items.withIndex().reversed().forEach {
            val curIndex = it.index
            if (it.value is TimeItemAdapter.TimeItem) {
                // For the lowest header: if it is the only item, it is removed and the list
                // reloads; if it is the last item, it has no rows under it and is removed.
                if (nextTimeIndex == -1) {
                    // 列表只剩一个 time item
                    if (index == 1) {
                        (adapter.items as? MutableList<Any?>)?.let { items ->
                            if (items.getOrNull(curIndex) != null) {
                                items.removeAt(curIndex)
                            }
                        }
                        adapter.notifyItemRemoved(curIndex)
                        // 刷新列表
                        historyViewModel.loadData(true)
                    } else if (curIndex == index - 1) {
                        // 末尾的 time item，其下已无内容
                        (adapter.items as? MutableList<Any?>)?.let { items ->
                            if (items.getOrNull(curIndex) != null) {
                                items.removeAt(curIndex)
                            }
                        }
                        adapter.notifyItemRemoved(curIndex)
                        needCheckTag = true
                    }
                } else if (--nextTimeIndex == curIndex) {
                    // 相邻的两个 time item，移除前一个（其下已无内容）
                    (adapter.items as? MutableList<Any?>)?.let { items ->
                        if (items.getOrNull(curIndex) != null) {
                            items.removeAt(curIndex)
                        }
                    }
                    adapter.notifyItemRemoved(curIndex)
                    needCheckTag = true
                }
                nextTimeIndex = curIndex
            }
        }
        if (needCheckTag) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Leaves multi-select: rows return to state 1 and get both animation flags set, and silentMode
     * also marks the hide animation done. It does not hide the bottom bar; the finish click pairs
     * it with setBottomBarVisible(false).
     */
    fun resetItemStates(silentMode: Boolean = false) {
        // 复位状态
        checkVisible = false
        checkedSessionIds?.value?.clear()

        smartRefreshLayout?.setEnableRefresh(true)

        tvFinish?.visibility = GONE

        val adapter = historyViewModel.adapter
        adapter?.items?.forEach {
            (it as? HistoryAdapter.HistoryItem)?.run {
                checkStatus = 1
                needsShowAnim = true
                needsHideAnim = true
                if (silentMode) {
                    hideAnimDone = true
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Slides the bar by its own height, or by the T66 dimension while it is still unmeasured at 0.
     * Showing resets select-all, makes the bar visible below its resting spot and slides it up
     * over 250 ms before showing bottomView; hiding removes bottomView first, slides the bar down
     * and then sets it GONE.
     */
    fun setBottomBarVisible(visible: Boolean, animate: Boolean = true) {
        bottomLayout?.run {
            var height = this.height
            // 尚未测量时使用默认高度
            if (height == 0) {
                height = AndroidUtils.getDimenPx(CommonR.dimen.T66)
            }
            if (visible) {
                // Each time the bar appears, select-all starts off.
                allView?.isEnabled = false
            }
            if (animate) {
                if (visible) {
                    visibility = VISIBLE
                    translationY = height.toFloat()
                    this.animate().setDuration(250).translationY(0f).setInterpolator(
                        LinearInterpolator()
                    ).withEndAction {
                        bottomView?.visibility = VISIBLE
                    }.start()
                } else {
                    translationY = 0f
                    bottomView?.visibility = GONE
                    this.animate().setDuration(250).translationY(height.toFloat()).setInterpolator(
                        LinearInterpolator()
                    ).withEndAction {
                        visibility = GONE
                    }.start()
                }
            } else {
                visibility = if (visible) VISIBLE else GONE
                bottomView?.visibility = if (visible) VISIBLE else GONE
            }
        }
    }

    //刷新全选/反选状态
    fun refreshSelectionState(sessionList: CopyOnWriteArrayList<SessionInfo>?) {
        if (!sessionList.isNullOrEmpty()) {
            deleteView?.run {
                isClickable = true
            }
            deleteView?.text =
                getStringFormatted(CommonR.string.delete_with_number, sessionList.size)
            allView?.run {
                val tagSet = hashSetOf<Int>()
                isEnabled = sessionList.filter { tagSet.add(it.mode) }.size == getItemSize()
            }
        } else {
            deleteView?.run {
                deleteView?.text = getStringFormatted(CommonR.string.delete_with_number, 0)
                isClickable = false
            }
        }
    }

}
