/*
 * Closes a quick tool's panel when the delegate fires a dismiss event. A private kind value picks
 * the path: kind 0 serves the file type controller, and any other kind serves web summary or
 * scholar. The public constructors set the kind from the holder's type. Both paths hide the
 * holder's binding root and the container, clear the delegate's selected tool, hide the quick tool
 * panel and post a ChatHintEvent with the default chat hint string.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import chat.ChatHintEvent
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setGone
import app.home.mode.ModeManager
import app.core.AppHolder
import org.greenrobot.eventbus.EventBus

class PanelDismissAction private constructor(
    private val kind: Int,
    private val quickToolsDelegate: QuickToolsContract,
    private val container: ViewGroup,
    private val bindingHolder: Any,
) : () -> Unit {

    /**
     * The form ManusFileTypeController uses; it always gives kind 0.
     */
    constructor(
        binder: ManusFileTypeController,
        delegate: QuickToolsContract,
        container: ViewGroup,
    ) : this(0, delegate, container, binder)

    /**
     * The web summary form; it always gives kind 1.
     */
    constructor(
        delegate: QuickToolsContract,
        binder: WebSummaryController,
        container: ViewGroup,
    ) : this(1, delegate, container, binder)

    /**
     * The kind-first form the scholar tool uses: kind 1 with a ScholarQuickTool holder hides the
     * scholar panel the same way as the web summary one.
     */
    constructor(
        delegate: QuickToolsContract,
        kind: Int,
        binder: Any,
        container: ViewGroup,
    ) : this(kind, delegate, container, binder)

    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 needs a ManusFileTypeController holder; a holder of any other type fails
                // the cast with ClassCastException.
                val binding = (bindingHolder as ManusFileTypeController).binding
                binding.root.setGone()
                quickToolsDelegate.resetSelectedTool()
                container.setGone()
                quickToolsDelegate.hideQuickToolPanel()
                EventBus.getDefault().post(
                    ChatHintEvent(
                        (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint),
                        true, true, true, true
                    )
                )
            }

            else -> {
                quickToolsDelegate.resetSelectedTool()
                // Tries ScholarQuickTool first and then casts to WebSummaryController, so a holder
                // of any third type throws ClassCastException.
                val binding = (bindingHolder as? ScholarQuickTool)?.binding ?: (bindingHolder as WebSummaryController).binding
                binding.root.setGone()
                container.setGone()
                // Only this path clears modeCodeChoice; the kind 0 path leaves it unchanged.
                ModeManager.modeCodeChoice = ""
                quickToolsDelegate.hideQuickToolPanel()
                EventBus.getDefault().post(
                    ChatHintEvent(
                        (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint),
                        true, true, true, true
                    )
                )
            }
        }
    }
}
