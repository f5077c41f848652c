/*
 * A bottom-anchored confirm dialog whose title, description, button texts, confirm background and
 * icon come from the arguments bundle and are read lazily on first use. Launcher.show builds that
 * bundle, stores the result listener on the new instance and shows it under a tag made unique by
 * the instance's hash code. The view binding created in createAnimator is handed the dialog itself
 * through setDialog, and onViewReady then applies the background and icon resources.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import app.databinding.layout.ConfirmDialogBinding
import androidx.viewbinding.ViewBinding

class ConfirmDialog : BaseDialogFragment() {

    val titleLazy: String? by lazy {
        arguments?.getString("title_bundle_key")
    }
    val descriptionLazy: String? by lazy {
        arguments?.getString("description_bundle_key")
    }

    /**
     * A missing key falls back to the localized confirm label, the same default that Launcher
     * uses.
     */
    val confirmTextLazy: String by lazy {
        arguments?.getString("confirm_text_bundle_key")
            ?: AppUtils.getStringFormatted(R.string.common_confirm)
    }

    val cancelTextLazy: String by lazy {
        arguments?.getString("cancel_text_bundle_key")
            ?: AppUtils.getStringFormatted(R.string.common_cancel)
    }

    val backgroundResLazy: Int by lazy {
        // -1 means no custom resource: getInt returns -1 for a missing key, and the elvis covers
        // null arguments.
        arguments?.getInt("confirm_bg_res_id_bundle_key", -1) ?: -1
    }

    val iconResLazy: Int by lazy {
        arguments?.getInt("icon_res_id_bundle_key", -1) ?: -1
    }

    override fun getLayoutId() = R.layout.common_confirm_dialog

    override fun createAnimator(view: View): ViewBinding {
        return ConfirmDialogBinding.bind(view).apply {
            // Tying the binding to viewLifecycleOwner makes its observers stop with the view and
            // not with the fragment.
            setDialog(this@ConfirmDialog)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun isDismissible(): Boolean = false

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        if (backgroundResLazy != -1) {
            (getBinding() as ConfirmDialogBinding).negativeButton.setBackgroundResource(backgroundResLazy)
        }
        // The icon view's visibility is always set here: shown with the resource when one was
        // passed, hidden otherwise.
        if (iconResLazy != -1) {
            (getBinding() as ConfirmDialogBinding).iconView.setVisible()
            (getBinding() as ConfirmDialogBinding).iconView.setImageResource(iconResLazy)
        } else {
            (getBinding() as ConfirmDialogBinding).iconView.setGone()
        }

    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Full width, anchored to the bottom edge.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Exposed as a plain field for Java. It is not stored in the bundle, so a recreated dialog has
     * the empty default and reports nothing.
     */
    @JvmField
    var resultListener: (Boolean) -> Unit = {}

    object Launcher {

        fun show(
            fragmentManager: FragmentManager, title: String?, description: String?,
            confirmText: String = AppUtils.getStringFormatted(R.string.common_confirm),
            cancelText: String = AppUtils.getStringFormatted(R.string.common_cancel),
            confirmTextBgId: Int = -1,
            iconResId: Int = -1,
            resultListener: (Boolean) -> Unit
        ) {
            val dialog = ConfirmDialog().apply {
                this.resultListener = resultListener
                arguments = bundleOf(
                    Pair("title_bundle_key", title),
                    Pair("description_bundle_key", description),
                    Pair("confirm_text_bundle_key", confirmText),
                    Pair("confirm_bg_res_id_bundle_key", confirmTextBgId),
                    Pair("icon_res_id_bundle_key", iconResId),
                    Pair("cancel_text_bundle_key", cancelText)
                )
            }
            // The hash code suffix lets several instances live in the same FragmentManager without
            // their tags clashing.
            dialog.show(fragmentManager, "SpacesCancelEditSpaceFragment" + dialog.hashCode())
        }
    }
}
