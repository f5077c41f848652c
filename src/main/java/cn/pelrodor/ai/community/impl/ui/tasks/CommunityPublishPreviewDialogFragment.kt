/*
 * A bottom-anchored sheet that shows a web page in a child web fragment, using the url from its
 * arguments. onViewReady builds that fragment through the WebNavigator found in ServiceRegistry
 * and swaps it into webViewContainer. onViewCreated sets the sheet's height, and onStart sets its
 * width and gravity. Back presses are consumed while isDismissible() is false. The close icon is
 * shown or hidden through setLoadingVisible.
 */
package cn.pelrodor.ai.community.impl.ui.tasks

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.community.databinding.PublishPreviewBaseBinding
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.community.impl.R
import loading.LoadingVisibilityController
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

class CommunityPublishPreviewDialogFragment : BaseDialogFragment(), LoadingVisibilityController {
    private val viewModel by viewModels<PreviewViewModel>()

    /**
     * Exposed as a plain field for Java callers; it holds the web fragment placed into the
     * container in onViewReady.
     */
    @JvmField
    var webFragment: Fragment? = null
    var dismissCallback: (() -> Unit)? = null

    /**
     * The arguments CommunityNavigator and PublishPreviewAction put: the report's session, the page
     * to show and its title. A missing argument becomes an empty string. `url` stays nullable and
     * is defaulted where the web fragment is created.
     */
    val container by lazy { arguments?.getString("arg_session_id").orEmpty() }
    val url by lazy { arguments?.getString("arg_manus_url") }
    private val pageTag by lazy { arguments?.getString("arg_task_title").orEmpty() }

    /**
     * Binds the inflated layout and hands it this fragment and the view lifecycle owner, so bound
     * LiveData follows the view rather than the fragment.
     */
    override fun createAnimator(view: View): ViewBinding {
        val previewBinding = PublishPreviewBaseBinding.bind(view)
        previewBinding.setFragment(this)
        previewBinding.lifecycleOwner = viewLifecycleOwner
        return previewBinding
    }

    override fun getLayoutId(): Int {
        return R.layout.community_publish_preview_layout
    }

    override fun isDismissible(): Boolean {
        return false
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)

        // A null url becomes an empty string before it is handed to the web navigator.
        val fragment = ServiceRegistry.firstOf(WebNavigator::class.java).createWebFragment(url ?: "", "", false, null, true)
        webFragment = fragment

        with(childFragmentManager.beginTransaction()) {
            replace(R.id.webViewContainer, fragment)
            // Allowing state loss lets the commit go through after state is saved instead of
            // throwing IllegalStateException, at the cost that the transaction may be missing
            // after a restore.
            commitAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog window gets the shared dialog animation style for showing and hiding.
        dialog.window?.attributes?.windowAnimations = cn.pelrodor.ai.common.util.R.style.dialogAnim
        // Returning true consumes the back key's release, which is where the dialog would react to
        // back, so the sheet stays open while isDismissible() is false; other keys and the key
        // press itself pass through.
        dialog.setOnKeyListener { _, keyCode, event -> 
            !isDismissible() && keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // Full width and content height; the height itself comes from the root view's layout
            // params set in onViewCreated.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Height is 90% of the display, truncated; for example, 2400 px gives 2160 px.
        val screenHeight = resources.displayMetrics.heightPixels
        val targetHeight = (screenHeight * 0.9f).toInt()
        view.layoutParams.height = targetHeight
    }

    class PreviewViewModel : FragmentViewModel()

    override fun setLoadingVisible(visible: Boolean) {
        /**
         * If getBinding() throws or the binding is of another type, the call returns and leaves
         * the icon unchanged.
         */
        val closeIcon: ImageView = try {
            (getBinding() as PublishPreviewBaseBinding).closeIcon
        } catch (e: Exception) {
            return
        }
        /**
         * Visible shows the close icon; hidden removes it from layout with GONE.
         */
        closeIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
