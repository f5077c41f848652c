/*
 * Shows a confirm/cancel dialog pinned to the bottom of the screen, created through the companion
 * show(). show() packs every text and resource id into the arguments bundle and sets the callback
 * directly on the instance. The lazy properties read the bundle back, initView applies the
 * optional button background and icon, and onStart sizes the window.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getStringRes
import cn.pelrodor.ai.common.util.gone
import cn.pelrodor.ai.common.util.visible
import databinding.CommonConfirmDialogBinding

class CommonConfirmDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.common_confirm_dialog

    /**
     * Each argument property is read from the bundle once, on first access; requireArguments
     * throws if no bundle is set, and show() always sets one.
     */
    val title: String? by lazy { requireArguments().getString(BUNDLE_KEY_TITLE) }

    val description: CharSequence? by lazy { requireArguments().getCharSequence(BUNDLE_KEY_DESCRIPTION) }

    val confirmText: String? by lazy { requireArguments().getString(BUNDLE_KEY_CONFIRM_TEXT) }

    private val confirmBgResId: Int by lazy { requireArguments().getInt(BUNDLE_KEY_CONFIRM_BG_RES_ID) }

    private val iconResId: Int by lazy { requireArguments().getInt(BUNDLE_KEY_ICON_RES_ID) }

    val cancelText: String? by lazy {
        requireArguments().getString(
            BUNDLE_KEY_CANCEL_TEXT
        )
    }

    override fun isFullScreen(): Boolean = false

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // -1 in either id means unset: show(manager, "Delete?", null) leaves both at -1, so the
        // layout's own button background stays and the icon is gone, while passing an icon id
        // makes the icon visible with that image.
        if (confirmBgResId != DEFAULT_INT) {
            (binding as CommonConfirmDialogBinding).confirmBtn.setBackgroundResource(confirmBgResId)
        }
        if (iconResId != DEFAULT_INT) {
            (binding as CommonConfirmDialogBinding).iconIv.visible()
            (binding as CommonConfirmDialogBinding).iconIv.setImageResource(iconResId)
        } else {
            (binding as CommonConfirmDialogBinding).iconIv.gone()
        }
    }

    /**
     * Hands this fragment to the generated binding as its dialog variable and ties binding updates
     * to the view lifecycle.
     */
    override fun createBinding(view: View): ViewBinding =
        CommonConfirmDialogBinding.bind(view).apply {
            setDialog(this@CommonConfirmDialogFragment)
            lifecycleOwner = viewLifecycleOwner
        }


    /**
     * Kept only on the instance and not in the bundle, so an instance recreated by the system
     * falls back to this no-op.
     */
    var onClick: (Boolean) -> Unit = {}

    /**
     * Applied each time the dialog starts: full screen width, height wrapped to the content,
     * anchored to the bottom edge.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            this.setGravity(Gravity.BOTTOM)
        }
    }

    companion object {
        private const val DEFAULT_INT = -1

        /**
         * Defaults are the localized confirm and cancel strings and -1 for both resource ids, so
         * initView skips them; a null description is stored as null and read back as null.
         */
        fun show(
            manager: FragmentManager,
            title: String?,
            description: String?,
            confirmText: String = getStringRes(R.string.common_confirm),
            cancelText: String = getStringRes(R.string.common_cancel),
            confirmBgResId: Int = -1,
            iconResId: Int = DEFAULT_INT,
            onClick: (Boolean) -> Unit = {}
        ) {
            val dialogFragment =
                CommonConfirmDialogFragment().also {
                    it.onClick = onClick
                    it.arguments = bundleOf(
                        BUNDLE_KEY_TITLE to title,
                        BUNDLE_KEY_DESCRIPTION to description,
                        BUNDLE_KEY_CONFIRM_TEXT to confirmText,
                        BUNDLE_KEY_CONFIRM_BG_RES_ID to confirmBgResId,
                        BUNDLE_KEY_ICON_RES_ID to iconResId,
                        BUNDLE_KEY_CANCEL_TEXT to cancelText
                    )
                }
            dialogFragment.F0(manager, "SpacesCancelEditSpaceFragment" + dialogFragment.hashCode())
        }

        private const val BUNDLE_KEY_TITLE = "title_bundle_key"

        private const val BUNDLE_KEY_DESCRIPTION = "description_bundle_key"

        private const val BUNDLE_KEY_CONFIRM_TEXT = "confirm_text_bundle_key"

        private const val BUNDLE_KEY_CONFIRM_BG_RES_ID = "confirm_bg_res_id_bundle_key"

        private const val BUNDLE_KEY_ICON_RES_ID = "icon_res_id_bundle_key"

        private const val BUNDLE_KEY_CANCEL_TEXT = "cancel_text_bundle_key"
    }
}
