package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.View
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment

import web.bridge.UpEventHandler
import app.task.SwitchTask

import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerFragment

import ui.webselection.DocumentHost
import app.registry.ServiceRegistry
import app.binding2.ChatBaseBinding
import app.core.AppHolder

/**
 * QuickToolBinderAction's branch for kind != 0, kept apart as it was: it stores the space-answer
 * page's web view and puts the space chat input under it. SpaceAnswerFragment now does this itself
 * (the createChatView call below names parameters DocumentHost does not have), and nothing builds
 * QuickToolBinderAction with a kind other than 0, so this file stays out of the build.
 *
 * @param owner the SpaceAnswerFragment
 * @param extra the Fragment
 * @param view the ConstraintLayout holding the input view
 */
internal class SpaceChatViewSetup(
    private val owner: Any,
    private val extra: Any,
    private val view: View,
) {
    fun invoke(it: Any?) {
        run {
            (owner as SpaceAnswerFragment).webView = (it as WebView)
            // The listener is set only when the web view also implements UpEventHandler. The
            // assignment above happens either way and throws if the argument is null or not a
            // WebView.
            if (it is UpEventHandler) {
                it.setOnUpEventListener(DeferredAction(owner, 11))
            }
            (owner.getBinding() as ChatBaseBinding).placeholderView?.visibility = View.GONE

            val fragment = extra as Fragment
            // With no context or no ConstraintLayout root, the web view stays stored and the
            // placeholder stays hidden, but no chat view is created.
            val context = fragment.context ?: return
            val root = view as? ConstraintLayout ?: return
            val chatView = ServiceRegistry.firstOf(DocumentHost::class.java)
                .createChatView(
                    context = context,
                    attrs = null,
                    spaceName = owner.spaceName,
                    sessionId = owner.sessionId,
                    showImageUploadCallback = SwitchTask(owner, 20),
                    urlClickCallback = DispatchFunction(owner, 10, fragment),
                    imageInputListener = owner,
                    webView = it,
                    selectedAttachment = owner.attachment,
                    defaultSpaceSessionId = owner.spaceSessionId,
                    showChatImageButton = true,
                    inputHint = (AppHolder.getInstance() as FlowApplication).getString(cn.pelrodor.ai.common.util.R.string.space_input_hint),
                )
            if (chatView != null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                root.addView(chatView, -1, -2)
                // The id is set before clone, so the ConstraintSet records the chat view under
                // this id.
                chatView.id = View.generateViewId()
                ConstraintSet().also {
                    it.clone(root)
                    // Sides 4 and 3 are BOTTOM and TOP, so the web view container ends where the
                    // chat view begins.
                    it.connect(
                        /* startID = */ cn.pelrodor.ai.spaces.impl.R.id.webview_fragment_container,
                        /* startSide = */ 4,
                        /* endID = */ chatView.id,
                        /* endSide = */ 3
                    )
                    // Id 0 is the parent. The chat view's bottom, start (6) and end (7) follow the
                    // parent's, so it sits at the bottom at full width.
                    it.connect(
                        /* startID = */ chatView.id,
                        /* startSide = */ 4,
                        /* endID = */ 0,
                        /* endSide = */ 4
                    )
                    it.connect(
                        /* startID = */ chatView.id,
                        /* startSide = */ 6,
                        /* endID = */ 0,
                        /* endSide = */ 6
                    )
                    it.connect(
                        /* startID = */ chatView.id,
                        /* startSide = */ 7,
                        /* endID = */ 0,
                        /* endSide = */ 7
                    )
                }.also { it.applyTo(root) }
            }
        }
    }
}
