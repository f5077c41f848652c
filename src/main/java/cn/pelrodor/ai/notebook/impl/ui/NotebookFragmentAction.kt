/*
 * Runs one of two toolbar actions on a NotebookFragment, picked by kind. Kind 0 registers the
 * fragment's screenshot callback with the host BaseActivity and then goes through the permission
 * check. Any other kind loads the extended access status through the sources tab's own
 * SourcesViewModel, and NotebookResultAction kind 0 handles the result. Either branch returns
 * silently if the host activity or the tab is missing.
 */
package cn.pelrodor.ai.notebook.impl.ui

import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel

class NotebookFragmentAction(
    private val fragment: NotebookFragment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val host = fragment.activity as? BaseActivity ?: return
                host.addBitmapCallback(fragment.screenshotCallback)
                PhotoUtils.checkPermissionsAndLaunch(host, 2)
            }
            else -> {
                val sourcesTab = fragment.findSourcesTab() ?: return
                val vm = ViewModelProvider(sourcesTab).get(SourcesViewModel::class)
                vm.loadExtendedAccessStatus(NotebookResultAction(fragment, 0))
            }
        }
    }
}
