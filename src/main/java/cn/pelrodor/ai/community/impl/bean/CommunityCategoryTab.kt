/*
 * Pairs a category's wire value with a localized display name and a drawable id, which is 0 when
 * no icon is given. The companion holds seven predefined tabs. It is a plain class, not a data
 * class, so == compares identity; match tabs by value when they come from elsewhere.
 */
package cn.pelrodor.ai.community.impl.bean

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

/**
 * 社区广场分类-Tab
 */
class CommunityCategoryTab(
    val value: String,
    val displayName: String,
    val iconResId: Int = 0, // 图标资源
) {
    /**
     * All tabs are built together when the companion is first accessed. Their display names are
     * read from string resources at that moment and are never refreshed afterwards.
     */
    companion object {
        /**
         * The imported R is the common util one, which is why the drawable needs the fully
         * qualified community R.
         */
        val Technology: CommunityCategoryTab =
            CommunityCategoryTab(
                "technology",
            AppUtils.getStringFormatted(R.string.community_tab_technology),
            cn.pelrodor.ai.community.impl.R.drawable.community_tech_tab_img
        )

        val Entertainment: CommunityCategoryTab =
            CommunityCategoryTab(
                "entertainment",
                AppUtils.getStringFormatted(R.string.community_tab_entertainment),
                cn.pelrodor.ai.community.impl.R.drawable.community_entertainment_tab_img
            )

        val Sports: CommunityCategoryTab =
            CommunityCategoryTab(
                "sports",
                AppUtils.getStringFormatted(R.string.community_tab_sports),
                cn.pelrodor.ai.community.impl.R.drawable.community_sports_tab_img
            )

        val Digital: CommunityCategoryTab =
            CommunityCategoryTab(
                "digital",
                AppUtils.getStringFormatted(R.string.community_tab_digital),
                cn.pelrodor.ai.community.impl.R.drawable.community_digital_tab_img
            )

        val Gaming: CommunityCategoryTab =
            CommunityCategoryTab(
                "gaming",
                AppUtils.getStringFormatted(R.string.community_tab_gaming),
                cn.pelrodor.ai.community.impl.R.drawable.community_gaming_tab_img
            )

        val Opinion: CommunityCategoryTab =
            CommunityCategoryTab(
                "opinion",
                AppUtils.getStringFormatted(R.string.community_tab_opinion),
                cn.pelrodor.ai.community.impl.R.drawable.community_opinion_tab_img
            )

        val Scholar: CommunityCategoryTab =
            CommunityCategoryTab(
                "scholar",
                AppUtils.getStringFormatted(R.string.community_tab_scholar),
                cn.pelrodor.ai.community.impl.R.drawable.community_scholar_tab_img
            )
    }
}
