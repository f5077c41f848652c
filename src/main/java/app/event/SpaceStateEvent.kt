package app.event

import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.ui.list.LoadingState

/**
 * 列表状态事件
 */
data class SpaceStateEvent(val state: ListState = LoadingState())
