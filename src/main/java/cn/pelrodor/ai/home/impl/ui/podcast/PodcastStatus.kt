package cn.pelrodor.ai.home.impl.ui.podcast

/**
 * 播客状态
 */
enum class PodcastStatus(val value: String) {
    /** 成功 */
    SUCCESS("success"),

    /** 失败 */
    FAIL("fail"),

    /** 处理中 */
    PROCESSING("processing");
}
