/*
 * Adds a file-type picker to a quick-tools panel and shows recommended questions for the chosen
 * type. registerManusFileTypeContext stores the views and the contract, inflates the question
 * list, and adds one panel item for each entry in ManusFileTypes.all. It also registers click,
 * hide and reset callbacks. A click sets selectedFileType, fills the list from the matching
 * ManusFormat and opens the panel. Tapping a question copies its text into the input. The lateinit
 * fields must be set through registration before any of these callbacks run.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.config.api.model.ManusFormat
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.bean.ManusFileType
import cn.pelrodor.ai.home.impl.ui.view.CloseableView
import cn.pelrodor.ai.home.impl.ui.viewholder.RecQuestionViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import f5.ChatHintEvent
import app.registry.ServiceRegistry
import i5.ManusFileTypes
import j5.ResearchRecQuestionsViewBinding
import n5.ManusFileTypeItem
import v4.DisclaimProvider

class ManusFileTypeDelegate {
    
    /**
     * The adapter is built lazily, on first use. Its question handler reads chatInputEt and
     * quickToolsDelegate, which hold valid values only after registration.
     */
    val recAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(RecQuestionViewBinder.Item::class.java, RecQuestionViewBinder { item ->
                // 将选择的标签填充到输入框中
                chatInputEt.setText(item.text)
                // 取消选择
                quickToolsDelegate.clearSelection()
                // The selection is cleared before the panel is closed, in the same order as the
                // close listener.
                quickToolsDelegate.closePanel()
            })
        }
    }
    
    /**
     * Stays null until an item is clicked and goes back to null on close, so the extra provider
     * then adds nothing.
     */
    var selectedFileType: ManusFileType? = null
    
    lateinit var binding: ResearchRecQuestionsViewBinding
    var quickToolsPanelContainer: ViewGroup? = null
    lateinit var chatInputEt: EditText
    lateinit var quickToolsDelegate: QuickToolsContract
    var manusTypeView: CloseableView? = null
    
    fun registerManusFileTypeContext(
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        quickToolsPanelContainer: ViewGroup,
        chatInputEt: EditText,
        manusTypeView: CloseableView
    ) {
        this.quickToolsDelegate = quickToolsDelegate
        this.quickToolsPanelContainer = quickToolsPanelContainer
        this.chatInputEt = chatInputEt
        this.manusTypeView = manusTypeView
        // The view is inflated without being attached. It is added to the container later, on the
        // first click.
        binding = ResearchRecQuestionsViewBinding.inflate(fragment.layoutInflater, quickToolsPanelContainer, false).apply {
            this.setLifecycleOwner(fragment.viewLifecycleOwner)
            this.delegate = this@ManusFileTypeDelegate
        }
        binding.recyclerView.adapter = recAdapter
        
        // Closing the type view drops the selection, closes the panel and hides the view.
        manusTypeView.setOnCloseListener {
            quickToolsDelegate.clearSelection()
            quickToolsDelegate.closePanel()
            selectedFileType = null
            ViewUtils.hide(manusTypeView)
        }
        
        // The trailing lambda is empty; clicks on these items are handled by onItemClick below.
        ManusFileTypes.all.forEach { fileType ->
            quickToolsDelegate.addItem("MANUS_CHATBOT", ManusFileTypeItem(fileType)) {
            }
        }
        
        // 添加TextWatcher来检测输入框内容变化
        chatInputEt.addTextChangedListener(ChatInputTextWatcher(this, quickToolsDelegate, quickToolsPanelContainer as FrameLayout))
        
        // 处理物品点击事件
        quickToolsDelegate.onItemClick(ManusFileTypeItem::class.java) { item ->
            selectedFileType = (item as ManusFileTypeItem).fileType
            
            // Takes the first format whose key matches. If none matches, questions is null and the
            // list is shown empty.
            val manusFormat: ManusFormat? = ServiceRegistry.firstOf(DisclaimProvider::class.java).manusFormats.find { it.key == selectedFileType?.key }
            val questions: List<RecQuestionViewBinder.Item>? = manusFormat?.questions?.map { question ->
                RecQuestionViewBinder.Item(question)
            }
            
            // 更新标题
            ViewUtils.show(manusTypeView)
            val titleTv : TextView = manusTypeView.findViewById(R.id.contentTv)
            titleTv.text = selectedFileType?.displayName ?: ""
            recAdapter.items = questions ?: emptyList()
            recAdapter.notifyDataSetChanged()
            // 确保binding.root在面板容器中
            if (binding.root.parent == null) {
                quickToolsPanelContainer.addView(binding.root)
            }
            ViewUtils.show(binding.root)
            quickToolsDelegate.openPanel()
            ViewUtils.show(chatInputEt)
            ViewUtils.showSoftInput(chatInputEt)
            
            // The first argument is true when no questions were found, for example when no format
            // matched.
            val chatHintEvent = ChatHintEvent(recAdapter.items.isEmpty(), cn.pelrodor.ai.common.util.R.string.chat_hint.getString(), true, true)
            val eventBus = xj.c_2.b()
            eventBus.f(chatHintEvent)
        }
        
        // Undoes what a click did: hides the list, resets and hides the panel, and clears the
        // selection.
        quickToolsDelegate.onItemHide(ManusFileTypeItem::class.java) {
            ViewUtils.hide(binding.root)
            quickToolsDelegate.resetPanel()
            ViewUtils.hide(quickToolsPanelContainer)
            quickToolsDelegate.clearSelection()
            val chatHintEvent = ChatHintEvent(cn.pelrodor.ai.common.util.R.string.chat_hint.getString(), true, true, true, true)
            val eventBus = xj.c_2.b()
            eventBus.f(chatHintEvent)
        }
        
        quickToolsDelegate.onItemReset(ManusFileTypeItem::class.java) {
            // selectedFileType is read each time the provider runs, so the current key is sent as
            // outputFormat, or nothing when it is null.
            quickToolsDelegate.setExtraProvider { jsonObject ->
                selectedFileType?.let { fileType ->
                    jsonObject.addProperty("outputFormat", fileType.key)
                }
            }
        }
    }
}
