/*
 * Keeps quick-tool items in lists keyed by appCode and shows one list at a time in a RecyclerView
 * through a single lazily created MultiTypeAdapter. registerQuickToolsContext must run first,
 * because the view and model fields are lateinit. Other components then add items with
 * registerBinder and supply per-class callbacks for click, set-extra and dismiss. When a chip is
 * tapped, its click callback decides whether that tool becomes selectedTool. The selected tool's
 * class then picks which set-extra or dismiss callback runs. registerConfigContext routes a config
 * string to the fragment's matching contract interface.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.util.Log
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.home.impl.HomeRepository
import cn.pelrodor.ai.home.impl.ui.binder.ManusFileTypeItemBinder
import cn.pelrodor.ai.home.impl.ui.binder.QuickToolsItemBinder
import cn.pelrodor.ai.network.model.isSuccess
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.home.mode.ModeManager
import app.registry.ServiceRegistry
import app.threading.MainDispatchers

class QuickToolsContext : QuickToolsContract {
    /**
     * Created on first access; every use goes through adapter.value, so all methods share one
     * adapter instance.
     */
    private val adapter = lazy { MultiTypeAdapter() }
    /**
     * Reading this before registerQuickToolsContext throws UninitializedPropertyAccessException;
     * updateQuickToolVisibility checks isInitialized for that reason.
     */
    lateinit var quickToolsRv: RecyclerView
    private lateinit var quickToolPanelContainer: ViewGroup
    lateinit var quickToolsModel: QuickToolsContract.IModel
    // 存储模式配置中的工具binder
    private val binders: ArrayList<Unique> = ArrayList()
    /**
     * Keyed by the item's concrete class, not the instance, so there is one callback per class and
     * a later registration replaces an earlier one.
     */
    val quickToolClickEvents: MutableMap<Class<out Unique>, ((Unique) -> Any?)?> = mutableMapOf()
    /**
     * Looked up by the class of selectedTool in provideQuickToolsExtra.
     */
    private val setExtraEvents: MutableMap<Class<*>, (() -> Any?)?> = mutableMapOf()
    /**
     * Looked up by the class of selectedTool in updateQuickToolVisibility; initQuickTool invokes
     * all of them.
     */
    private val dismissEvents: MutableMap<Class<*>, (() -> Any?)?> = mutableMapOf()
    private var extraProvider: ((JsonObject) -> Unit)? = null
    var selectedTool: QuickToolsItemBinder.Item? = null
    var fragment: BaseFragment? = null


    override fun resetSelectedTool() {
        selectedTool = null
    }
    override fun setExtraProvider(extraProvider: ((JsonObject) -> Unit)?) {
        this.extraProvider = extraProvider
    }

    override fun provideQuickToolsExtra(): ((JsonObject) -> Unit)? {
        // The set-extra callback runs before extraProvider is read, so a provider set inside that
        // callback is the one returned. With no selected tool, only the current provider is
        // returned.
        this.selectedTool?.javaClass?.let { setExtraEvents[it]?.invoke() }
        return extraProvider
    }

    override fun registerQuickToolClickEvent(key: Class<out Unique>, event: ((Unique) -> Any?)?) {
        quickToolClickEvents[key] = event
    }

    override fun registerSetExtraEvent(key: Class<*>, callback: (() -> Any?)?) {
        setExtraEvents[key] = callback
    }

    override fun registerDismissEvent(key: Class<*>, callback: (() -> Any?)?) {
        dismissEvents[key] = callback
    }

    override fun initQuickTool() {
        // mutableMapOf keeps insertion order, so callbacks fire in the order their keys were first
        // registered; null entries are skipped.
        dismissEvents.entries.forEach{item-> item.value?.invoke()}
    }

    // 存储每个appCode对应的binders
    private val binderMapByAppCode: MutableMap<String, ArrayList<Unique>> = LinkedHashMap()

    override fun registerQuickToolsBinder() {
        adapter.value.register(
            QuickToolsItemBinder.Item::class.java,
            QuickToolsItemBinder { item ->
                val addToNextPanel = false
                Log.d("DFGJK", "registerQuickToolsBinder: $item, $addToNextPanel")
                // The callback returns Any?, so only a Boolean true selects the tool. No callback,
                // null, false or any other value falls through to showQuickToolsContainerIfNeed.
                val hasClickEvent = quickToolClickEvents[item.javaClass]?.invoke(item)
                if (hasClickEvent == true) {
                    selectedTool = item
                    return@QuickToolsItemBinder
                }

                // addToNextPanel is false at this point, so this call changes no view.
                showQuickToolsContainerIfNeed(addToNextPanel)

            }
        )
    }

    override fun registerQuickToolsContext(fragment: BaseFragment, quickToolsRv: RecyclerView, quickToolPanelContainer: ViewGroup, quickToolsModel: QuickToolsContract.IModel) {
        this.fragment = fragment
        this.quickToolsRv = quickToolsRv
        this.quickToolPanelContainer = quickToolPanelContainer
        this.quickToolsModel = quickToolsModel
        quickToolsRv.adapter = adapter.value
        // The tool chips (every QuickToolsItemBinder.Item subclass) need their item binder in the
        // adapter before any list is shown; nothing else registers it.
        registerQuickToolsBinder()

        quickToolsRv.setHasFixedSize(true)
        quickToolsRv.itemAnimator = null

        // The adapter starts on the global list (items not tied to an appCode) until
        // showQuickToolsRv(appCode) swaps in a per-appCode list.
        adapter.value.items = binders
        // With an empty mode choice, the check in updateQuickToolVisibility fails, so the call
        // below runs no dismiss callback.
        ModeManager.modeCodeChoice = ""
        updateQuickToolVisibility(null)
    }

    // 显示指定appCode的quickTools列表
    override fun showQuickToolsRv(appCode: String) {
        // This local shadows the global binders field. The panel is cleared and hidden in every
        // case. For an unknown or empty appCode, the adapter keeps its previous list and the
        // RecyclerView keeps its visibility. The provider and selection are cleared either way.
        val binders = binderMapByAppCode[appCode]
        quickToolPanelContainer.removeAllViews()
        quickToolPanelContainer.setGone()
        if (!binders.isNullOrEmpty()) {
            adapter.value.items = binders
            adapter.value.notifyDataSetChanged()
            quickToolsRv.setVisible()
        }
        extraProvider = null
        selectedTool = null
    }

    override fun showQuickToolsRv() {
        quickToolsRv.setVisible()
        extraProvider = null
    }

    override fun hideQuickToolsRv() {

    }

    override fun hideQuickToolPanel() {
        quickToolPanelContainer.setGone()
        quickToolsModel.isShowingQuickToolPanel.value = false
    }

    override fun showQuickToolPanel() {
        quickToolPanelContainer.setVisible()
        quickToolsModel.isShowingQuickToolPanel.value = true
    }

    /**
     * For a ManusFileTypeItemBinder.Item, a duplicate is decided by equals, so unequal items of
     * that type can coexist. For every other item, a second item of the same class is rejected,
     * and the first one stays. Example: registering two items of class X under "chat" keeps only
     * the first, and the register lambda does not run for the second. Nothing is redrawn here; the
     * list appears on the next showQuickToolsRv(appCode).
     */
    override fun registerBinder(appCode: String, item: Unique, addToFront: Boolean, register: (MultiTypeAdapter) -> Any?) {
        if (!binderMapByAppCode.containsKey(appCode)) {
            binderMapByAppCode[appCode] = ArrayList()
        }
        if (item is ManusFileTypeItemBinder.Item) {
            if (binderMapByAppCode[appCode]?.contains(item) == true) {
                return
            }
        } else {
            if (binderMapByAppCode[appCode]?.any { it::class.java == item::class.java } == true) {
                return
            }
        }

        if (addToFront) {
            binderMapByAppCode[appCode]?.add(0, item)
        } else {
            binderMapByAppCode[appCode]?.add(item)
        }
        register.invoke(adapter.value)
    }

    override fun removeBinder(appCode: String, item: Unique) {
        // ArrayList.remove drops only the first equal occurrence from each list.
        binders.remove(item)
        // 从对应的binderMapByAppCode中移除
        binderMapByAppCode[appCode]?.remove(item)
        adapter.value.notifyDataSetChanged()
    }

    // 从全局列表和所有appCode的列表中移除
    override fun removeBinder(item: Unique) {
        binders.remove(item)
        for ((_, list) in binderMapByAppCode) {
            list.remove(item)
        }
        adapter.value.notifyDataSetChanged()
    }

    // 移除所有binder
    override fun removeAllBinders() {
        binders.clear()
        binderMapByAppCode.clear()
        adapter.value.notifyDataSetChanged()
    }

    // 根据appCode移除对应的binders
    override fun removeBinderForAppCode(appCode: String) {
        // Every item that belonged to the removed appCode is also dropped from the global list.
        binderMapByAppCode.remove(appCode)?.let {
            binders.removeAll(it)
        }
        adapter.value.notifyDataSetChanged()
    }

    // 注册binder到全局列表(不区分appCode)
    override fun registerBinder(item: Unique, register: (MultiTypeAdapter) -> Any?) {
        // No duplicate check here, so adding the same item twice shows it twice.
        binders.add(item)
        register.invoke(adapter.value)
        adapter.value.notifyDataSetChanged()
    }


    private fun showQuickToolsContainerIfNeed(addToNextPanel: Boolean) {
        if (addToNextPanel) {
            hideQuickToolsRv()
            showQuickToolPanel()
        }
    }

    override fun updateQuickToolVisibility(mode: Mode?) {
        if (!::quickToolsRv.isInitialized) return
        // A null mode falls back to ModeManager.findMode().
        val currentMode = mode ?: ModeManager.findMode()
        // Only the dismiss callback for the selected tool's class runs, and selectedTool itself is
        // left as it is.
        if (ModeManager.modeCodeChoice.isNotEmpty() && currentMode.appCode.isNotEmpty()) {
            selectedTool?.javaClass?.let { dismissEvents[it]?.invoke() }
        }
    }

    override fun registerConfigContext(
        bindAppCode: String,
        config: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText,
        withAppBuilderCallback: (() -> Unit)?,
        withoutAppBuilderCallback: (() -> Unit)?
    ) {
        // An unknown config does nothing. Each case casts the fragment to its interface, so a
        // fragment that does not implement it is silently skipped.
        when (config) {
            "translation" -> (fragment as? QuickToolsContract.Translate)?.registerTranslateContext(bindAppCode, quickToolsDelegate, fragment, container, chatInputEt)
            "voiceCall" -> (fragment as? QuickToolsContract.Phone)?.registerPhoneContext(bindAppCode, quickToolsDelegate, fragment, container)
            "webSummary" -> (fragment as? QuickToolsContract.WebSummary)?.registerWebSummaryContext(bindAppCode, quickToolsDelegate, fragment, container, chatInputEt)
            "cli" -> {
                Log.d("HGIJ", "cli")
                // The CLI context is registered only when a profile exists and githubAuthorized is
                // true.
                val userProfile = ServiceRegistry.firstOf(AccountApi::class.java).getUserProfile()
                if (userProfile?.githubAuthorized == true) {
                    (fragment as? QuickToolsContract.CLI)?.registerCLIContext(bindAppCode, quickToolsDelegate, fragment, container)
                }
            }
            "appBuilder" -> {
                // The whole block runs on the IO dispatcher, so registerBUILDERContext and both
                // callbacks run there; only showQuickToolsRv is switched to the main dispatcher. A
                // null result, a failed result or data other than true takes the else branch.
                fragment.lifecycleScope.launch(MainDispatchers.ioDispatcher) {
                    val result = HomeRepository.checkFunctionAccess("appBuilder")
                    if (result?.isSuccess() == true && result.data == true) {
                        (fragment as? QuickToolsContract.BUILDER)?.registerBUILDERContext(bindAppCode, quickToolsDelegate, fragment, container)
                        withContext(MainDispatchers.mainDispatcher) {
                            // This uses the current mode's appCode, not bindAppCode. An absent
                            // mode gives "", which matches no list, so the call only hides the
                            // panel and clears the selection.
                            showQuickToolsRv(ModeManager.currentMode.value?.appCode ?: "")
                        }
                        withAppBuilderCallback?.invoke()
                    } else {
                        withoutAppBuilderCallback?.invoke()
                    }
                }
            }

            "scholar"-> (fragment as? QuickToolsContract.Scholar)?.registerScholarContext(bindAppCode, quickToolsDelegate, fragment, container, chatInputEt)
        }
    }
}
