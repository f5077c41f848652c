package cn.pelrodor.ai.community.impl

import cn.pelrodor.ai.community.impl.bean.CommunityReportsPageBean
import cn.pelrodor.ai.community.impl.bean.DiscoverArticleBean
import cn.pelrodor.ai.network.model.ResponseData

/**
 * The community feed calls (carousel, feed pages, category articles, publishing a report).
 *
 * The app names no backend path for any of them (only the response types
 * GetRecommendationsResponseType, QueryReportsResponseType, GetArticlesResponseType and
 * PublishReportResponseType exist), so none sends anything: each returns null, which the callers
 * treat as a failed request (empty carousel, load failure, publish failure toast).
 */
object CommunityRepository {

    /**
     * Recommended reports for the carousel.
     */
    fun getRecommendations(pageIndex: Int, pageSize: Int): ResponseData<CommunityReportsPageBean>? {
        return null
    }

    /**
     * One page of the published reports of the community feed.
     */
    fun queryReports(pageIndex: Int, pageSize: Int): ResponseData<CommunityReportsPageBean>? {
        return null
    }

    /**
     * One page of a category's articles; lastId is the cursor the previous page returned (none for
     * the first page).
     */
    fun getArticles(pageIndex: Int, lastId: String?, category: String): ResponseData<List<DiscoverArticleBean>>? {
        return null
    }

    /**
     * Publishes one of the user's reports to the community under the given title.
     */
    fun publishReport(manusUrl: String, sessionId: String, title: String): ResponseData<Any>? {
        return null
    }
}
