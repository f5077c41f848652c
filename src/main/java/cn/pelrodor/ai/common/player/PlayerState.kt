/*
 * The three playback states a player can report: started, stopped, loading.
 */
package cn.pelrodor.ai.common.player

/**
 * 媒体状态
 */
enum class PlayerState {
    START,
    STOP,
    LOADING,
    ;
}
