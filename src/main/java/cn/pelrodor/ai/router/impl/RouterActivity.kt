/*
 * Routes an incoming schema string to the first handler that accepts it, and opens the player home
 * when the schema is empty or a handler throws. The schema comes from a nested bundle extra or
 * else from the intent's data Uri. In onCreate, a user who has not accepted the privacy policy or
 * is on first launch is sent to the entry activity and this activity finishes; otherwise the
 * launch intent is routed. onCreate and onNewIntent share lastSchema, so a repeated schema is not
 * routed again. Login calls are delegated to one LoginController bound in onCreate.
 */
package cn.pelrodor.ai.router.impl

import android.content.Intent
import android.os.Bundle
import account.LoginContextProvider
import account.LoginController
import app.ui.base.BaseActivity
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.PrivacyController
import app.core.AppHolder
import app.router.handler.AppBuilderRouteHandler
import app.router.handler.LaunchTabHandler
import app.router.handler.PathRouteHandler
import app.router.handler.RedirectHandler
import app.router.handler.ScanLoginHandler
import app.router.handler.WebRouteHandler
import ui.main.PodcastPlayerListener
import app.ui.misc.ActionDispatcher
import app.registry.ServiceRegistry
import app.task.SwitchTask

class RouterActivity : BaseActivity(), LoginContextProvider {
    private val loginHelper = LoginController()

    /**
     * Order matters: the loop stops at the first handler whose handle returns true, so earlier
     * entries take precedence over later ones.
     */
    private val schemaHandlers = listOf(
        RedirectHandler(),
        WebRouteHandler(),
        LaunchTabHandler(),
        ScanLoginHandler(),
        PathRouteHandler(),
        AppBuilderRouteHandler(),
    )

    private fun handleIntent(intent: Intent?, onDone: () -> Any?) {
        val bundle = intent?.getBundleExtra("bundle_key") ?: intent?.extras
        // Without a schema_key string or a data Uri the schema is empty, which opens home.
        val schema = bundle?.getString("schema_key") ?: intent?.data?.toString().orEmpty()
        // lastSchema starts null, so the first call always routes, even with an empty schema; a
        // schema equal to the previous one only runs onDone.
        if (schema != lastSchema) {
            lastSchema = schema
            if (schema.isEmpty()) {
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                    .onPlayerCreate(this, null, false)
                onDone.invoke()
            } else {
                try {
                    for (handler in schemaHandlers) {
                        // When a handler takes the schema, onDone runs only if its canHandle also
                        // returns true; either way no later handler is tried and the onDone after
                        // the loop is skipped.
                        if (handler.handle(this, schema)) {
                            if (handler.canHandle()) {
                                onDone.invoke()
                            }
                            return
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from a handler falls back to opening the player with an empty
                    // Bundle instead of null, then completes.
                    ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                        .onPlayerCreate(this, Bundle(), false)
                    onDone.invoke()
                    return
                }
                // Reached only when no handler accepted the schema.
                onDone.invoke()
            }
        } else {
            onDone.invoke()
        }
    }

    /**
     * Kept for the life of this activity instance, so it also filters schemas arriving later
     * through onNewIntent.
     */
    private var lastSchema: String? = null

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        loginHelper.bindActivity(this)
        val isFirst = SPUtils.getPrefs().getBoolean("isFirst", true)
        if (!PrivacyController.hasAcceptedPrivacyPolicy2 || isFirst) {
            // 如果用户还未同意隐私协议或者是第一次进来的用户，打开入口页面并关闭当前页面
            val topActivity = ActivityStack.getTopActivity()
            if (topActivity != null) {
                // The entry activity is started only when it is not already on top, so no
                // duplicate is created; finish runs in both cases.
                if (topActivity::class.java.name != AppHolder.service.getEntryActivityName()) {
                    val intent = Intent()
                    intent.setClassName(
                        (AppHolder.getInstance() as FlowApplication).packageName,
                        AppHolder.service.getEntryActivityName()
                    )
                    startActivity(intent)
                }
            }
            finish()
        } else {
            // The ActionDispatcher instance serves as the completion callback for the initial
            // launch intent.
            handleIntent(intent, ActionDispatcher(this, 19))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent delivered to an existing instance is routed with a SwitchTask as its
        // completion callback, still subject to the lastSchema check.
        handleIntent(intent, SwitchTask(this, 17))
    }

    override fun getLoginContext() = loginHelper.getLoginContext()

    override fun startLogin(
        isBack: Boolean,
        action: ((LoginData?) -> Unit)?,
        cancel: ((Int) -> Unit)?
    ) = loginHelper.startLogin(
        isBack, action, cancel
    )

    override fun doAfterLogin(action: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) =
        loginHelper.doAfterLogin(action, cancel, isBack)

    override fun BaseFragment.registerLoginAwareContext() = with(loginHelper) { registerLoginAwareContext() }

    override fun BaseActivity.registerLoginAwareContext() = with(loginHelper) { registerLoginAwareContext() }
}
