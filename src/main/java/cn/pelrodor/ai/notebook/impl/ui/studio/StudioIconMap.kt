package cn.pelrodor.ai.notebook.impl.ui.studio

import cn.pelrodor.ai.common.util.R

/**
 * 创作图标映射表
 */
public object StudioIconMap {

    /**
     * Unicode 字符到 drawable 资源 ID 的映射
     */
    public val iconMap: Map<String, Int> = mapOf(
        "\ue7fc" to R.drawable.icon_report1,
        "\ue7fe" to R.drawable.icon_ppt1,
        "\ue800" to R.drawable.icon_thought1,
        "\ue803" to R.drawable.icon_play1,
        "\ue801" to R.drawable.icon_info1,
        "\ue833" to R.drawable.icon_happyhorse1,
        "\ue813" to R.drawable.icon_video1,
        "\ue6f1" to R.drawable.icon_trans1,
        "\ue843" to R.drawable.icon_test1
    )
}
