/*
 * Does one of two jobs, picked by the constructor that built it: the fragment constructor sets
 * mode 0 and shows a save-result dialog, and the activity constructor sets mode 1 and builds a
 * loading overlay. The three fields are shared by both jobs: target holds the fragment or the
 * activity, and flag holds either the save outcome or whether the overlay is dimmed. invoke casts
 * target by mode, so a mode must always be paired with the matching target type. The dialog path
 * returns Unit, and the loading path returns the built LoadingView.
 */
package cn.pelrodor.ai.spaces.impl.ui.savetolist

import android.graphics.Color
import android.view.View
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeClickListener
import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.util.AppUtils
import app.ui.widget.LoadingView

/**
 * Shows the save result dialog on a [SpacesSaveToListFragment], or builds the loading overlay for a [BaseActivity].
 */
class SaveResultOrLoadingAction : () -> Any {
    /**
     * Only 0 selects the dialog, and any other value falls through to the loading path in invoke.
     */
    val mode: Int
    val target: Any
    val flag: Boolean

    constructor(context: BaseActivity, isOverlay: Boolean) {
        mode = 1
        target = context
        flag = isOverlay
    }

    constructor(isSuccess: Boolean, spaceView: SpacesSaveToListFragment) {
        mode = 0
        flag = isSuccess
        target = spaceView
    }

    /**
     * A target of the wrong type for its mode fails here with a ClassCastException.
     */
    override fun invoke(): Any {
        return when (mode) {
            0 -> showSaveResult(flag, target as SpacesSaveToListFragment)
            else -> showLoading(target as BaseActivity)
        }
    }

    // Builds the loading overlay, dimmed when the flag is set
    private fun showLoading(activity: BaseActivity): Any {
        val loadingView = LoadingView(activity)
        // The layout is inflated with loadingView as its parent, so the loading content becomes a
        // child of the returned view.
        View.inflate(loadingView.context, cn.pelrodor.ai.common.util.R.layout.layout_center_loading, loadingView)
        // A view with a click listener consumes taps, so taps on the overlay's root do not reach
        // views beneath it; if the layout has no root id, the call is skipped.
        loadingView.findViewById<View>(cn.pelrodor.ai.common.util.R.id.root)?.setOnClickListener(VerifyCodeClickListener(2))
        if (flag) {
            loadingView.setBackgroundColor(Color.parseColor("#26000000"))
        } else {
            loadingView.setBackgroundColor(Color.TRANSPARENT)
        }
        return loadingView
    }

    // Show the save result
    private fun showSaveResult(isSuccess: Boolean, fragment: SpacesSaveToListFragment): Any {
        // A result that arrives after the save list has closed has no screen to show on.
        if (!fragment.isAdded) return Unit
        // Both dialogs share the same back button text, and they differ in icon, texts, confirm
        // label and the handler that gets the dialog's result.
        if (isSuccess) {
            val icSuccess = cn.pelrodor.ai.spaces.impl.R.drawable.spaces_save_file_successful_ic
            val successTitle = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_save_file_successful_title)
            val successNotice = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_save_file_successful_desc)
            val successConfirm = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_view_file)
            val successCancel = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_save_file_to_folder_back)
            // Showing on childFragmentManager ties the dialog to the fragment, and the listener
            // hands the dialog result to CallbackDispatcher2 built with the fragment and 18.
            ConfirmDialog.Launcher.show(
                fragment.childFragmentManager,
                successTitle,
                successNotice,
                successConfirm,
                successCancel,
                iconResId = icSuccess,
                resultListener = { CallbackDispatcher2(fragment, 18).invoke(it) }
            )
        } else {
            val icFailed = cn.pelrodor.ai.spaces.impl.R.drawable.spaces_save_file_failed_ic
            val failedTitle = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_save_file_failed_title)
            val failedNotice = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_save_file_failed_desc)
            val tryAgain = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_try_again)
            val tryAgainCancel = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_save_file_to_folder_back)
            // The failure result goes to ActionCallback with the fragment and 24, not to the
            // success handler.
            ConfirmDialog.Launcher.show(
                fragment.childFragmentManager,
                failedTitle,
                failedNotice,
                tryAgain,
                tryAgainCancel,
                iconResId = icFailed,
                resultListener = { ActionCallback(fragment, 24).invoke(it) }
            )
        }
        return Unit
    }
}
