/*
 * Shows a big common dialog using the bonus notice layout.
 */
package cn.pelrodor.ai.common.ui.dialog

import cn.pelrodor.ai.common.util.R

class BonusNoticeDialog : CommonBigDialog() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_bonus_notice
    }
}
