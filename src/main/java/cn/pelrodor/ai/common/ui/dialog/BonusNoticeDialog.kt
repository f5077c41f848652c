package cn.pelrodor.ai.common.ui.dialog

import cn.pelrodor.ai.common.util.R

class BonusNoticeDialog : CommonBigDialog() {
    override fun getLayoutId(): Int {
        // -1 means no layout override was given, so the bonus notice layout is used.
        return defaultLayoutId.run { if (this == -1) R.layout.dialog_bonus_notice else this }
    }
}
