package cn.pelrodor.ai.chat.impl.videocall

/**
 * 通话状态
 */
enum class VideoCallState(val description: String) {
    /**
     * 未加入房间
     */
    IDLE("未加入房间"),
    /**
     * 请求RTC token中
     */
    REQUESTING_RTC_TOKEN("请求RTC token中"),
    /**
     * 请求RTC token失败
     */
    REQUESTING_RTC_TOKEN_FAILED("请求RTC token失败"),
    /**
     * 正在加入房间中
     */
    JOINING_CHANNEL("正在加入房间中"),
    /**
     * 已加入房间
     */
    JOINED_CHANNEL("已加入房间"),
    /**
     * 加入房间失败
     */
    JOIN_CHANNEL_FAILED("加入房间失败"),
    /**
     * 离开房间中
     */
    LEAVING_CHANNEL("离开房间中"),
    /**
     * 已离开房间
     */
    LEAVED_CHANNEL("已离开房间"),
    /**
     * 离开房间失败
     */
    LEAVE_CHANNEL_FAILED("离开房间失败"),
    /**
     * 错误状态
     */
    ERROR("错误");
}
