/*
 * Lists spaces so the user can pick one to save an attachment into. A view model built from the
 * fragment arguments holds the list, the chosen spaceId and the save call. Over the EventBus,
 * SelectionChangedEvent updates each item's checked state and the chosen spaceId, and
 * SpacesCreatedEvent reloads the list. saveFileToSelectedSpace needs a chosen spaceId before it
 * saves.
 */
package cn.pelrodor.ai.spaces.impl.ui.savetolist

import spaces.adapter.SaveToFolderAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSaveToListViewModel
import com.drakeet.multitype.MultiTypeAdapter
import app.binding2.SpacesSaveToListFragmentBinding
import app.event.SelectionChangedEvent
import app.event.SpacesCreatedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpacesSaveToListFragment : ListFragment() {
    override fun getLayoutResId(): Int = R.layout.spaces_save_to_list_fragment

    // Registered on the EventBus, so the choice of a space and a newly created space reach the list.
    override fun usesEventBus(): Boolean = true
    /**
     * Built on the first getEmptyView call, and a tap on it reloads the list through the view
     * model.
     */
    private val loadingView2: View by lazy {
        layoutInflater.inflate(cn.pelrodor.ai.common.util.R.layout.fragment_list_no_data, null).apply {
            setOnClickListener(View.OnClickListener {
                getSharedViewModel().refresh(false)
            })
        }
    }
    private val emptyStyle: ListState.StateConfig = ListState.StateConfig(
        0,
        cn.pelrodor.ai.common.util.R.color.black_50
    )

    /**
     * Gives the layout's binding this fragment, and the lifecycle owner lets LiveData bound in the
     * layout update the views.
     */
    override fun createAnimator(view: View): ViewBinding {
        val binding = SpacesSaveToListFragmentBinding.bind(view)
        binding.setFragment(this)
        binding.lifecycleOwner = this
        return binding
    }

    override fun setupKeyboardHelper(rootView: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(rootView, savedInstanceState)
        // With no item animator, toggling checked states redraws items without change animations.
        val binding = binding as SpacesSaveToListFragmentBinding
        binding.rv.itemAnimator = null
    }

    /**
     * The factory reads the same argument keys that SpacesSaveToListActivity writes, and the view
     * model is created on first access.
     */
    private val viewModelDelegate: SpacesSaveToListViewModel by viewModels(
        factoryProducer = {
            SpacesSaveToListViewModel.AttachmentViewModelFactory(
                arguments?.getParcelable<Attachment>("attachment_bundle_key"),
                arguments?.getBoolean("download_file_and_reupload_bundle_key")
            )
        }
    )

    /**
     * The list base class and this fragment use the same view model instance.
     */
    override fun getViewModel(): ListViewModel {
        return getSharedViewModel()
    }

    override fun bindAdapter(mAdapter: MultiTypeAdapter) {
        mAdapter.register(SaveToFolderAdapter.SaveToFolderItem::class.java, SaveToFolderAdapter())
    }

    override fun getSharedViewModel(): SpacesSaveToListViewModel = viewModelDelegate

    override fun getEmptyView(): View {
        return loadingView2
    }

    override val stateConfig: ListState.StateConfig
        get() = emptyStyle

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedItemChanged(event: SelectionChangedEvent) {
        // Cleared first, so a deselecting event leaves no space chosen. Example: items A and B
        // with an event id equal to A's hashCode and selected true gives A checked, B unchecked
        // and spaceId set to A's; the same event with selected false unchecks both and leaves
        // spaceId null.
        getSharedViewModel().spaceId = null
        // Only the item matching the event follows the event's checked state; its space is chosen when the event selects it
        getSharedViewModel().adapter.items.filterIsInstance<SaveToFolderAdapter.SaveToFolderItem>().forEach { item ->
            val stateLive = item.checkedState
            if (item.hashCode().toLong() == event.id) {
                if (event.selected) {
                    getSharedViewModel().spaceId = item.spaceInfo.spaceId
                }
                stateLive.value = event.selected
            } else {
                stateLive.value = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpaceCreatedEvent(event: SpacesCreatedEvent) {
        getSharedViewModel()
        // Reloads the list so a space created elsewhere shows up.
        getSharedViewModel().refresh(false)
    }

    fun saveFileToSelectedSpace() {
        // A null or empty spaceId shows a toast and returns without saving.
        if (getSharedViewModel().spaceId.isNullOrEmpty()) {
            ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.spaces_save_file_to_folder_select_space)
            return
        }
        // The save result is passed to CallbackHandler built with this fragment and 20.
        getSharedViewModel().saveFileToSpaces { CallbackHandler(this, 20).invoke(it) }
    }
}
