package cn.pelrodor.ai.knowledgebase.impl.ui

import cn.pelrodor.ai.knowledgebase.impl.model.KnowledgeBaseBean

/**
 * Most recently modified knowledge base first. gmtModified is compared as text, which orders the
 * server's fixed-width timestamps ("yyyy-MM-dd HH:mm:ss" or epoch millis); a missing value sorts
 * last.
 */
class GmtModifiedComparator : Comparator<KnowledgeBaseBean> {
    override fun compare(a: KnowledgeBaseBean, b: KnowledgeBaseBean): Int {
        return (b.gmtModified ?: "").compareTo(a.gmtModified ?: "")
    }
}
