/*
 * Lets the user enter a name and description and create a space. createBinding connects the layout
 * binding to this fragment as listener and to the nested ViewModel, and onViewReady reports a
 * page-show event and keeps descLength in step with the description field. onCreateClick rejects
 * an empty name, then ViewModel.createSpace calls SpacesRepository.createSpace on the IO
 * dispatcher and returns the outcome on the main thread. On success the fragment reports an
 * analytics event, passes a SpaceCreatedEvent to c_2.b().f and pops itself; otherwise it shows a
 * network toast.
 */
package cn.pelrodor.ai.spaces.impl.ui.create

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bi.c_2
import bindings.SpacesCreateBinding
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.createInputFilters
import cn.pelrodor.ai.common.util.getFormattedString
import cn.pelrodor.ai.common.util.popFragment
import cn.pelrodor.ai.common.util.showToast
import cn.pelrodor.ai.logging.AnalyticsEvent
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import events.SpaceCreatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpacesCreateFragment: BaseFragment() {
    override val layoutId: Int = cn.pelrodor.ai.spaces.impl.R.layout.spaces_create_fragment

    /**
     * Lazy so binding is read only on first use, after the view has been bound.
     */
    private val editNameFilter: Array<InputFilter> by lazy {
        createInputFilters(20, binding.folderNameEt, this)
    }

    private val editDescFilter: Array<InputFilter> by lazy {
        createInputFilters(120, binding.descriptionEt, this)
    }

    private val viewModel: ViewModel by viewModels()

    class ViewModel: BaseViewModel() {
        // Starts at "0" and is overwritten by the TextWatcher in onViewReady with the
        // description's current length.
        val descLength = MutableLiveData("0")
        // The "120" here must match the 120 given to createInputFilters for the description, or
        // the hint will disagree with the real limit.
        val descMaxLengthHint = getFormattedString(R.string.spaces_desc_max_length, "120")

        fun createSpace(name: String, desc: String, onResult: (Boolean, String?) -> Unit) {
            viewModelScope.launch {
                val resp = withContext(Dispatchers.IO) {
                    SpacesRepository.createSpace(name, desc)
                }
                // The callback shows toasts and pops the fragment, so it is run on Main; the id is
                // passed only when p_2.t(resp) is true, otherwise the callback gets (false, null).
                withContext(Dispatchers.Main) {
                    if (kotlin.reflect.p_2.t(resp)) {
                        onResult(true, resp?.data)
                    } else {
                        onResult(false, null)
                    }
                }
            }
        }
    }

    override fun createBinding(view: View): ViewDataBinding {
        val binding = SpacesCreateBinding.bind(view)
        binding.listener = this
        binding.viewModel = viewModel
        // A lifecycle owner is needed for LiveData fields such as descLength to update the bound
        // views.
        binding.lifecycleOwner = this
        return binding
    }

    val binding: SpacesCreateBinding
        get() = requireViewBinding() as SpacesCreateBinding

    override fun getPageViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        AnalyticsEvent("spaces_create_page_show")
            .reportForModule("spaces")
        binding.descriptionEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editableText: Editable?) {
                // A null Editable counts as 0, so typing "abc" sets the value to "3".
                viewModel.descLength.value = "${editableText?.length ?: 0}"
            }
        })
    }

    fun onCreateClick() {
        val folderNameStr = binding.folderNameEt.text.toString()
        val descStr = binding.descriptionEt.text.toString()
        // Only an empty name is rejected; a blank-looking name of spaces passes, and the
        // description may be empty.
        if(folderNameStr.isEmpty()) {
            showToast(R.string.spaces_folder_name_cannot_be_empty)
            return
        }
        viewModel.createSpace(folderNameStr, descStr) { success, spaceId ->
            if(success) {
                val event = AnalyticsEvent("spaces_create_success")
                // A missing id is reported as an empty string, the same fallback used in the
                // SimpleSpaceInfo below.
                event.addParam("space_id", spaceId ?: "")
                event.report()
                c_2.b().f(
                    SpaceCreatedEvent(SimpleSpaceInfo(folderNameStr, spaceId ?: "", descStr, 0))
                )
                // The screen is left only on success, so after a failure the entered text stays
                // for another try.
                popFragment()
            } else {
                showToast(R.string.network_not_available)
            }
        }
    }
}
