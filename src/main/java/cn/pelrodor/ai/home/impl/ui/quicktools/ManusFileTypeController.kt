/*
 * Runs the output file type quick tool of the MANUS_CHATBOT mode. Registration inflates the
 * recommended questions panel and binds it to this controller. It registers one
 * ManusFileTypeItemBinder item for each SUPPORTED_MANUS_TYPES entry and hooks click, dismiss and
 * set-extra handlers on the delegate, keyed by that item class. The chosen type is kept in
 * selectedType: getOutputFormat reads its key, and close and reset clear it. A text watcher on the
 * chat input unfolds the question list while a type is selected, the list has items and the input
 * is empty, and folds it otherwise.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import app.binding.QuickToolsBindingBase
import cn.pelrodor.ai.account.impl.login.verifycode.ActionInvoker
import cn.pelrodor.ai.account.impl.profile.ui.ProfileTierLambda
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.doc.impl.QuickToolClickHandler
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.bean.ManusFileType
import cn.pelrodor.ai.home.impl.bean.SUPPORTED_MANUS_TYPES
import cn.pelrodor.ai.home.impl.ui.binder.ManusFileTypeItemBinder
import com.drakeet.multitype.MultiTypeAdapter
import app.ui.misc.ActionDispatcher
import app.home.mode.ModeManager

class ManusFileTypeController : QuickToolsContract.ManusFileType {

    /**
     * Created on the first read of adapter, which registration triggers when it attaches the
     * adapter to toolsList; the cast throws ClassCastException if ActionDispatcher returns any
     * other type.
     */
    val adapterLazy: Lazy<MultiTypeAdapter> = lazy { ActionDispatcher(this, 13).invoke() as MultiTypeAdapter }
    /**
     * Null means no file type is chosen; the text watcher opens the list only when this is
     * non-null.
     */
    var selectedType: ManusFileType? = null

    /** The name QuickToolClickHandler (kind 1) uses for [selectedType]. */
    var selectedFileType: ManusFileType?
        get() = selectedType
        set(value) {
            selectedType = value
        }

    val adapter: MultiTypeAdapter
        get() = adapterLazy.value

    /**
     * Returns null when no type is selected, for example after onManusOutputCloseClick or
     * resetManusOutputFormat.
     */
    override fun getOutputFormat(): String? = selectedType?.key

    /**
     * A tapped suggested question (ActionDispatcher kind 13's list): ActionCallback kind 12 puts
     * its query into the input and folds the list.
     */
    fun onQuestionClicked(question: Any?) {
        ActionCallback(this, 12).invoke(question)
    }

    /**
     * Unlike resetManusOutputFormat, this also swaps the panel back for the quick tools list and
     * hides the keyboard; both read lateinit fields, so registerManusFileTypeContext must run
     * first.
     */
    override fun onManusOutputCloseClick() {
        quickToolsDelegate.run {
            /* UI */
            hideQuickToolPanel()
            showQuickToolsRv()
            resetSelectedTool()
            // Removing the views detaches binding.root, so the next time the text watcher opens
            // the panel it sees an empty container and adds the root again.
            quickToolsPanelContainer.removeAllViews()
            chatInputEt.hideKeyboard()
            /* ui data */
            selectedType = null
        }
    }

    /**
     * Clears the selection and empties the container, but leaves the visibility of the panel and
     * the quick tools list unchanged.
     */
    override fun resetManusOutputFormat() {
        quickToolsDelegate.run {
            resetSelectedTool()
            quickToolsPanelContainer.removeAllViews()
            selectedType = null
        }
    }

    override fun registerManusFileTypeContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        quickToolsPanelContainer: ViewGroup,
        chatInput: EditText,
    ) {
        // These assignments fill the lateinit fields that the close, reset and text watcher code
        // read later.
        this.quickToolsDelegate = quickToolsDelegate
        this.quickToolsPanelContainer = quickToolsPanelContainer
        chatInputEt = chatInput
        // Inflated with attachToRoot false, so the panel view starts outside the container and the
        // text watcher adds it when needed.
        fragment
            .layoutInflater
            .inflate(
                R.layout.research_rec_questions_view, quickToolsPanelContainer,
                /* attachToRoot = */ false
            )
            .let {
                binding = QuickToolsBindingBase.bind(it)
                    .apply {
                        // With the view lifecycle owner set, LiveData bound in the layout stops
                        // updating once the fragment's view is destroyed.
                        setLifecycleOwner(fragment.viewLifecycleOwner)
                        setQuickTools(this@ManusFileTypeController)
                    }
            }
        // This read of adapter creates it through adapterLazy.
        binding.toolsList.adapter = adapter

        quickToolsDelegate.run {
            // Registers one item for each supported type, all under the fixed MANUS_CHATBOT code,
            // each with ProfileTierLambda(5) as its register callback.
            SUPPORTED_MANUS_TYPES.onEach {
                registerBinder(
                    "MANUS_CHATBOT", ManusFileTypeItemBinder.Item(it),
                    /* isPrevious = */ false,
                    /* register = */ ProfileTierLambda(5)
                )
            }
        }

        // A new watcher is added on each call, so registering twice leaves two watchers that both
        // act on every edit.
        chatInputEt.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // Acts only in the MANUS_CHATBOT mode; in any other mode, edits do not change
                    // the panel.
                    if (ModeManager.modeCode == "MANUS_CHATBOT") {
                        quickToolsDelegate.run {
                            // Example: with a type selected, questions loaded and the input
                            // cleared, the panel opens with its list; typing one character then
                            // takes the else branch, which folds only the list and divider.
                            if (selectedType != null && adapter.items.isNotEmpty() && s.isNullOrEmpty()) {
                                quickToolsPanelContainer.setVisible()
                                // Adds the root only when the container is empty, because
                                // ViewGroup.addView rejects a view that already has a parent.
                                if (quickToolsPanelContainer.childCount == 0) {
                                    quickToolsPanelContainer.addView(binding.root)
                                }
                                binding.root.setVisible()
                                binding.toolsList.setVisible()
                                binding.topDivider.setVisible()
                                showQuickToolPanel()
                                hideQuickToolsRv()
                            } else {
                                // With no question items, the whole panel hides and the quick
                                // tools list comes back; otherwise the panel stays and only its
                                // list and divider fold.
                                if (adapter.items.isEmpty()) {
                                    hideQuickToolPanel()
                                    showQuickToolsRv()
                                } else {
                                    binding.run {
                                        toolsList.setGone()
                                        topDivider.setGone()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )

        // register quick tool clicked event
        quickToolsDelegate.run {
            // All three handlers use the ManusFileTypeItemBinder.Item class as their key: clicks
            // go to QuickToolClickHandler kind 1, dismiss runs PanelDismissAction's kind 0 path,
            // and set-extra goes to an ActionInvoker built with 2.
            registerQuickToolClickEvent(
                ManusFileTypeItemBinder.Item::class.java,
                QuickToolClickHandler(this@ManusFileTypeController, quickToolsPanelContainer, this, 1)
            )

            // register dismiss event
            registerDismissEvent(
                ManusFileTypeItemBinder.Item::class.java,
                PanelDismissAction(
                    this@ManusFileTypeController, this, quickToolsPanelContainer
                )
            )

            // register setExtra event
            registerSetExtraEvent(
                ManusFileTypeItemBinder.Item::class.java,
                ActionInvoker(this, 2, this@ManusFileTypeController)
            )
        }
    }

    /**
     * Set only by registerManusFileTypeContext; reading any of these four fields before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var quickToolsPanelContainer: ViewGroup
    lateinit var quickToolsDelegate: QuickToolsContract
    lateinit var binding: QuickToolsBindingBase
    lateinit var chatInputEt: EditText
}
