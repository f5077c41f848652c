package cn.pelrodor.ai.community.impl.bean

/**
 * 社区广场分类
 */
data class CommunityCategoryContainerBean(
    val categories: List<CommunityCategoryTab>
)
