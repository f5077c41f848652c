/*
 * Paged selector list whose item types are folders, files and a load-more row. A single
 * fragment-scoped SpacesSelectorViewModel, built from the "max_item_count" argument, serves as the
 * list's view model, the binding's view model and the source of selectedFiles. Each selectedFiles
 * change goes to SpacesSelectorDialogCallback. Auto-loading is on, and a blank View stands in as
 * the loading view.
 */
package cn.pelrodor.ai.spaces.impl.ui.fileselector

import spaces.adapter.FileSelectorAdapter
import spaces.adapter.FolderSelectorAdapter
import spaces.adapter.LoadMoreAdapter
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSelectorViewModel
import com.drakeet.multitype.MultiTypeAdapter
import app.binding2.SelectorBinding

class SpacesSelectorListFragment : ListFragment() {
    private val pagingEnabled = true
    /**
     * Renames the getter so this property does not compile to a JVM method named getEmptyView.
     */
    @get:JvmName("emptyViewValue")
    private val emptyView by lazy { View(requireContext()) }
    private val layoutId: Int = R.layout.spaces_selector_list_fragment
    /**
     * requireArguments throws when no arguments were set. A bundle without the key makes getInt
     * return 0.
     */
    private val viewModelProvider by viewModels<SpacesSelectorViewModel>(factoryProducer = {
        viewModelFactory {
            initializer { SpacesSelectorViewModel(requireArguments().getInt("max_item_count")) }
        }
    })

    override fun createAnimator(v: View): ViewBinding {
        return SelectorBinding.bind(v).apply {
            // The layout gets the same view model instance that feeds the list, so both read one
            // state.
            setViewModel(getSharedViewModel())
            lifecycleOwner = this@SpacesSelectorListFragment
        }
    }

    override fun getLayoutResId(): Int {
        return layoutId
    }

    override fun setupKeyboardHelper(v: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(v, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed, and
        // each emitted list goes to the callback.
        getSharedViewModel().selectedFiles.observe(viewLifecycleOwner) {
            SpacesSelectorDialogCallback(this, 0).invoke(it)
        }
        (binding as SelectorBinding).searchIcon.setOnClickListener {
        }
    }

    /**
     * Always true, because pagingEnabled is a constant.
     */
    override val autoLoad: Boolean
        get() = pagingEnabled

    override fun getLoadingView(): View {
        return emptyView
    }

    override fun getViewModel(): ListViewModel {
        return getSharedViewModel()
    }

    /**
     * MultiTypeAdapter chooses a binder by the item's class. Folder rows get three callbacks and
     * file rows get two separate callback instances.
     */
    override fun bindAdapter(adapter: MultiTypeAdapter) {
        adapter.register(
            FolderSelectorAdapter.FolderSelectorItem::class.java,
            FolderSelectorAdapter(
                SpacesSelectorItemCallback(this, 0),
                { CallbackDispatcher(this, 19).invoke(it) },
                { CallbackDispatcher2(this, 17).invoke(it) }
            )
        )
        adapter.register(
            FileSelectorAdapter.FileSelectorItem::class.java,
            FileSelectorAdapter(
                SpacesSelectorDialogCallback(this, 1),
                SpacesSelectorDialogCallback(this, 1)
            )
        )
        // The load-more row has its own binder, so the paging footer can sit in the same list as
        // the data rows.
        adapter.register(LoadMoreAdapter.LoadMoreItem::class.java, LoadMoreAdapter(SpacesSelectorItemCallback(this, 1)))
    }

    /**
     * Returns the fragment-scoped instance that getViewModel and the binding also use.
     */
    override fun getSharedViewModel(): SpacesSelectorViewModel = viewModelProvider
}
