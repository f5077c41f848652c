/*
 * Share targets, each with a display title and the channel string that identifies it.
 */
package cn.pelrodor.ai.share.api

enum class ShareType(val title: String, val shareChannel: String) {
    WEIXIN("微信", "weixin"),
    WEIXIN_TIMELINE("朋友圈", "weixin_moment"),
    MORE("更多", "more"),
    SAVE_IMAGE("保存图片", "save"),
    COPY_LINK("复制链接", "copy_link"),

}
