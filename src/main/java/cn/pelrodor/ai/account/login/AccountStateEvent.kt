/*
 * Two account state events: a user logging in or logging out.
 */
package cn.pelrodor.ai.account.login

enum class AccountStateEvent {
    Login, Logout
}
