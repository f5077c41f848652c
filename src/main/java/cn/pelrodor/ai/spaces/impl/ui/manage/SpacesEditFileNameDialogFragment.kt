/*
 * Lets the user rename a space file while keeping its extension, in a dialog pinned to the bottom
 * of the screen. onViewReady splits the stored file name into an editable base and a suffix, fills
 * the text field and opens the keyboard. submitFileName checks connectivity and rejects an empty
 * name, then hands base plus suffix to the nested ViewModel. The ViewModel sends the update on the
 * IO dispatcher and reports the result on the main dispatcher, and onNameConfirmed fires only on
 * success, receiving the base name without the suffix.
 */
package cn.pelrodor.ai.spaces.impl.ui.manage

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileExtra
import app.binding2.EditFileNameDialogBinding
import app.threading.MainDispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.AppHolder
import androidx.viewbinding.ViewBinding

class SpacesEditFileNameDialogFragment : BaseDialogFragment() {
    /**
     * Holds the extension with its leading dot, or empty; it is written in onViewReady and
     * appended in submitFileName, so submitting relies on onViewReady having run first.
     */
    var suffix: String = ""
    var onNameConfirmed: ((String) -> Any?)? = null

    class ViewModel(val fileBean: SpaceFileBean, val spaceId: String) : FragmentViewModel() {

        /**
         * Only the name changes: type, storage path and download fields are copied from the bean,
         * with nulls replaced by empty strings.
         */
        fun changeFileName(fileName: String, onResult: (Boolean) -> Unit) {
            // The fourth constructor argument keeps its default value
            val updateFileExtra = SpaceUpdateFileExtra(
                fileName,
                fileBean.extra.fileType,
                fileBean.extra.ossPath ?: "",
                downloadUrl = fileBean.extra.downloadUrl ?: "",
                downloadPath = fileBean.extra.downloadPath ?: ""
            )

            // Runs in viewModelScope, so if the view model is cleared before the request finishes,
            // onResult is never called.
            viewModelScope.launch {
                val response =
                    withContext(MainDispatchers.ioDispatcher) {
                        SpacesRepository.updateFileInCollection(
                            spaceId,
                            fileBean.contentId,
                            fileBean.contentType,
                            updateFileExtra
                        )
                    }
                // Switching to the main dispatcher lets the callback touch views directly.
                withContext(MainDispatchers.mainDispatcher) {
                    onResult(response.isSuccess())
                }
            }
        }

        /**
         * A factory is needed because this ViewModel takes constructor arguments; the unchecked
         * cast assumes the requested class is this ViewModel.
         */
        class FileNameViewModelFactory(
            val fileBean: SpaceFileBean,
            val spaceId: String
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                return ViewModel(fileBean, spaceId) as T
            }
        }
    }

    /**
     * The factory lambda runs on first access of viewModel; a missing bean or space id in the
     * arguments throws IllegalStateException through error().
     */
    private val viewModel: ViewModel by viewModels {
        val fileBean =
            arguments?.getParcelable<SpaceFileBean>("file_bean_bundle_key") ?: error("not invalid bean")
        val spaceId = arguments?.getString("space_id_bundle_key") ?: error("not found spaceId")
        ViewModel.FileNameViewModelFactory(fileBean, spaceId)
    }

    override fun getTheme(): Int {
        return cn.pelrodor.ai.common.util.R.style.CommonDialog
    }

    override fun getLayoutId(): Int {
        return R.layout.spaces_edit_file_name_fragment
    }

    override fun createAnimator(view: View): ViewBinding {
        val binding = EditFileNameDialogBinding.bind(view)
        binding.setDialog(this)
        return binding

    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        val originFileName = viewModel.fileBean.fileName ?: ""
        // For "report.v2.pdf" the base is "report.v2" and the suffix ".pdf"; for "notes" the base
        // is "notes" and the suffix stays empty; for ".bashrc" the base is empty and the suffix is
        // ".bashrc".
        val editFileName = originFileName.substringBeforeLast(".", originFileName)
        // indexOf only tests whether any dot exists; the part kept as extension comes from the
        // last dot.
        val lastSuffix = originFileName.indexOf(".")
        val lastView = if (lastSuffix != -1) {
            originFileName.substringAfterLast(".")
        } else {
            null
        }
        suffix = lastView ?: ""
        if (suffix.isNotEmpty()) {
            suffix = ".$suffix"
        }
        (getBinding() as EditFileNameDialogBinding).fileNameEdit.setText(editFileName)

        // Focus and the soft keyboard are requested 200 ms later on the main handler, after this
        // method has returned.
        MainThread.mainHandler.postDelayed({
            val editText = (getBinding() as EditFileNameDialogBinding).fileNameEdit
            editText.requestFocus()
            val inputMethodManager =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }, 200L)
    }

    fun submitFileName() {
        val connectivityManager =
            (AppHolder.getInstance() as FlowApplication).getSystemService(Context.CONNECTIVITY_SERVICE)
                    as? ConnectivityManager
        // Without a connectivity service the network is treated as available
        var isNetworkAvailable = true
        if (connectivityManager != null) {
            // With a connectivity service, the network counts as available only when the active
            // network has Wi-Fi, cellular or Ethernet transport; a null active network or null
            // capabilities leaves it unavailable.
            isNetworkAvailable = false
            connectivityManager.run {
                activeNetwork?.run {
                    getNetworkCapabilities(this)?.run {
                        if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        ) {
                            isNetworkAvailable = true
                        }
                    }
                }
            }
        }


        if (!isNetworkAvailable) {
            ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
            return
        }

        val name = (getBinding() as EditFileNameDialogBinding).fileNameEdit.text.toString()
        if (name.isNotEmpty()) {
            // The server receives base plus suffix, but the listener gets only the edited base; a
            // failed update shows nothing here.
            viewModel.changeFileName(name + suffix) {
                if (it) {
                    onNameConfirmed?.invoke(name)
                }
            }
        } else {
            ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.spaces_file_name_cannot_be_empty)
        }
    }

    override fun onStart() {
        super.onStart()

        // The dialog window exists by onStart, so full width, content height and bottom gravity
        // are applied to it here.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}
