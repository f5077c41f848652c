/*
 * Hosts a single NotebookFragment. The activity passes it the NotebookParams from the launching
 * intent. It draws edge to edge and pads its decor view for the system bars.
 */
package cn.pelrodor.ai.notebook.impl.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.registry.ServiceRegistry
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import ui.main.PodcastPlayerListener

/**
 * 笔记详情页Activity
 */
class NotebookActivity : SingleFragmentActivity<BaseFragment>() {

    override fun isStatusBarTransparent() = true
    override fun isStatusBarTintEnabled() = false
    override fun isKeyboardFixEnabled() = false

    override fun createFragment(): BaseFragment {
        // A missing extra, or one of the wrong type, falls back to a Personal source with two
        // empty strings.
        val params = intent.getSerializableExtra("notebook_params") as? NotebookParams
            ?: NotebookParams(source = NotebookSource.Personal("", ""))
        return NotebookFragment().apply {
            arguments = Bundle().apply {
                putSerializable("notebook_params", params)
            }
        }
    }

    override fun onBackPressed() {
        // When this is the last activity in its task, back first notifies the first registered
        // PodcastPlayerListener and then finishes. Otherwise it uses the default behaviour.
        if (isTaskRoot) {
            ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                .onPlayerCreate(this, null, true)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // Content is drawn behind the system bars, so insets are applied by
            // InsetsPaddingListener instead.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            // The window does not resize for the keyboard. Screens that need room for the IME pad
            // themselves through the non-zero InsetsPaddingListener kinds.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            // Asks for dark status bar icons over a light background.
            WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars = true
            ViewCompat.setOnApplyWindowInsetsListener(decorView, InsetsPaddingListener(0))
        }
    }

    companion object {
        /**
         * params may be null, and createFragment then uses its fallback.
         */
        fun start(context: Context, params: NotebookParams?) {
            Intent(context, NotebookActivity::class.java).apply {
                putExtra("notebook_params", params)
                // A context that is not an Activity can only start an activity with
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is android.app.Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
        }
    }
}
