/*
 * Shows a centered dialog with a text field, a confirm button and a cancel button, created through
 * the companion show(). show() puts the texts and flags into the arguments bundle and sets the
 * callback and hasClickCallback directly on the instance, while the lazy properties read the
 * bundle back on demand. onConfirmClick hands the callback this instance, the button choice and
 * the trimmed input, then calls x0 depending on the two flags.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.view.Gravity
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getStringRes
import databinding.CommonInputDialogBinding

class CommonInputDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.common_input_dialog

    val title: String? by lazy { requireArguments().getString(BUNDLE_KEY_TITLE) }

    val editTextHint: String? by lazy {
        requireArguments().getString(
            BUNDLE_KEY_EDIT_TEXT_HINT
        )
    }

    val confirmText: String? by lazy { requireArguments().getString(BUNDLE_KEY_CONFIRM_TEXT) }

    private val confirmBgResId: Int by lazy { requireArguments().getInt(BUNDLE_KEY_CONFIRM_BG_RES_ID) }

    val cancelText: String? by lazy {
        requireArguments().getString(
            BUNDLE_KEY_CANCEL_TEXT
        )
    }

    /**
     * show() always passes false, so after a click the dialog stays open until the callback closes
     * it through the instance it receives, unless the dialog was recreated without its callback.
     */
    private val dismissOnClick: Boolean by lazy { requireArguments().getBoolean(BUNDLE_KEY_DISMISS_ON_CLICK) }

    override fun getTheme(): Int = R.style.CommonDialog

    /**
     * Binds this dialog into the generated layout binding, then applies an optional button
     * background and, on the dialog, calls C0(false) and centers the window.
     */
    override fun createBinding(view: View): ViewBinding =
        CommonInputDialogBinding.bind(view).apply {
            setDialog(this@CommonInputDialog)
            lifecycleOwner = this@CommonInputDialog
        }.also {
            if (confirmBgResId != DEFAULT_INT) {
                (binding as CommonInputDialogBinding).confirmBtn.setBackgroundResource(confirmBgResId)
            }
            dialog?.apply {
                C0(false)
                window?.setGravity(Gravity.CENTER)
            }
        }

    /**
     * Neither this nor hasClickCallback is in the bundle, so a recreated instance has the no-op
     * callback and hasClickCallback false.
     */
    private var onClick: (CommonInputDialog, Boolean, String) -> Unit = { _, _, _ -> }

    private var hasClickCallback = false

    /**
     * Input "  my note  " reaches the callback as "my note", and an empty field gives "". With the
     * values show() sets, x0 is skipped; after recreation hasClickCallback is false, so x0 runs
     * after the no-op callback.
     */
    fun onConfirmClick(confirm: Boolean) {
        onClick.invoke(this, confirm, (binding as CommonInputDialogBinding).inputEt.text.toString().trim())
        if (dismissOnClick || !hasClickCallback) {
            x0()
        }
    }

    companion object {
        private const val DEFAULT_INT = -1

        fun show(
            manager: FragmentManager,
            title: String?,
            editTextHint: String?,
            confirmText: String?,
            onClick: (CommonInputDialog, Boolean, String) -> Unit
        ) {
            // The cancel label is always the localized string and the button background id always
            // -1, so callers can set neither; the fragment tag is the fixed "CommonInputDialog".
            val cancelText = getStringRes(R.string.common_cancel)
            val dialogFragment =
                CommonInputDialog().also {
                    it.onClick = onClick
                    it.hasClickCallback = true
                    it.arguments = bundleOf(
                        BUNDLE_KEY_TITLE to title,
                        BUNDLE_KEY_EDIT_TEXT_HINT to editTextHint,
                        BUNDLE_KEY_CONFIRM_TEXT to confirmText,
                        BUNDLE_KEY_CONFIRM_BG_RES_ID to DEFAULT_INT,
                        BUNDLE_KEY_CANCEL_TEXT to cancelText,
                        BUNDLE_KEY_DISMISS_ON_CLICK to false
                    )
                }
            dialogFragment.F0(manager, "CommonInputDialog")
        }

        private const val BUNDLE_KEY_TITLE = "title_bundle_key"

        private const val BUNDLE_KEY_EDIT_TEXT_HINT = "edit_text_hint_bundle_key"

        private const val BUNDLE_KEY_CONFIRM_TEXT = "confirm_text_bundle_key"

        private const val BUNDLE_KEY_CONFIRM_BG_RES_ID = "confirm_bg_res_id_bundle_key"

        private const val BUNDLE_KEY_CANCEL_TEXT = "cancel_text_bundle_key"

        private const val BUNDLE_KEY_DISMISS_ON_CLICK = "dismiss_on_click_bundle_key"
    }
}
