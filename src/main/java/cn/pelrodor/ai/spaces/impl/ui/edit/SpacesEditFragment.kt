/*
 * Backs a screen that edits one space's name and description and can delete it. Fragment arguments
 * seed the ViewModel's original values through its factory, and two text watchers send each edit
 * to the ViewModel's LiveData. hasChanges compares the current text with the originals, and cancel
 * and save both branch on it. Saving and deleting each run a blocking HTTP POST on the IO
 * dispatcher. Each then reports a Boolean on the main dispatcher to a fragment callback, which
 * either leaves the screen with an event or shows a network toast.
 */
package cn.pelrodor.ai.spaces.impl.ui.edit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import bi.c_2
import cn.pelrodor.ai.common.ui.dialog.CommonConfirmDialogFragment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.util.combineLatest
import cn.pelrodor.ai.common.util.jsonObjectOf
import cn.pelrodor.ai.common.util.maxLengthFilters
import cn.pelrodor.ai.common.util.navigateBack
import cn.pelrodor.ai.common.util.observeLiveData
import cn.pelrodor.ai.common.util.showToast
import cn.pelrodor.ai.common.util.stringOf
import cn.pelrodor.ai.logging.LogEvent
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.spaces.impl.R
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import databinding.SpacesEditFragmentBinding
import dispatchers.AppDispatchers
import event.SpaceDeletedEvent
import event.SpaceInfoChangedEvent
import kotlin.reflect.p_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cn.pelrodor.ai.common.util.R as CommonR

class SpacesEditFragment: BaseFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val layoutId: Int = R.layout.spaces_edit_fragment

    override val viewModel: ViewModel by viewModels {
        // A missing key yields an empty string, so the factory always receives three non-null
        // strings.
        val spaceId = requireArguments().getString("space_id_bundle_key", "")
        val spaceName = requireArguments().getString("space_name_bundle_key", "")
        val spaceDesc = requireArguments().getString("space_desc_bundle_key", "")
        ViewModel.ViewModelFactory(spaceId, spaceName, spaceDesc)
    }

    /**
     * Built lazily on first access because it reads binding, which only exists after createBinding
     * has run.
     */
    val nameFilters: Array<InputFilter> by lazy {
        maxLengthFilters(20, binding.folderNameEt, this)
    }

    val descFilters: Array<InputFilter> by lazy {
        maxLengthFilters(120, binding.descriptionEt, this)
    }

    val binding: SpacesEditFragmentBinding
        get() = requireBinding() as SpacesEditFragmentBinding

    /**
     * Passing the fragment and ViewModel lets layout expressions call methods such as saveChanges
     * and read LiveData. Setting the lifecycle owner lets bound LiveData values refresh the views.
     */
    override fun createBinding(view: View): ViewBinding {
        val dataBinding = SpacesEditFragmentBinding.bind(view)
        dataBinding.setFragment(this)
        dataBinding.setViewModel(viewModel)
        dataBinding.setLifecycleOwner(this)
        return dataBinding
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        LogEvent("spaces_info_page_show").track("spaces")

        binding.descriptionEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The counter text comes from the description length, or "0" when the Editable is
                // null. For example, typing "abc" yields "3".
                viewModel.charCountText.j("${s?.length ?: 0}")
                viewModel.descText.j("$s")
            }
        })
        binding.folderNameEt.addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) { viewModel.nameText.j("$s") }
        })
        observeLiveData(viewModel.hasChanges, viewLifecycleOwner, LiveDataChangeObserver())
    }

    fun onCancelClick() {
        // Only an explicit true opens the dialog, so a null value leaves the screen at once.
        if (viewModel.hasChanges.value == true) {
            LogEvent("spaces_info_change_dialog_show").track("spaces")

            CommonConfirmDialogFragment.show(
                childFragmentManager,
                stringOf(CommonR.string.spaces_cancel_edit_space_title),
                stringOf(CommonR.string.spaces_cancel_edit_space_desc),
                stringOf(CommonR.string.spaces_cancel_edit_space_confirm)
            ) {
                // A false result from the dialog means "leave": it logs and navigates back. A true
                // result only logs and keeps the editor open.
                if (!it) {
                    LogEvent("info_change_cancel").track("spaces")
                    navigateBack()
                }
                else LogEvent("info_change_confirm").track("spaces")
            }
        } else {
            navigateBack()
        }
    }

    fun showDeleteFolderDialog() {
        CommonConfirmDialogFragment.show(
            childFragmentManager,
            stringOf(CommonR.string.spaces_file_delete_title),
            stringOf(CommonR.string.spaces_file_delete_content),
            stringOf(CommonR.string.spaces_file_delete_confirm),
        ) {
            // Deletion runs only when the dialog callback gets false. A true result does nothing.
            if (!it) {
                viewModel.deleteSpace { hasSuccess ->
                    if (hasSuccess) {
                        // The event carries the id from the fragment arguments, so listeners can
                        // drop that space.
                        c_2.b().f(SpaceDeletedEvent(viewModel.spaceId))
                        navigateBack()
                    } else {
                        showToast(CommonR.string.network_not_available)
                    }
                }
            }
        }
    }

    fun saveChanges() {
        // Only an explicit false skips saving. A null value still goes through validation and the
        // request.
        if (viewModel.hasChanges.value == false) {
            navigateBack()
            return
        }

        // Reads from the views rather than from LiveData, so the saved values match what is on
        // screen.
        val spaceName = binding.folderNameEt.text.toString()
        val spaceDesc = binding.descriptionEt.text.toString()

        // Only a zero-length name is rejected. A name made only of spaces passes.
        if (spaceName.isEmpty()) {
            showToast(CommonR.string.spaces_folder_name_cannot_be_empty)
            return
        }

        // editSpaceInfo builds its request from nameText.value and descText.value, so both are
        // given the on-screen text through j before the call.
        viewModel.nameText.j(spaceName)
        viewModel.descText.j(spaceDesc)
        viewModel.editSpaceInfo { hasSuccess ->
            LogEvent("info_save_click").apply {
                // The logged flag is inverted: "0" means the save succeeded and "1" means it
                // failed.
                put("succ", if (hasSuccess) "0" else "1")
                report("spaces")
            }

            if (hasSuccess) {
                // The event uses the strings read from the views in this method, not the LiveData
                // values.
                c_2.b().f(SpaceInfoChangedEvent(viewModel.spaceId, spaceName, spaceDesc))
                navigateBack()
            } else {
                showToast(CommonR.string.network_not_available)
            }
        }
    }

    class ViewModel(
        val spaceId: String, val spaceName: String, val spaceDesc: String
    ): BaseViewModel() {

        /**
         * The "120" shown here matches the length passed to maxLengthFilters for descFilters.
         */
        val maxLengthText = stringOf(CommonR.string.spaces_desc_max_length, "120")
        val charCountText = MutableLiveData<String>("0")
        val descText = MutableLiveData(spaceDesc)
        val nameText = MutableLiveData(spaceName)
        /**
         * Recomputed whenever either field emits, and true when either differs from the value the
         * screen opened with. For example, with originals "A" and "", typing "x" in the
         * description gives true. Deleting it again gives false.
         */
        val hasChanges = MediatorLiveData<Boolean>().also { result ->
            combineLatest(result, nameText, descText) { name, desc ->
                name != spaceName || desc != spaceDesc
            }
        }

        fun deleteSpace(onResult: (Boolean) -> Unit) {
            // viewModelScope cancels this coroutine when the ViewModel is cleared, and then
            // onResult is never called.
            viewModelScope.launch {
                val data = withContext(AppDispatchers.io) {
                    // The space id goes as a query parameter, with an empty JSON body and no extra
                    // headers.
                    val query = mapOf("collectionId" to spaceId)
                    val body = JsonObject()
                    val headers = emptyMap<String, String>()
                    var resp: ResponseData<Boolean>? = null
                    try {
                        // execute() blocks, which is why the call sits inside the IO context.
                        val response = NetworkManager.getHttpRequest().post(
                            "/api/chat/knowledge/clearCollection",
                            query.mapValues { it.value.toString() },
                            body,
                            headers
                        ).execute()
                        // Falls back to the error body when the response carries none
                        val json = response.body() ?: response.errorBody()?.string()
                        resp = NetworkManager.getGson()
                            .fromJson(json, object : TypeToken<ResponseData<Boolean>>() {}.type)
                    } catch (e: Exception) {
                        // Any failure, whether thrown by the request or by parsing, leaves resp
                        // null.
                        e.printStackTrace()
                    }
                    resp
                }
                withContext(AppDispatchers.main) {
                    // The Boolean from p_2.t(data) is passed on unchanged, and the callback runs
                    // on the main dispatcher so the fragment can touch views.
                    if (p_2.t(data)) {
                        onResult.invoke(true)
                    } else {
                        onResult.invoke(false)
                    }
                }
            }
        }

        fun editSpaceInfo(onResult: (Boolean) -> Unit) {
            viewModelScope.launch {
                val data = withContext(AppDispatchers.io) {
                    // A null LiveData value becomes an empty string in the request body.
                    val changedName = nameText.value.orEmpty()
                    val changedDesc = descText.value.orEmpty()

                    // Unlike deleteSpace, the id travels in the JSON body here, alongside the new
                    // name, the new description and a fixed type value.
                    val body = jsonObjectOf(
                        "collectionId" to spaceId,
                        "collectionName" to changedName,
                        "description" to changedDesc,
                        "type" to "PUBLISH"
                    )
                    val query = emptyMap<String, Any>()
                    val headers = emptyMap<String, String>()
                    // Parsed as ResponseData<String>, whereas deleteSpace uses
                    // ResponseData<Boolean>.
                    var resp: ResponseData<String>? = null
                    try {
                        val response = NetworkManager.getHttpRequest().post(
                            "/api/chat/knowledge/modifyCollections",
                            query.mapValues { it.value.toString() },
                            body,
                            headers
                        ).execute()
                        // Falls back to the error body when the response carries none
                        val json = response.body() ?: response.errorBody()?.string()
                        resp = NetworkManager.getGson()
                            .fromJson(json, object : TypeToken<ResponseData<String>>() {}.type)
                    } catch (e: Exception) {
                        // As in deleteSpace, an exception is printed and resp stays null, so p_2.t
                        // receives null.
                        e.printStackTrace()
                    }
                    resp
                }
                withContext(AppDispatchers.main) {
                    if (p_2.t(data)) {
                        onResult.invoke(true)
                    } else {
                        onResult.invoke(false)
                    }
                }
            }
        }

        class ViewModelFactory(
            private val spaceId: String, private val spaceName: String, private val spaceDesc: String
        ): ViewModelProvider.Factory {
            /**
             * modelClass is ignored. The factory always builds this ViewModel and casts it to T,
             * so it is meant only for this class.
             */
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return ViewModel(spaceId, spaceName, spaceDesc) as T
            }
        }
    }
}
