/*
 * Holds a list of report detail beans under the single property recItems.
 */
package cn.pelrodor.ai.community.impl.bean

data class CommunityRecContainerBean(
    val recItems: List<CommunityReportDetailBean>,
)
