/*
 * Drives a screen that either creates a new space or edits an existing one's name and description,
 * chosen by the edit flag in the fragment arguments. The fragment passes its arguments into the
 * nested ViewModel through the factory, binds the layout to both, and in setupKeyboardHelper
 * attaches text watchers that feed the ViewModel's LiveData. In edit mode, changes to name and
 * description feed hasChanges, which onCancelClicked and saveSpace read to choose between closing
 * at once, asking for confirmation, or sending an update. Repository calls run on the IO
 * dispatcher, and their results come back to the fragment through callbacks on the main
 * dispatcher.
 */
package cn.pelrodor.ai.spaces.impl.ui.manage

import android.os.Bundle
import android.text.InputFilter
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.combineLatest
import cn.pelrodor.ai.common.util.observeSkippingFirst
import cn.pelrodor.ai.common.util.R as CommonR
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import com.ut.mini.UTAnalytics
import app.binding2.BaseSpacesManageFragmentBinding
import java.util.LinkedHashMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers
import tracking.TrackingHelper

class SpacesManageFragment : BaseFragment() {

    /**
     * Holds the space's starting values and the live form state; the constructor values are
     * read-only, so nameData and descriptionData start equal to spaceName and spaceDesc.
     */
    class ViewModel(
        val spaceId: String,
        val spaceName: String,
        val spaceDesc: String,
        val isEditMode: Boolean,
    ) : FragmentViewModel() {

        /**
         * Ignores modelClass and always builds this ViewModel from the four stored values, hence
         * the unchecked cast.
         */
        class ViewModelFactory(
            private val spaceId: String,
            private val spaceName: String,
            private val spaceDesc: String,
            private val isEditMode: Boolean,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                ViewModel(spaceId, spaceName, spaceDesc, isEditMode) as T
        }

        /**
         * Character count shown for the description, kept as text; it starts at "0" and is
         * refreshed by the description watcher, or set from spaceDesc in edit mode.
         */
        val descriptionLength = MutableLiveData("0")
        /**
         * The 120 here matches the LengthFilter(120) in createHandlerLazy; changing one without
         * the other makes the hint disagree with the real limit.
         */
        val descriptionHint = AppUtils.getStringFormatted(CommonR.string.spaces_desc_max_length, "120")

        val descriptionData = MutableLiveData(spaceDesc)
        val nameData = MutableLiveData(spaceName)
        @Suppress("UNCHECKED_CAST")
        val hasChanges = MediatorLiveData<Boolean>().apply {
            combineLatest(
                this as MediatorLiveData<Any?>,
                nameData as MutableLiveData<Any?>,
                descriptionData as MutableLiveData<Any?>,
                SpacesChangeChecker(this@ViewModel) as (Any?, Any?) -> Any?
            )
        }

        /**
         * Runs the create request on the IO dispatcher, then reports on the main dispatcher: true
         * with the response's data as the new id, or false with null.
         */
        fun createSpace(name: String, desc: String, onResult: (Boolean, String?) -> Unit) {
            viewModelScope.launch {
                val resp = withContext(MainDispatchers.ioDispatcher) {
                    SpacesRepository.createCollection(name, desc)
                }
                withContext(MainDispatchers.mainDispatcher) {
                    if (resp.isSuccess()) {
                        onResult(true, resp?.data)
                    } else {
                        onResult(false, null)
                    }
                }
            }
        }

        /**
         * Sends spaceId with the current nameData and descriptionData, null values becoming empty
         * strings, so callers must push the latest text into those LiveData first, as saveSpace
         * does.
         */
        fun updateSpaceInfo(onResult: (Boolean) -> Unit) {
            viewModelScope.launch {
                val resp = withContext(MainDispatchers.ioDispatcher) {
                    SpacesRepository.editSpaceInfo(
                        spaceId,
                        nameData.value ?: "",
                        descriptionData.value ?: ""
                    )
                }
                withContext(MainDispatchers.mainDispatcher) {
                    if (resp.isSuccess()) {
                        onResult(true)
                    } else {
                        onResult(false)
                    }
                }
            }
        }

        /**
         * Deletes by spaceId and reports only whether the response succeeded, on the main
         * dispatcher.
         */
        fun deleteSpace(onResult: (Boolean) -> Unit) {
            viewModelScope.launch {
                val resp = withContext(MainDispatchers.ioDispatcher) {
                    SpacesRepository.deleteSpace(spaceId)
                }
                withContext(MainDispatchers.mainDispatcher) {
                    if (resp.isSuccess()) {
                        onResult(true)
                    } else {
                        onResult(false)
                    }
                }
            }
        }
    }

    /**
     * Missing arguments fall back to empty strings and false, so a fragment opened without
     * arguments runs in create mode with a blank spaceId.
     */
    private val manageViewModel: ViewModel by viewModels {
        ViewModel.ViewModelFactory(
            arguments?.getString("space_id_bundle_key") ?: "",
            arguments?.getString("space_name_bundle_key") ?: "",
            arguments?.getString("space_desc_bundle_key") ?: "",
            arguments?.getBoolean("is_edit_mode_bundle_key") ?: false,
        )
    }

    override fun getSharedViewModel(): ViewModel = manageViewModel

    /**
     * Setting the lifecycle owner lets layout expressions bound to the ViewModel's LiveData
     * refresh as the values change.
     */
    override fun createAnimator(view: View): ViewBinding {
        val view =
            BaseSpacesManageFragmentBinding.bind(view).also {
                it.setFragment(this)
                it.setCallback(getSharedViewModel())
                it.lifecycleOwner = this
            }
        return view
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        // Sends a page-view hit whose event name depends on the mode.
        TrackingEvent(
            if (getSharedViewModel().isEditMode) "spaces_info_page_show"
            else "spaces_create_page_show"
        ).sendOriginalHit("spaces")
        (binding as BaseSpacesManageFragmentBinding).descriptionEt.also {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Updates the counter on every edit, e.g. typing a 45th character sets "45"; only
                // edit mode also mirrors the text into descriptionData, since create mode reads
                // the view directly in saveSpace.
                override fun afterTextChanged(s: Editable?) {
                    getSharedViewModel().descriptionLength.value = (s?.length ?: 0).toString()
                    if (getSharedViewModel().isEditMode) {
                        getSharedViewModel().descriptionData.value = s.toString()
                    }
                }
            })
        }
        // The name watcher is attached only in edit mode, where nameData feeds hasChanges.
        if (getSharedViewModel().isEditMode) {
            (binding as BaseSpacesManageFragmentBinding).folderNameEt.also {
                it.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        getSharedViewModel().nameData.value = s.toString()
                    }
                })
            }
            // The empty observer keeps hasChanges active for the view's lifecycle, since a
            // MediatorLiveData only listens to its sources while it has an active observer; the
            // first emission is skipped and no UI reacts.
            getSharedViewModel().hasChanges.observeSkippingFirst(viewLifecycleOwner) {}
        }
        // Shows the existing description's length before any typing, e.g. a spaceDesc of "abc"
        // gives "3"; an empty description keeps the initial "0".
        if (getSharedViewModel().isEditMode && getSharedViewModel().spaceDesc.isNotEmpty()) {
            getSharedViewModel().descriptionLength.value = getSharedViewModel().spaceDesc.length.toString()
        }
    }

    /**
     * The name field's input filters (the binding reads them): at most 20 characters.
     */
    val cancelHandlerLazy: Lazy<Array<InputFilter>> = lazy {
        arrayOf<InputFilter>(InputFilter.LengthFilter(20))
    }

    fun onCancelClicked() {
        // Closes at once in create mode, or in edit mode when hasChanges is false or unset;
        // otherwise asks for confirmation before discarding edits.
        if (!getSharedViewModel().isEditMode || getSharedViewModel().hasChanges.value != true) {
            // Edit mode maps to an empty event name, so a cancel hit is sent only in create mode.
            val event = if (getSharedViewModel().isEditMode) "" else "create_cancel"
            if (event.isNotEmpty()) {
                // Control hit carrying the common tracking parameters
                val params = LinkedHashMap<String, String>().apply {
                    putAll(TrackingEvent.buildCommonParams())
                }
                // The common params go both into buildControlHit and onto the builder as
                // properties before the hit is sent through the default tracker.
                val builder = TrackingHelper.buildControlHit(params, "spaces", event)
                for ((key, value) in params) {
                    builder.setProperty(key, value)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
            }
            FragmentUtils.close(this)
        } else {
            TrackingEvent("spaces_info_change_dialog_show").sendOriginalHit("spaces")
            ConfirmDialog.Launcher.show(
                fragmentManager = childFragmentManager,
                title = AppUtils.getStringFormatted(CommonR.string.spaces_cancel_edit_space_title),
                description = AppUtils.getStringFormatted(CommonR.string.spaces_cancel_edit_space_desc),
                confirmText = AppUtils.getStringFormatted(CommonR.string.spaces_cancel_edit_space_confirm),
            ) {
                // The fragment closes only when the dialog reports false; a true result leaves the
                // screen open.
                if (!it) FragmentUtils.close(this)
            }
        }
    }

    /**
     * The description field's input filters (the binding reads them): at most 120 characters.
     */
    val createHandlerLazy: Lazy<Array<InputFilter>> = lazy {
        arrayOf<InputFilter>(InputFilter.LengthFilter(120))
    }

    fun saveSpace() {
        // Text is read from the views rather than the LiveData, because create mode never fills
        // nameData or descriptionData.
        val nameText = (binding as BaseSpacesManageFragmentBinding).folderNameEt.text.toString()
        val descText = (binding as BaseSpacesManageFragmentBinding).descriptionEt.text.toString()
        // An empty name stops here with a toast; a whitespace-only name passes, and the
        // description may be empty.
        if (nameText.isEmpty()) {
            ToastUtils.showToast(CommonR.string.spaces_folder_name_cannot_be_empty)
            return
        }
        if (!getSharedViewModel().isEditMode) {
            // On failure the fragment stays open; on success SpacesCreateCallback announces the new space.
            getSharedViewModel().createSpace(nameText, descText) { success, id ->
                SpacesCreateCallback(nameText, descText, this).invoke(success, id)
                if (success) {
                    FragmentUtils.close(this)
                }
            }
        } else {
            // Only an explicit false skips the request; if hasChanges has no value yet, the update
            // is still sent.
            if (getSharedViewModel().hasChanges.value == false) {
                FragmentUtils.close(this)
                return
            }
            // These writes must come before updateSpaceInfo, which reads the LiveData and not the
            // views.
            getSharedViewModel().nameData.value = nameText
            getSharedViewModel().descriptionData.value = descText

            getSharedViewModel().updateSpaceInfo { success ->
                if (success) {
                    FragmentUtils.close(this)
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.spaces_manage_fragment
    }
}
