/*
 * Defines the contract between a fragment's quick tools host and the single tools. The outer
 * interface is the host: it keeps binders per app code, shows or hides the quick tools
 * RecyclerView and the panel, tracks a selected tool and takes click, dismiss and set-extra
 * handlers keyed by item class. Each nested interface is one tool's registration entry point, and
 * receives the host as quickToolsDelegate along with the fragment and a container. IModel exposes
 * the panel's visibility as LiveData.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.config.api.model.Mode
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.JsonObject

/**
 * The host that tools call back into; the tools in this package use its registerBinder overloads,
 * its class-keyed event registrations and its show and hide calls.
 */
interface QuickToolsContract {

    /* --- model for quick tools --- */
    interface IModel {
        /**
         * As MutableLiveData, this flag can be observed and also set by whoever holds the model.
         */
        val isShowingQuickToolPanel: MutableLiveData<Boolean>
    }

    /* --- BUILDER --- */
    interface BUILDER {
        /**
         * Gets the app code to tag the binder with, the host, the fragment and a container.
         */
        fun registerBUILDERContext(
            bindAppCode: String,
            quickToolsDelegate: QuickToolsContract,
            fragment: BaseFragment,
            container: ViewGroup,
        )
    }

    /* --- PHONE --- */
    interface Phone {
        /**
         * Phone and CLI have the same shape as BUILDER; their registrars in this package keep the
         * delegate and call registerBinder once.
         */
        fun registerPhoneContext(
            bindAppCode: String,
            quickToolsDelegate: QuickToolsContract,
            fragment: BaseFragment,
            container: ViewGroup,
        )
    }

    /* --- CLI --- */
    interface CLI {
        fun registerCLIContext(
            bindAppCode: String,
            quickToolsDelegate: QuickToolsContract,
            fragment: BaseFragment,
            container: ViewGroup,
        )
    }

    /**
     * ManusFileType, Scholar, WebSummary and Translate add close handlers, and their registration
     * also takes the chat input EditText.
     */
    interface ManusFileType {

        /**
         * Returns null when no output format is chosen.
         */
        fun getOutputFormat(): String?

        fun onManusOutputCloseClick()

        /**
         * Clears the chosen format without the full close that onManusOutputCloseClick performs.
         */
        fun resetManusOutputFormat()

        /**
         * Unlike the other tools, the container here is named as the quick tools panel container.
         */
        fun registerManusFileTypeContext(
            bindAppCode: String,
            quickToolsDelegate: QuickToolsContract,
            fragment: BaseFragment,
            quickToolsPanelContainer: ViewGroup,
            chatInput: EditText,
        )
    }

    /* --- Scholar --- */
    interface Scholar {

        fun onScholarCloseClick()

        fun registerScholarContext(
            bindAppCode: String,
            quickToolsDelegate: QuickToolsContract,
            fragment: BaseFragment,
            container: ViewGroup,
            chatInputEt: EditText,
        )
    }

    /* --- Web Summary --- */
    interface WebSummary {

        fun onWsCloseClick()

        fun registerWebSummaryContext(
            bindAppCode: String,
            quickToolsDelegate: QuickToolsContract,
            fragment: BaseFragment,
            container: ViewGroup,
            chatInputEt: EditText,
        )
    }

    /* --- Translate --- */
    interface Translate {

        fun onTransCloseClick()

        /**
         * Translate is the only tool with an output click handler in addition to its close
         * handler.
         */
        fun onOutputClick()

        fun registerTranslateContext(
            bindAppCode: String,
            quickToolsDelegate: QuickToolsContract,
            fragment: BaseFragment,
            container: ViewGroup,
            chatInputEt: EditText,
        )
    }

    /**
     * Takes a nullable Mode, so implementations must handle null.
     */
    fun updateQuickToolVisibility(mode: Mode?)

    fun initQuickTool()

    /**
     * Takes a config string and two optional callbacks: one for the case with app builder and one
     * for the case without it.
     */
    fun registerConfigContext(
        bindAppCode: String,
        config: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText,
        withAppBuilderCallback: (() -> Unit)?,
        withoutAppBuilderCallback: (() -> Unit)?,
    )

    /* --- register common context --- */
    fun registerQuickToolsContext(
        fragment: BaseFragment,
        quickToolsRv: RecyclerView,
        quickToolPanelContainer: ViewGroup,
        quickToolsModel: IModel,
    )

    /* --- register binder for certain appCode --- */
    fun registerBinder(appCode: String, item: Unique, isPrevious: Boolean, register: (MultiTypeAdapter) -> Any?)

    /* --- register binder --- */
    fun registerBinder(item: Unique, register: (MultiTypeAdapter) -> Any?)

    /* --- set the provider for extra data --- */
    fun setExtraProvider(extraProvider: ((JsonObject) -> Unit)?)

    /* --- provide extra data of quick tools --- */
    fun provideQuickToolsExtra(): ((JsonObject) -> Unit)?

    /* --- register setExtra event --- */
    fun registerSetExtraEvent(key: Class<*>, value: (() -> Any?)?)

    /* --- register dismiss event --- */
    fun registerDismissEvent(key: Class<*>, value: (() -> Any?)?)

    /* --- add event handler for QuickToolClickEvent --- */
    fun registerQuickToolClickEvent(key: Class<out Unique>, value: ((Unique) -> Any?)?)

    /* --- show quickToolsRv for appCode --- */
    fun showQuickToolsRv(appCode: String)

    /* --- show quickToolsRv --- */
    fun showQuickToolsRv()

    /* --- make current showing quickToolsRv gone --- */
    fun hideQuickToolsRv()

    /* --- make current showing quickToolsPanel gone --- */
    fun hideQuickToolPanel()

    /* --- make current showing quickToolsPanel visible --- */
    fun showQuickToolPanel()

    /* --- remove binder for appCode --- */
    fun removeBinder(appCode: String, item: Unique)

    /* -- reset selected quick tool -- */
    fun resetSelectedTool()

    /* -- remove all registered binders for the appCode -- */
    fun removeBinderForAppCode(appCode: String)

    /* -- remove binder -- */
    fun removeBinder(item: Unique)

    /* -- remove all binders -- */
    fun removeAllBinders()

    /* -- register quick tools binders -- */
    fun registerQuickToolsBinder()
}
