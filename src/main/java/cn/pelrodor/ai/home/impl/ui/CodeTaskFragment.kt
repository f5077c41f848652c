/*
 * Shows a list of code task sessions for one scenario, loaded through CodeSessionListViewModel,
 * which also serves as the fragment's shared view model and the layout binding's view model.
 * onCreate must set codeType first, because the title and the history row binder both read it. A
 * main-thread EventBus subscriber watches for a "cli" JsReadyEvent, which marks JS as ready and
 * runs any queued action. Dismissing a dialog reloads the list.
 */
package cn.pelrodor.ai.home.impl.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.ui.misc.CodeTaskHistoryBinder
import app.ui.misc.EmptyStateBinder
import app.ui.misc.TaskTimeBinder
import app.binding.CodeTaskFragmentBinding
import ui.callback.DismissCallback
import cn.pelrodor.ai.account.impl.SwitchFunction
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.viewmodel.CodeSessionListViewModel
import com.drakeet.multitype.MultiTypeAdapter
import app.list.PageStateBinder
import app.decoration.TypeSpacingDecoration
import app.event.JsReadyEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CodeTaskFragment : ListFragment(), DismissCallback {

    private val layoutId = R.layout.fragment_code_task

    private val sessionListViewModel by viewModels<CodeSessionListViewModel>()
    override fun getViewModel(): ListViewModel = sessionListViewModel
    private val eventBusEnabled = true
    /**
     * Stays empty until onCreate fills it. It defaults to "cli" when the bundle has no "codeType"
     * entry.
     */
    private var codeType = ""
    var jsReady = false
    /**
     * Runs at most once, on the next "cli" JsReadyEvent, and is then cleared.
     */
    var pendingAction: CodeTaskParentRunnable? = null

    override fun getLayoutResId(): Int = layoutId

    override fun usesEventBus(): Boolean = eventBusEnabled

    override fun createAnimator(view: View): ViewBinding {
        return CodeTaskFragmentBinding.bind(view).also {
            it.setFragment(this)
            it.setViewModel(sessionListViewModel)
            it.setLifecycleOwner(viewLifecycleOwner)
        }
    }

    override fun getSharedViewModel(): FragmentViewModel = sessionListViewModel

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        val b = binding as CodeTaskFragmentBinding
        // For example, "appBuilder" shows the app_builder string, while "cli" or any other value
        // shows code_generate.
        b.titleText?.text = if (codeType == "appBuilder")
            AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.app_builder)
        else
            AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.code_generate)

        b.listView?.setItemAnimator(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state takes precedence over the arguments. If both are null, codeType stays ""
        // and the view model's scenario is left unchanged.
        val bundle = savedInstanceState ?: arguments
        bundle?.let {
            codeType = it.getString("codeType", "cli") ?: "cli"
            sessionListViewModel.scenario = codeType
        }
    }

    override fun bindAdapter(adapter: MultiTypeAdapter) {
        @Suppress("UNCHECKED_CAST")
        adapter.register(CodeTaskHistoryBinder.CodeHistoryItem::class.java as Class<Any>,
            CodeTaskHistoryBinder(codeType, TaskItemClickHandler(this)))
        adapter.register(TaskTimeBinder.TaskTimeItem::class.java as Class<Any>,
            TaskTimeBinder(SwitchFunction(6)))
        adapter.register(PageStateBinder.AdapterConfig::class.java,
            EmptyStateBinder())

        recyclerView?.addItemDecoration(
            TypeSpacingDecoration()
        )
    }

    override fun onDismiss() {
        // The list reloads through refresh(true) when a dialog is dismissed.
        sessionListViewModel.refresh(true)
    }

    override fun onCancel() {
        // jsReady stays false until another "cli" JsReadyEvent arrives.
        jsReady = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJsReadyEvent(e: JsReadyEvent) {
        // Events of any other type leave jsReady and pendingAction untouched.
        if (e.type != "cli") return
        jsReady = true
        pendingAction?.run()
        pendingAction = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps codeType across recreation, and onCreate reads it back before it reads the
        // arguments.
        outState.putString("codeType", codeType)
    }

}
