/*
 * Dialog that confirms account deletion: it binds its layout with itself as the dialog variable
 * and holds an optional AccountDeleteAction callback, exposed as a JvmField so Java and binding
 * code can set it directly.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.view.View
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import app.databinding.BaseDeleteAccountDialogBinding

class AccountDeleteDialogFragment: BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    private val layoutId = R.layout.account_delete_confirm_layout

    @JvmField
    var callback: AccountDeleteAction? = null

    override fun createAnimator(view: View): ViewBinding {
        return BaseDeleteAccountDialogBinding.bind(view).apply {
            lifecycleOwner = viewLifecycleOwner
            setDialog(this@AccountDeleteDialogFragment)
        }
    }
}
