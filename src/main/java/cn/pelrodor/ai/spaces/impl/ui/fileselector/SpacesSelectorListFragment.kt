package cn.pelrodor.ai.spaces.impl.ui.fileselector

import spaces.adapter.FileSelectorAdapter
import spaces.adapter.FolderSelectorAdapter
import spaces.adapter.LoadMoreAdapter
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
    private val emptyView by lazy { createEmptyView() }
    private val layoutId = R.layout.spaces_selector_list_fragment
    /**
     * A custom factory is needed because SpacesSelectorViewModel takes the item limit as a
     * constructor argument.
     */
    private val viewModelProvider by viewModels<SpacesSelectorViewModel>(factoryProducer = {
        viewModelFactory {
            // requireArguments() throws if the fragment was built without arguments, and getInt
            // returns 0 if the key is absent.
            initializer { SpacesSelectorViewModel(requireArguments().getInt("max_item_count")) }
        }
    })

    override fun createAnimator(v: View): ViewBinding? {
        return SelectorBinding.bind(v).apply {
            viewModel = sharedViewModel
            lifecycleOwner = this@SpacesSelectorListFragment
        }
    }

    override fun getLayoutResId(): Int {
        return layoutId
    }

    override fun setupKeyboardHelper(v: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(v, savedInstanceState)
        sharedViewModel.selectedFiles.observe(viewLifecycleOwner) {
        }
        (binding as SelectorBinding).searchIcon.setOnClickListener {
        }
    }

    override fun getAutoLoad(): Boolean {
        return pagingEnabled
    }

    /**
     * The lazy view is built once, on first use, and reused as the loading view.
     */
    override fun getLoadingView(): View {
        return emptyView
    }

    override fun getViewModel(): ListViewModel? {
        return sharedViewModel
    }

    override fun bindAdapter(adapter: MultiTypeAdapter) {
        // MultiTypeAdapter picks a binder by item class, so every item class placed in the list
        // needs a registration here.
        adapter.register(
            FolderSelectorAdapter.FolderSelectorItem::class.java,
            FolderSelectorAdapter(
                onItemClicked = { folderBean ->
                },
                onMoreIconClicked = { v: View, fileBean: SpaceFileBean, int: Int ->
                },
                onFolderModified = { ->
                }
            )
        )
        adapter.register(
            FileSelectorAdapter.FileSelectorItem::class.java,
            FileSelectorAdapter(
                onItemClicked = {
                },
                onMoreIconClicked = { v: View, fileBean: SpaceFileBean ->
                }
            )
        )
        adapter.register(LoadMoreAdapter.LoadMoreItem::class.java, LoadMoreAdapter {
        })
    }

    /**
     * viewModels() scopes this instance to this fragment, so it is separate from the dialog's
     * SpaceFileListViewModel.
     */
    override val sharedViewModel: SpacesSelectorViewModel
        get() = viewModelProvider
}
