/*
 * Acts as a two-argument callback that, by actionType, finishes a successful verify-code login,
 * records a share option choice, shows a long-press file action popup, sets a linked pair of
 * option choices, or forwards a picked icon to a content callback. The callers decide what a and b
 * mean, and each branch casts them to the types it expects. In the login branch, tracking happens
 * first, then an event is posted, and then the token and uid are returned as the activity result.
 * The popup branch measures the popup, works out the anchor's screen bounds, and chooses where to
 * place the popup before showing it. Each call returns Unit.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import cn.pelrodor.ai.account.impl.profile.ui.DispatchingClickListener
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.ui.sources.FileActionClickListener
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog
import cn.pelrodor.ai.spaces.impl.ui.PopupDismissHandler
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.search.SearchFileClickListener
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import app.binding2.FileActionsBinding
import event.LoginSuccessEvent
import org.json.JSONObject
import app.ui.widget.DualOptionView
import app.ui.widget.OptionIconModel
import app.ui.widget.OptionPickerLayout
import kotlin.math.roundToInt
import app.binding2.SearchFileFragmentBinding

/**
 * Two-argument callback that runs one of several actions, chosen by [actionType], on [target].
 */
class BiActionDispatcher(val target: Any?, val actionType: Int) : (Any?, Any?) -> Any {
    override fun invoke(a: Any?, b: Any?): Any {
        when (actionType) {
            0 -> {
                // Here a is the login token and b is the user id.
                val token = a as String
                val uid = b as String
                val fragment = target as VerifyCodeLoginCodeFragment
                (fragment.activity as? VerifyCodeLoginActivity)?.let {
                    // Map plus keeps the right-hand entry, so if the common params also hold
                    // "type", their value replaces "1".
                    val params = mapOf("type" to "1") + TrackingEvent.buildCommonParams()
                    JSONObject(params)
                    val builder = UTHitBuilders.UTCustomHitBuilder("login_login_succ_show")
                    // Every property value is sent as its toString form.
                    for ((key, value) in params) {
                        builder.setProperty(key, value.toString())
                    }
                    UTAnalytics.getInstance().defaultTracker.send(builder.build())
                    org.greenrobot.eventbus.EventBus.getDefault().post(LoginSuccessEvent())
                    val resultIntent = Intent()
                    val bundle = Bundle()
                    // The caller reads the results from the RESULT_OK intent extras under the keys
                    // loginToken and loginUid.
                    bundle.putString("loginToken", token)
                    bundle.putString("loginUid", uid)
                    resultIntent.putExtras(bundle)
                    it.setResult(Activity.RESULT_OK, resultIntent)
                    it.finish()
                }
            }
            // a is stored as the key and b as its selected value.
            1 -> (target as MagicShareDialog).optionSelections.put(a as String, b as String)
            2 -> {
                val anchorView = a as View
                val item = b as SpaceFileAdapter.SpaceFileItem
                val that = target as SpacesSearchFileFragment
                val trackingEvent = TrackingEvent("content_long_press")
                trackingEvent.addParam("content_id", item.fileBean?.contentId)
                trackingEvent.sendControlHit("spaces")
                // The anchor is saved in the shared AnchorPopupHelper field before the popup is
                // built.
                AnchorPopupHelper.anchorView = anchorView
                (that.binding as SearchFileFragmentBinding).blockTouchContainer.shouldBlockTouch = true
                val popupWindow = PopupWindow(that.context)
                popupWindow.setElevation(SpacesSearchFileFragment.STROKE_PX.toFloat())
                popupWindow.setEnterTransition(Fade())
                popupWindow.setExitTransition(Fade())
                popupWindow.setBackgroundDrawable(null)
                val popupBinding = FileActionsBinding.inflate(
                    LayoutInflater.from(that.context),
                    null,
                    false
                )
                val contentView = popupBinding.root
                popupWindow.setContentView(contentView)
                popupWindow.setOnDismissListener(PopupDismissHandler(that, 1))
                popupBinding.deleteFileContainer.setOnClickListener(
                    FileActionClickListener(that, item, popupWindow, 1)
                )
                popupBinding.multiselectFileContainer.setOnClickListener(
                    DispatchingClickListener(that, 6, popupWindow)
                )
                popupBinding.renameFileContainer.setOnClickListener(
                    SearchFileClickListener(that, item, popupWindow)
                )
                // The popup does not take focus from the fragment, but touches outside it are
                // still delivered.
                popupWindow.setFocusable(false)
                popupWindow.setOutsideTouchable(true)
                popupBinding.executePendingBindings()
                // Measuring with UNSPECIFIED gives the popup's natural size before it is shown,
                // which the offset and flip decisions below need.
                popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val anchorLocation = IntArray(2)
                anchorView.getLocationOnScreen(anchorLocation)
                // These are the anchor's screen bounds scaled by scaleX and scaleY: an unscaled
                // 200x60 anchor at (40, 800) gives Rect(40, 800, 240, 860).
                val anchorRect = Rect(
                    anchorLocation[0],
                    anchorLocation[1],
                    (anchorView.scaleX * anchorView.width + anchorLocation[0]).roundToInt(),
                    (anchorView.scaleY * anchorView.height + anchorLocation[1].toFloat()).roundToInt()
                )
                // Right-aligning a popup wider than the anchor's right edge would push it off the
                // left side of the screen. In that case it is pinned MARGIN_PX from the left.
                // Otherwise its right edge lines up with the anchor's: popup 300 and anchor 200
                // give -100.
                val alignBottomOffsetX = if (anchorRect.right < popupWindow.getContentView().getMeasuredWidth()) {
                    -anchorRect.left + SpacesSearchFileFragment.MARGIN_PX
                } else {
                    -(popupWindow.getContentView().getMeasuredWidth() - anchorView.width)
                }
                // The flip test uses the scaled anchor bottom: with a bottom of 860, a popup 300
                // tall and a spacing of 16, it shows below only if 1176 fits within the display
                // height.
                val popupHeight = contentView.getMeasuredHeight()
                val popupBottom = anchorRect.bottom + popupHeight
                val offsetY = SpacesSearchFileFragment.SMALL_SPACING_PX
                // Show above the anchor when the popup would run past the bottom of the screen
                if (popupBottom + offsetY > Resources.getSystem().getDisplayMetrics().heightPixels) {
                    // showAsDropDown places the popup under the anchor, so shifting up by the
                    // anchor height, the popup height and the spacing leaves the popup's bottom
                    // edge one spacing above the anchor's top.
                    popupWindow.showAsDropDown(
                        anchorView,
                        alignBottomOffsetX,
                        -(anchorView.height + popupHeight + offsetY)
                    )
                } else {
                    popupWindow.showAsDropDown(anchorView, alignBottomOffsetX, offsetY)
                }
            }
            3 -> {
                val mainItem = a as DualOptionView.OptionModel
                val subItem = b as DualOptionView.SubOptionModel
                val layout = target as DualOptionView
                // Clearing the old choices first ensures that only the new main and sub option are
                // marked chosen.
                layout.resetChoices()
                mainItem.isChosen = true
                subItem.isChosen = true
                layout.selectedOption = mainItem
                layout.selectedSubOption = subItem
                layout.mainAdapter?.notifyDataSetChanged()
                layout.subAdapter?.notifyDataSetChanged()
                // The selection is reported 100 ms later through the view's queue, after both
                // adapters have been told to refresh, not during this call.
                layout.postDelayed({ layout.notifySelection() }, 100L)
            }
            else -> (target as OptionPickerLayout).contentCallback?.invoke(b as OptionIconModel)
        }
        return Unit
    }
}
