package cn.pelrodor.ai.knowledgebase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.ActivityStack
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Screens of the knowledge-base tests: a plain app screen to host the tab, and the screens the app starts; all closed after each test. */
object KbKit {
    /** A plain app screen (an app BaseActivity, as the home shell is). */
    class KbHostActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    private val opened = mutableListOf<ActivityController<*>>()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Forgets activities of earlier tests (the stack is a process-wide object). */
    fun reset() {
        ActivityStack.activityStack.clear()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
        val c = Robolectric.buildActivity(type, intent)
        opened += c
        c.setup()
        idle()
        return c.get()
    }

    fun host(): KbHostActivity = start(KbHostActivity::class.java)

    /** Destroys every screen the test opened, newest first. */
    fun closeAll() {
        for (c in opened.asReversed()) {
            try {
                if (!c.get().isDestroyed) {
                    if (!c.get().isFinishing) c.pause().stop()
                    c.destroy()
                }
            } catch (e: RuntimeException) {
                // a screen failing while it closes must not hide the test's own result
            }
        }
        opened.clear()
        idle()
    }
}
