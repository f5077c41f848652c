/*
 * Maps each notification tab to the category string that click events carry.
 */
package cn.pelrodor.ai.account.impl.notification

enum class NotificationTab(val category: String) {
    Audit("AUDIT"), System("SYSTEM"), Like("LIKE"), Comment("COMMENT")
}
