package cn.pelrodor.ai.notebook.impl

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class FileUriResultListener(
    private val resultRef: Ref.ObjectRef<androidx.activity.result.ActivityResultLauncher<*>?>,
    private val notebook: NotebookImpl,
    private val fragment: androidx.fragment.app.FragmentActivity,
) : androidx.activity.result.ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        // The launcher is used once, so it is released as soon as a result arrives.
        resultRef.element?.unregister()
        // A null Uri, from a cancelled pick or missing data, is dropped. The launcher is still
        // unregistered.
        uri?.let { fragment.lifecycleScope.launch { notebook.handleHomeFileUri(fragment, it) } }
    }
}
