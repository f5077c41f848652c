/*
 * Splash screen that hands off to the player flow once a PrivacyAcceptedEvent arrives on the event
 * bus. onCreate installs the splash screen, exits early on a duplicate launcher start, moves the
 * do_not_launch_home extra into doNotLaunchHome, then runs startupRunnable. navigateToMain checks
 * that flag before it calls onPlayerCreate on the first registered PodcastPlayerListener and
 * finishes.
 */
package cn.pelrodor.ai.ui

import android.content.Intent
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.ui.base.BaseActivity
import cn.pelrodor.ai.R
import event.PrivacyAcceptedEvent
import org.greenrobot.eventbus.Subscribe
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry
import app.tasks.DeferredActionRunnable

/**
 * 启动页
 */
class SplashActivity : BaseActivity() {

    /**
     * When true, navigateToMain returns at once and the splash is left open.
     */
    var doNotLaunchHome: Boolean = false

    @Subscribe
    fun onAgreePrivacy(privacyAcceptedEvent: PrivacyAcceptedEvent) {
        navigateToMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, as the AndroidX splash-screen API requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // A launcher intent arriving when this activity is not the task root means the task
        // already exists, so this extra instance finishes without running startup.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null && Intent.ACTION_MAIN == intent.action && intent.hasCategory(
                    Intent.CATEGORY_LAUNCHER
                )
            ) {
                finish()
                return
            }
        }
        intent?.let {
            if (it.getBooleanExtra("do_not_launch_home", false)) {
                // Removing the extra keeps a later read of this same intent from seeing the flag
                // again.
                it.removeExtra("do_not_launch_home")
                doNotLaunchHome = true
            }
        }
        startupRunnable.run()
        getDrawable(R.drawable.yw_1222)
    }

    override fun isLoginProxy(): Boolean {
        return true
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Property initializers run at construction, so this is already set when onCreate runs, even
     * though it is declared below it.
     */
    val startupRunnable = DeferredActionRunnable(this, 0)

    fun navigateToMain() {
        if (doNotLaunchHome) {
            return
        }
        try {
            ServiceRegistry.firstOf(PodcastPlayerListener::class.java).onPlayerCreate(
                this@SplashActivity,
                Bundle(),
                false
            )
            // Finish only after the listener call succeeds; on an exception the trace is printed
            // and the splash stays.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


}
