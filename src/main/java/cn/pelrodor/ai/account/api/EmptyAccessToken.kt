/*
 * Singleton function object, usable wherever a `() -> String` token supplier is expected.
 */
package cn.pelrodor.ai.account.api

/** 空实现：access token 始终返回空字符串 */
internal object EmptyAccessToken : () -> String {
    override fun invoke(): String {
        return ""
    }
}
