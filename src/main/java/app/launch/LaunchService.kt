package app.launch

import app.ui.base.BaseActivity

/**
 * Starts the app from the launcher screen.
 */
interface LaunchService {
    /**
     * Runs [onReady] at once when the privacy terms are already accepted; otherwise asks for
     * consent first, and acceptance is announced with event.PrivacyAcceptedEvent.
     */
    fun start(activity: BaseActivity, onReady: () -> Unit)
}
