/*
 * Bottom-anchored dialog that hosts a SpacesSelectorListFragment in its spacesListLyt container
 * and passes maxItemCount to it through the "max_item_count" argument. When the view is ready, it
 * sizes the root, adds the child fragment once, and pins the window to the bottom at full width.
 */
package cn.pelrodor.ai.spaces.impl.ui.fileselector

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.getLargerScreenSide
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import app.binding2.SelectorDialogBinding

class SpacesSelectorListDialogFragment : BaseDialogFragment() {
    /**
     * Caller-assigned handler that takes a list of SpaceFileAttachment; null until set.
     */
    var accountManager: ((List<SpaceFileAttachment>) -> Unit)? = null
    val viewModelProvider by viewModels<SpaceFileListViewModel>()
    /**
     * Int.MAX_VALUE means no cap. It is read only when the child fragment is first added, so it
     * must be set before the dialog's view is ready.
     */
    var maxItemCount = Int.MAX_VALUE

    override fun createAnimator(v: View): ViewBinding {
        return SelectorDialogBinding.bind(v).also { binding ->
            binding.setDialog(this)
            binding.lifecycleOwner = this
        }
    }

    override fun isDismissible(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.spaces_selector_list_dialog
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // The sheet takes 83% of the screen's larger side.
        (getBinding() as SelectorDialogBinding).root.run {
            // For example, a larger side of 2400 px gives (2400 * 0.83).toInt() = 1992 px.
            layoutParams.height = (requireContext().getLargerScreenSide() * 0.83f).toInt()
            requestLayout()
        }
        // The child fragment manager restores its fragments after recreation, so the tag check
        // stops a second list fragment from stacking on top of the restored one.
        if (childFragmentManager.findFragmentByTag("SpacesSelectorListFragment") == null) childFragmentManager.beginTransaction().run {
            add(R.id.spacesListLyt, SpacesSelectorListFragment().apply {
                // The child's view-model factory reads this key.
                arguments = Bundle().apply { putInt("max_item_count", maxItemCount) }
            }, "SpacesSelectorListFragment")
            commit()
        }
        viewModelProvider.selectedFiles.observe(viewLifecycleOwner) {
        }
        // Clearing the decor padding and using MATCH_PARENT width lets the sheet span the whole
        // screen width at the bottom edge.
        dialog?.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
            setLayout(MATCH_PARENT, WRAP_CONTENT)
        }
    }

    override fun getTheme(): Int {
        return cn.pelrodor.ai.common.util.R.style.CommonDialog
    }

    /**
     * Scoped to this dialog by viewModels(). It holds the selected SpaceFileBean list, which
     * starts empty rather than null.
     */
    class SpaceFileListViewModel : FragmentViewModel() {
        val selectedFiles = MutableLiveData<List<SpaceFileBean>>(emptyList())
    }
}
