/*
 * A function object whose private kind picks one of three unrelated actions when it is invoked.
 * Kind 0 registers a QuickToolClickHandler for scholar items on the delegate. Kind 1 handles a tap
 * on the translation quick tool: it posts a click event, sends an analytics hit, puts the
 * translate panel into the container, sets the mode choice and shows the panel. Any other kind
 * reports a spaces save result from a Boolean argument. The holder, container and delegate slots
 * hold different types for each kind, so each branch casts them.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import chat.ChatHintEvent
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.doc.impl.QuickToolClickHandler
import cn.pelrodor.ai.home.impl.event.QuickToolClickEvent
import cn.pelrodor.ai.home.impl.ui.binder.ScholarItemBinder
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesManageFragment
import com.ut.mini.UTAnalytics
import app.home.mode.ModeManager
import app.event.SpaceUpdatedEvent
import tracking.TrackingHelper
import app.core.AppHolder
import org.greenrobot.eventbus.EventBus

class ToolEventHandler private constructor(
    private val kind: Int,
    private val container: Any?,
    private val delegate: Any?,
    private val holder: Any?
) : (Any?) -> Any? {
    /**
     * Returns Unit for kind 0 and for other kinds, and true for kind 1; only the last branch reads
     * the argument.
     */
    override fun invoke(`object`: Any?): Any? {
        when (this.kind) {
            // Kind 0 needs a ScholarQuickTool holder, a ViewGroup container and a
            // QuickToolsContract delegate; the handler is built with 2.
            0 -> {
                (this.delegate as QuickToolsContract).registerQuickToolClickEvent(
                    ScholarItemBinder.Item::class.java,
                    QuickToolClickHandler(
                        this.holder as ScholarQuickTool,
                        this.container as ViewGroup,
                        this.delegate,
                        2
                    )
                )
                return kotlin.Unit
            }

            1 -> {
                EventBus.getDefault().post(QuickToolClickEvent(QuickToolClickEvent.Type.QuickTool))
                // On duplicate keys, Map.plus keeps the value from the common parameters, since
                // that map comes later.
                val keyValuePairs = mapOf("app_code" to "CHEN_TRANSLATION").plus(TrackingEvent.buildCommonParams())
                val event = TrackingHelper.buildControlHit(
                    keyValuePairs, "home", "quick_tool_click"
                )
                // Copies each merged pair onto the event builder under its key before the event is
                // sent.
                val iterator = keyValuePairs.entries.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    android.support.v4.media.StringHelpers.setPropertyFromEntry(next, event, next.key as String)
                }
                UTAnalytics.getInstance().defaultTracker.send(event.build())
                val quickTool = this.holder as TranslateQuickTool
                val containerView = quickTool.binding.root
                val containerView2 = this.container as ViewGroup
                // Adds the root only while it is unattached, first removing any other children so
                // the container holds only this panel; a root that already has a parent is left
                // where it is.
                if (containerView.parent == null) {
                    if (containerView2.childCount > 0) {
                        containerView2.removeAllViews()
                    }
                    containerView2.addView(containerView)
                }
                containerView.setVisible()
                containerView2.setVisible()
                // PanelDismissAction's non-zero path clears this choice back to an empty string.
                ModeManager.modeCodeChoice = "CHEN_TRANSLATION"
                EventBus.getDefault().post(
                    ChatHintEvent(
                        (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint_translate),
                        false, false, true
                    )
                )
                (this.delegate as QuickToolsContract).showQuickToolPanel()
                return true
            }

            else -> {
                // Other kinds: the argument must be a non-null Boolean, or the cast throws.
                val isSuccess = `object` as Boolean
                TrackingEvent("info_save_click").apply {
                    // succ is "0" on success and "1" on failure, the inverse of the Boolean's
                    // usual order.
                    addParam("succ", if (isSuccess) "0" else "1")
                }.sendControlHit("spaces")
                if (isSuccess) {
                    // The delegate must be a SpacesManageFragment; the holder and container
                    // strings fill the event's second and third fields, after the shared view
                    // model's space id.
                    var manageFragment = this.delegate as SpacesManageFragment
                    EventBus.getDefault().post(
                        SpaceUpdatedEvent(manageFragment.getSharedViewModel().spaceId, this.holder as String, this.container as String)
                    )
                    manageFragment = this.delegate as SpacesManageFragment
                    FragmentUtils.withActivity(manageFragment)
                } else {
                    ToastUtils.showToast(R.string.network_not_available)
                }
                return kotlin.Unit
            }
        }
    }

    constructor(quickTool: TranslateQuickTool, container: ViewGroup, delegate: QuickToolsContract)
            : this(1, container, delegate, quickTool)

    /**
     * Takes its arguments as delegate, kind, holder, container, which differs from the order of
     * the private constructor.
     */
    constructor(delegate: Any?, kind: Int, holder: Any?, container: Any?)
            : this(kind, container, delegate, holder)
}
