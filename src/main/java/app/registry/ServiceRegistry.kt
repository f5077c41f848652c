/*
 * Hands out shared service objects per interface type, created lazily from two sources: registered
 * Binding objects, which take the lowest ids, and a fixed built-in table of implementations, whose
 * slots follow them. obtain builds the object for one id and stores it in reserved
 * (binding-created) or instances (table-created). peek reads those stores back without building
 * anything, and maxCountOf gives each type's number of table slots. firstOf and getInstances try
 * peek first and fall back to obtain, so an id whose object already exists is not built again. A
 * table slot's id is its slot number plus the count of binding-created objects held for that type.
 */
package app.registry

import android.graphics.Rect

import androidx.lifecycle.MutableLiveData

import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.AccountApiImpl
import cn.pelrodor.ai.account.impl.jsb.UserEditJsbHandler
import cn.pelrodor.ai.account.impl.login.LoginSuccessJsbHandler
import cn.pelrodor.ai.account.impl.login.StartLoginJsbHandler
import cn.pelrodor.ai.chat.impl.jsb.VideoCallJsbHandler
import cn.pelrodor.ai.common.init.IInitTask
import cn.pelrodor.ai.community.impl.jsb.HandlePublishJsbHandler
import cn.pelrodor.ai.config.impl.ConfigImpl
import cn.pelrodor.ai.config.impl.jsb.SetDarkModeJsbHandler
import cn.pelrodor.ai.configs.core.setting.AppConfigImpl
import cn.pelrodor.ai.content.impl.jsb.OnHandleReportJsbHandler
import cn.pelrodor.ai.debug.api.DebugApi
import cn.pelrodor.ai.doc.impl.DocManagerImpl
import cn.pelrodor.ai.home.impl.HomeNavigator
import cn.pelrodor.ai.home.impl.jsb.ChatCallbackJsbHandler
import cn.pelrodor.ai.home.impl.jsb.ChatStatusJsbHandler
import cn.pelrodor.ai.home.impl.jsb.HideInputBarJsbHandler
import cn.pelrodor.ai.home.impl.ui.podcast.PlayPodcastJsbHandler
import cn.pelrodor.ai.home.jsb.ChooseTabJsbHandler
import cn.pelrodor.ai.home.jsb.GoHomeJsbHandler
import cn.pelrodor.ai.home.jsb.SetInputTextJsbHandler
import cn.pelrodor.ai.logging.PrivacyGatedInitTask
import cn.pelrodor.ai.notebook.impl.NotebookImpl
import cn.pelrodor.ai.notebook.impl.jsb.OpenSourcesJsbHandler
import cn.pelrodor.ai.rn.impl.ReactBundleLauncher
import cn.pelrodor.ai.rn.impl.jsb.GenerateAppJsbHandler
import cn.pelrodor.ai.rn.impl.jsb.PreviewAppJsbHandler
import cn.pelrodor.ai.router.impl.SchemaRouterImpl
import cn.pelrodor.ai.router.impl.push.PushInitTask
import cn.pelrodor.ai.scan.impl.ScanImpl
import cn.pelrodor.ai.share.impl.jsb.ReturnShareImageJsbHandler
import cn.pelrodor.ai.share.impl.jsb.ShowShareDialogJsbHandler
import cn.pelrodor.ai.share.impl.jsb.UpdateShareUrlJsbHandler
import cn.pelrodor.ai.spaces.impl.SpacesNavigator
import cn.pelrodor.ai.web.impl.jsb.EnableGestureJsbHandler
import cn.pelrodor.ai.web.impl.jsb.NavigatePageJsbHandler
import cn.pelrodor.ai.web.impl.jsb.OnJSReadyJsbHandler
import cn.pelrodor.ai.web.impl.jsb.OpenPageJsbHandler
import cn.pelrodor.ai.web.impl.jsb.SwitchSwipeGestureJsbHandler

import account.LoginAccountApi
import app.bridge.account.ChargePageBridge
import app.bridge.account.LoginTokenBridge
import app.bridge.account.LogoutBridge
import analytics.AnalyticsInitTask
import app.bridge.OpenAppBuilderHandler
import appconfig.AccountInfoService
import app.chat.attachment.AttachmentActionsImpl
import app.init.AppBootstrap
import app.launch.LaunchService
import cn.pelrodor.ai.legal.impl.PrivacyLaunchService
import app.web.bridge.WebBridgeFactory
import app.common.callback.DocStoreKey
import chat.attachment.AttachmentActions
import chat.attachment.NoOpAttachmentActions
import app.community.navigation.CommunityNavigator
import content.ContentServiceOne
import app.core.CancelTracker
import debug.DebugService
import app.dialog.DialogPresenter
import app.dialog.EmptyDialogPresenter
import discover.DiscoverNavigator
import community.DocKey
import attachment.AttachmentActions as ExtensionAttachmentActions
import extension.ExtensionService
import app.jsbridge.AppFeatureHost
import fragment.DefaultFragmentProvider
import fragment.FragmentProvider
import zallato.ChatInterruptedBridge
import zallato.OpenDrawerBridge
import zallato.StatusBarColorBridge
import app.home.config.EmptyHomeConfigStore
import app.home.config.HomeConfigStore
import ui.main.MainTab
import ui.main.NoOpPodcastPlayerListener
import ui.main.PodcastPlayerListener
import app.zenrovan.CheckUpdateBridge
import jsbridge.ClosePageBridge
import jsbridge.InitJsbBridge
import notebook.NotebookKey
import knowledge.NotebookServiceThree
import knowledgebase.KnowledgeBaseFragmentProvider
import notebook.nav.EmptyNotebookNavigator
import notebook.nav.NotebookNavigator
import push.message.PushNotifier
import app.scan.launcher.NoOpScanLauncher
import app.scan.launcher.ScanLauncher
import share.NoOpShareProvider
import share.ShareProvider
import cn.pelrodor.ai.share.impl.jsb.ShareJsbMethodHandler
import startup.LifecycleTask
import startup.PrivacyInitTask
import app.tasks.ActivityNameProvider
import web.bridge.NoOpWebNavigator
import web.bridge.WebNavigator
import ui.webselection.DocumentHost
import ui.webselection.DocumentHostStub

import java.util.concurrent.ConcurrentHashMap

object ServiceRegistry {
    /**
     * Equality and hash go only by key(), so adding a second binding with an equal key to a type's
     * LinkedHashSet changes nothing and the first one keeps its place; that place in iteration
     * order is the binding's id in obtain.
     */
    abstract class Binding<T> {
        abstract fun key(): Any
        abstract fun create(): T
        final override fun equals(other: Any?): Boolean {
            return key() == (other as? Binding<*>)?.key()
        }
        final override fun hashCode(): Int {
            return key().hashCode()
        }
    }

    /**
     * Table-created objects per type, indexed by id minus the size of that type's reserved list;
     * it can hold null padding when a later slot was filled before an earlier one.
     */
    @JvmField
    val instances = ConcurrentHashMap<Class<*>, MutableList<Any>>()

    /**
     * Binding-created objects per type, indexed directly by id, so entry n belongs to the n-th
     * binding in the set.
     */
    @JvmField
    val reserved = ConcurrentHashMap<Class<*>, MutableList<Any>>()

    /**
     * Nothing in this object adds to this map; it is only read here, and a type with no entry
     * counts as having zero bindings.
     */
    @JvmField
    val bindings = ConcurrentHashMap<Class<*>, LinkedHashSet<Binding<*>>>()

    // Indexes below the number of registered bindings are created from them;
    // the rest come from the built-in table, offset by the binding-created ones.
    @JvmStatic
    fun obtain(id: Int, type: Class<*>): Any? {
        System.currentTimeMillis()
        // The binding count decides the branch: with 2 bindings, ids 0 and 1 go to bindings and id
        // 2 onward goes to the table.
        val boundCount = bindings[type]?.size ?: 0
        val instance: Any? = when {
            id < boundCount -> {
                val bindingSet = bindings[type]
                // toList copies the set in insertion order so the id can index it; getOrNull
                // yields null if the set holds fewer entries than the id.
                val binding = bindingSet?.toList()?.getOrNull(id)
                // This returns from obtain with null both when no binding sits at the id and when
                // create() yields null, and nothing is stored in either case.
                val created = binding?.create() ?: return null
                val reservedList = reserved[type] ?: mutableListOf<Any>().also { reserved[type] = it }
                // An existing entry at this id is removed and the new object put back at the same
                // position, so a repeated obtain replaces it without shifting later ids.
                if (id < reservedList.size) {
                    reservedList[id]
                    reservedList.removeAt(id)
                }
                reservedList.add(id, created)
                created
            }
            id < (bindings[type]?.size ?: 0) -> null
            // The table is bounded by maxCountOf: for WebBridgeFactory with no reserved entries,
            // id 37 gives 37 - 0 >= 37, so it returns null. For a type missing from maxCountOf the
            // bound is 0, and every table id returns null here.
            id - (reserved[type]?.size ?: 0) >= maxCountOf(type) -> null
            else -> {
                // With one binding already created, reserved has size 1, so id 1 maps to table
                // slot 0 and id 6 maps to slot 5.
                val localIndex = id - (reserved[type]?.size ?: 0)
                val created: Any = when (type) {
                    // Six init tasks in slot order, matching the count of 6 in maxCountOf.
                    // PrivacyGatedInitTask fills slots 3 and 5 as two separate instances built
                    // with different arguments.
                    IInitTask::class.java -> when (localIndex) {
                        0 -> LifecycleTask(1)
                        1 -> PrivacyInitTask(1)
                        2 -> PushInitTask()
                        3 -> PrivacyGatedInitTask(1)
                        4 -> AnalyticsInitTask()
                        5 -> PrivacyGatedInitTask(0)
                        else -> return null
                    }
                    CancelTracker::class.java -> when (localIndex) {
                        0 -> ActivityNameProvider()
                        else -> return null
                    }
                    PushNotifier::class.java -> when (localIndex) {
                        0 -> SchemaRouterImpl()
                        else -> return null
                    }
                    AppBootstrap::class.java -> when (localIndex) {
                        // The launcher gets a fresh LiveData before it is handed out, so code
                        // holding it can observe the url from the first lookup on.
                        0 -> ReactBundleLauncher().also {
                            it.urlLiveData = MutableLiveData("")
                        }
                        else -> return null
                    }
                    // Slots 0 to 36 give 37 handlers, the same as the WebBridgeFactory count in
                    // maxCountOf, so getInstances visits every one of them.
                    WebBridgeFactory::class.java -> when (localIndex) {
                        0 -> GenerateAppJsbHandler()
                        1 -> OpenAppBuilderHandler()
                        2 -> PreviewAppJsbHandler()
                        3 -> VideoCallJsbHandler()
                        4 -> ChatCallbackJsbHandler()
                        5 -> ChatStatusJsbHandler()
                        6 -> HideInputBarJsbHandler()
                        7 -> PlayPodcastJsbHandler()
                        8 -> ChatInterruptedBridge()
                        9 -> ChooseTabJsbHandler()
                        10 -> GoHomeJsbHandler()
                        11 -> OpenDrawerBridge()
                        12 -> SetInputTextJsbHandler()
                        13 -> StatusBarColorBridge()
                        14 -> HandlePublishJsbHandler()
                        15 -> ClosePageBridge()
                        16 -> EnableGestureJsbHandler()
                        17 -> InitJsbBridge()
                        18 -> NavigatePageJsbHandler()
                        19 -> OnJSReadyJsbHandler()
                        20 -> OpenPageJsbHandler()
                        21 -> SwitchSwipeGestureJsbHandler()
                        22 -> ShareJsbMethodHandler()
                        23 -> ReturnShareImageJsbHandler()
                        // No second share bridge exists in the app; the slot holds the share
                        // bridge again (same name, so it replaces slot 22's): every slot below
                        // maxCountOf must be filled, or obtain() throws for the slots after it.
                        24 -> ShareJsbMethodHandler()
                        25 -> ShowShareDialogJsbHandler()
                        26 -> UpdateShareUrlJsbHandler()
                        27 -> LoginTokenBridge()
                        28 -> LogoutBridge()
                        29 -> ChargePageBridge()
                        30 -> UserEditJsbHandler()
                        31 -> LoginSuccessJsbHandler()
                        32 -> StartLoginJsbHandler()
                        33 -> CheckUpdateBridge()
                        34 -> SetDarkModeJsbHandler()
                        35 -> OpenSourcesJsbHandler()
                        36 -> OnHandleReportJsbHandler()
                        else -> return null
                    }
                    ExtensionAttachmentActions::class.java -> when (localIndex) {
                        0 -> AttachmentActionsImpl()
                        1 -> ExtensionService()
                        else -> return null
                    }
                    PodcastPlayerListener::class.java -> when (localIndex) {
                        // The navigator receives the SPACES enum constant's name as its task id
                        // and an empty Rect through onBoundsChanged before it is stored.
                        0 -> HomeNavigator().also {
                            it.setTaskId(MainTab.SPACES.name)
                            it.onBoundsChanged(Rect())
                        }
                        1 -> NoOpPodcastPlayerListener()
                        else -> return null
                    }
                    // Slot 1 is counted in maxCountOf but yields null, so getInstances for DocKey
                    // returns just the CommunityNavigator.
                    DocKey::class.java -> when (localIndex) {
                        0 -> CommunityNavigator()
                        // No second DocKey exists in the app.
                        1 -> return null
                        else -> return null
                    }
                    // Several types pair a working implementation at slot 0 with a no-op or empty
                    // one at slot 1. When no binding exists, firstOf returns slot 0 and
                    // getInstances returns both.
                    WebNavigator::class.java -> when (localIndex) {
                        // The fully qualified name is needed because the simple name WebNavigator
                        // refers to the imported interface used as the lookup key.
                        0 -> app.web.WebNavigator()
                        1 -> NoOpWebNavigator()
                        else -> return null
                    }
                    ShareProvider::class.java -> when (localIndex) {
                        0 -> AppFeatureHost()
                        1 -> NoOpShareProvider()
                        else -> return null
                    }
                    ScanLauncher::class.java -> when (localIndex) {
                        0 -> ScanImpl()
                        1 -> NoOpScanLauncher()
                        else -> return null
                    }
                    DialogPresenter::class.java -> when (localIndex) {
                        0 -> ContentServiceOne()
                        1 -> EmptyDialogPresenter()
                        else -> return null
                    }
                    AccountApi::class.java -> when (localIndex) {
                        0 -> AccountApiImpl()
                        1 -> LoginAccountApi()
                        else -> return null
                    }
                    HomeConfigStore::class.java -> when (localIndex) {
                        0 -> ConfigImpl().apply {
                            // ConfigImpl has no configs; its hot-item list already starts empty.
                            this.configLiveData = MutableLiveData(null)
                        }
                        1 -> EmptyHomeConfigStore()
                        else -> return null
                    }
                    AttachmentActions::class.java -> when (localIndex) {
                        0 -> SpacesNavigator()
                        1 -> NoOpAttachmentActions()
                        else -> return null
                    }
                    FragmentProvider::class.java -> when (localIndex) {
                        0 -> DiscoverNavigator()
                        1 -> DefaultFragmentProvider()
                        else -> return null
                    }
                    NotebookKey::class.java -> when (localIndex) {
                        0 -> KnowledgeBaseFragmentProvider()
                        1 -> NotebookServiceThree()
                        else -> return null
                    }
                    NotebookNavigator::class.java -> when (localIndex) {
                        0 -> NotebookImpl()
                        1 -> EmptyNotebookNavigator()
                        else -> return null
                    }
                    DocumentHost::class.java -> when (localIndex) {
                        0 -> DocManagerImpl()
                        1 -> DocumentHostStub()
                        else -> return null
                    }
                    // The two AppUtils classes share a simple name, so both are written with their
                    // full package names.
                    DocStoreKey::class.java -> when (localIndex) {
                        0 -> app.support.AppUtils()
                        1 -> utils.AppUtils()
                        else -> return null
                    }
                    AccountInfoService::class.java -> when (localIndex) {
                        0 -> AppConfigImpl()
                        else -> return null
                    }
                    DebugApi::class.java -> when (localIndex) {
                        0 -> DebugService()
                        else -> return null
                    }
                    LaunchService::class.java -> when (localIndex) {
                        0 -> PrivacyLaunchService()
                        else -> return null
                    }
                    else -> return null
                }
                // The per-type list is made on first use. The check and the put are separate
                // steps, not one atomic map operation.
                val list = instances[type] ?: mutableListOf<Any>().also { instances[type] = it }
                // This is the same value as localIndex, and it is the position used later by peek
                // to find this object.
                val listIndex = id - (reserved[type]?.size ?: 0)
                // An existing entry at this slot is removed and the new object inserted at the
                // same position, so a repeated obtain replaces it.
                if (listIndex < list.size) {
                    list[listIndex]
                    list.removeAt(listIndex)
                }
                // As with reserved, an index past the end of the list throws, so table slots must
                // first be filled from 0 upward.
                // A slot with no class (its entry returns null) leaves a gap, which is held open so
                // the slots after it keep their own index (getInstances walks past such gaps).
                while (list.size < listIndex) (list as MutableList<Any?>).add(null)
                // After the padding, listIndex is never past the end of the list. Obtaining slot 2
                // of an empty list first gives [null, null, created], and slots 0 and 1 replace
                // their nulls later.
                list.add(listIndex, created)
                created
            }
        }
        return instance
    }

    // Returns an already created instance without creating a new one.
    @JvmStatic
    fun peek(id: Int, type: Class<*>): Any? {
        // Ids below the reserved size are binding-created objects and are read straight from
        // reserved.
        val beforeRes = reserved[type]?.size ?: 0
        if (id < beforeRes) {
            return reserved[type]?.getOrNull(id)
        }
        // A binding id whose object has not been created yet returns null, so firstOf and
        // getInstances go on to obtain.
        if (id < (bindings[type]?.size ?: 0)) {
            return null
        }
        // With reserved of size 1, id 3 reads instances at index 2. getOrNull returns null both
        // past the end and for padding, and obtain then builds the object.
        val localIndex = id - (reserved[type]?.size ?: 0)
        return instances[type]?.getOrNull(localIndex)
    }

    /**
     * Each count equals the highest table slot plus one, so it bounds obtain's table branch and
     * sets how many table ids getInstances visits. DocKey counts 2 even though its slot 1 yields
     * null.
     */
    @JvmStatic
    fun <T> maxCountOf(type: Class<T>): Int {
        return when (type) {
            IInitTask::class.java -> 6
            CancelTracker::class.java -> 1
            PushNotifier::class.java -> 1
            AppBootstrap::class.java -> 1
            WebBridgeFactory::class.java -> 37
            ExtensionAttachmentActions::class.java -> 2
            PodcastPlayerListener::class.java -> 2
            DocKey::class.java -> 2
            WebNavigator::class.java -> 2
            ShareProvider::class.java -> 2
            ScanLauncher::class.java -> 2
            DialogPresenter::class.java -> 2
            AccountApi::class.java -> 2
            HomeConfigStore::class.java -> 2
            AttachmentActions::class.java -> 2
            FragmentProvider::class.java -> 2
            NotebookKey::class.java -> 2
            NotebookNavigator::class.java -> 2
            DocumentHost::class.java -> 2
            DocStoreKey::class.java -> 2
            AccountInfoService::class.java -> 1
            DebugApi::class.java -> 1
            LaunchService::class.java -> 1
            else -> return 0
        }
    }

    // Throws NoSuchElementException when no instance is available.
    @JvmStatic
    @Synchronized
    fun <T : Any> firstOf(type: Class<T>): T {
        // The generator runs once: first() takes its first value, and a null from obtain leaves
        // the sequence empty. Id 0 picks the first binding when one is registered, otherwise table
        // slot 0; an instance created before is handed out again, so state set through one lookup
        // is there at the next. The cast is unchecked, so a mismatched type fails only where the
        // caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return generateSequence { (peek(0, type) ?: obtain(0, type)) as T? }.first()
    }

    // Every instance of the type's bindings and table, in id order (each created once, as in firstOf).
    @JvmStatic
    @Synchronized
    fun <T : Any> getInstances(type: Class<T>): List<T> {
        // The range covers every binding id and then every table slot. For DocKey with no
        // bindings, ids 0 and 1 are tried and mapNotNull drops the null from slot 1, leaving one
        // element. The @Synchronized lock is held on ServiceRegistry only inside firstOf and
        // getInstances. Direct calls to obtain or peek run outside that lock.
        @Suppress("UNCHECKED_CAST")
        return (0 until (bindings[type]?.size ?: 0) + maxCountOf(type)).mapNotNull { (peek(it, type) ?: obtain(it, type)) as T? }
    }
}
