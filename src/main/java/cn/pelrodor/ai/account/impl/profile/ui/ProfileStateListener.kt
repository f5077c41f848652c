/*
 * Declares two callbacks: one receiving a Boolean toggle state, one taking no arguments.
 */
package cn.pelrodor.ai.account.impl.profile.ui

interface ProfileStateListener {
    fun onNotifyToggled(isEnabled: Boolean)
    fun onLoadStarted()
}
