/*
 * Shows a dialog that renames a file in a space. When the view is created, the stored name is
 * split into an editable base name and a kept extension. On confirm, the network is checked, the
 * ViewModel sends the base name plus extension to SpacesRepository.updateFile off the main thread,
 * and the outcome comes back on the main thread. The outcome is reported as an analytics event,
 * and a success passes the new full name to onResult and closes the dialog.
 */
package cn.pelrodor.ai.spaces.impl.ui.edit

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import appcontext.AppContextProvider
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.util.showToast
import cn.pelrodor.ai.logging.AnalyticsEvent
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileExtra
import databinding.SpacesEditFileNameFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpacesEditFileNameDialogFragment : BaseDialogFragment() {

    class ViewModel(
        val fileBean: SpaceFileBean,
        val spaceId: String
    ) : BaseViewModel() {
        class Factory(
            private val fileBean: SpaceFileBean,
            private val spaceId: String,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                // Ignores modelClass and always builds this ViewModel, so it only fits requests
                // for this class.
                return ViewModel(fileBean, spaceId) as T
            }
        }

        fun changeFileName(fileName: String, onResult: (Boolean) -> Unit) {
            // Only the name changes: the file type and paths are copied from the existing extra,
            // with null paths sent as empty strings.
            val updateFileExtra = SpaceUpdateFileExtra(
                fileName,
                fileBean.extra.fileType,
                fileBean.extra.ossPath ?: "",
                fileBean.extra.downloadUrl ?: "",
                fileBean.extra.downloadPath ?: "",
            )
            viewModelScope.launch {
                val response = withContext(Dispatchers.IO) {
                    SpacesRepository.updateFile(
                        spaceId,
                        fileBean.contentId,
                        fileBean.contentType,
                        updateFileExtra,
                    )
                }
                // The callback runs on the main thread because it shows toasts and dismisses the
                // dialog.
                withContext(Dispatchers.Main) {
                    onResult(response.isSuccess())
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.spaces_edit_file_name_fragment
    override fun getTheme(): Int = cn.pelrodor.ai.common.util.R.style.CommonDialog

    override fun createBinding(view: View): ViewBinding {
        return SpacesEditFileNameFragmentBinding.bind(view).apply {
            // Gives the layout this ViewModel and the fragment as sp, and a lifecycle owner so
            // layout bindings can follow it.
            viewModel = this@SpacesEditFileNameDialogFragment.viewModel
            sp = this@SpacesEditFileNameDialogFragment
            lifecycleOwner = this@SpacesEditFileNameDialogFragment
        }
    }

    /**
     * Set by the caller; invoked only after a successful update, with the full new name including
     * the extension.
     */
    var onResult: ((String) -> Unit)? = null

    // Extension of the original file name including its leading dot, kept on rename
    private var extension = ""
    private val viewModel: ViewModel by viewModels {
        ViewModel.Factory(
            arguments?.getParcelable<SpaceFileBean>("file_bean_bundle_key")!!,
            arguments?.getString("space_id_bundle_key") ?: "",
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fileName = viewModel.fileBean.fileName ?: ""
        // The name and the extension are split at the last dot, e.g. "notes.txt"
        // gives "notes" and ".txt"; a name without a dot gets no extension.
        val name = fileName.substringBeforeLast(".")
        // Examples: "a.tar.gz" keeps "a.tar" editable with ".gz" as the extension; ".env" leaves
        // an empty name and ".env" as the extension.
        extension = fileName.takeIf { it.contains(".") }?.substringAfterLast(".") ?: ""
        if (extension.isNotEmpty()) extension = ".${extension}"
        binding<SpacesEditFileNameFragmentBinding>().fileNameInput.setText(name)
    }

    fun onConfirmClick() {
        val connectivityManager =
            AppContextProvider.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Without a connectivity service the network is assumed to be available
        val isNetworkAvailable = connectivityManager?.let { cm ->
            cm.activeNetwork?.let { network ->
                cm.getNetworkCapabilities(network)?.run {
                    // An active network with none of these three transports counts as unavailable,
                    // as does having no active network or no capabilities.
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            } ?: false
        } ?: true
        if (!isNetworkAvailable) {
            showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
            return
        }
        // The user edits only the base name, so the extension captured in onViewCreated is
        // appended back, e.g. "report" + ".txt".
        val name = binding<SpacesEditFileNameFragmentBinding>().fileNameInput.text.toString()
        if (name.isNotEmpty()) {
            viewModel.changeFileName(
                "$name$extension",
                onResult = { success ->
                    AnalyticsEvent("content_rename_confirm").run {
                        // Sends "0" for success and "1" for failure.
                        addParam("succ", if (success) "0" else "1")
                        report("spaces")
                    }
                    if (success) {
                        onResult?.invoke("$name$extension")
                        dismiss()
                    } else {
                        // A failed update shows the same message as being offline.
                        showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
                    }
                },
            )
        } else {
            // An empty name is refused before any request is made.
            showToast(cn.pelrodor.ai.common.util.R.string.spaces_file_name_cannot_be_empty)
        }
    }

}
