/*
 * Handles the add-image taps, picked by mode: mode 0 opens a card popup with gallery and
 * take-photo rows, and any other mode closes both popups and opens the image picker. The card is
 * kept in the fragment's moreMenuPopup, which stops it from opening twice and lets the other
 * branch dismiss it. The take-photo row reuses this class with mode 1, so one listener drives both
 * steps.
 */
package cn.pelrodor.ai.spaces.impl.ui

import android.content.Context
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.cardview.widget.CardView

import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.account.impl.login.verifycode.ClickDispatcher
import cn.pelrodor.ai.spaces.impl.R
import androidx.core.view.ViewCompat


class AddImagePopupListener(private val fragment: SpacesFragment, private val mode: Int) : View.OnClickListener{
    override fun onClick(v: View) {
        when(mode) {
            0->{
                // If a popup is already stored and showing, the tap is ignored, so repeated taps
                // never stack cards.
                if(fragment.moreMenuPopup?.isShowing == true) return
                val context = fragment.context ?: return
                val popupView =
                    LayoutInflater.from(context).inflate(R.layout.spaces_add_image_sub_popup_layout, null, false)

                // 查找必需的子视图，缺失时抛出异常
                var missingViewId = R.id.chooseGalleryContainer
                val chooseGalleryContainer = popupView.findViewById<LinearLayout>(missingViewId)
                if (chooseGalleryContainer != null) {
                    missingViewId = R.id.takePhotoContainer
                    val takePhotoContainer = popupView.findViewById<LinearLayout>(missingViewId)
                    if (takePhotoContainer != null) {
                        // The layout's root must be a CardView, or this cast fails.
                        val cardView = popupView as CardView

                        chooseGalleryContainer.setOnClickListener(
                            ClickDispatcher(
                                fragment, 10
                            )
                        )
                        takePhotoContainer.setOnClickListener(AddImagePopupListener(fragment, 1))
                        val popupWindow = PopupWindow(context).apply {
                            enterTransition = Fade()
                            exitTransition = Fade()
                            setBackgroundDrawable(null)
                            this.contentView = cardView
                            // The popup is neither focusable nor outside-touchable, so a touch
                            // elsewhere does not close it and it stays until dismissed in code, as
                            // in the else branch below.
                            isFocusable = false
                            isOutsideTouchable = false
                        }

                        // 测量popup内容以获取宽度
                        popupWindow.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

                        // 获取anchorView在屏幕上的位置
                        val anchorViewLocation = IntArray(2)
                        v.getLocationOnScreen(anchorViewLocation)

                        val attachPopupViewLocation = IntArray(2)
                        // If attachPopup or its content view is null, the array stays at 0,0,
                        // which makes the x below negative and triggers the fallback.
                        fragment.attachPopup?.contentView?.getLocationOnScreen(attachPopupViewLocation)

                        // 计算PopupWindow的x坐标，使其显示在附件弹窗左侧4dp处
                        val popupWindowX = attachPopupViewLocation[0] - popupWindow.contentView.measuredWidth - AndroidUtils.dpIntToPx(4)
                        // 计算PopupWindow的y坐标，使其与anchorView保持同一水平线
                        val popupWindowY = anchorViewLocation[1]

                        // Example: with the attach popup at x 150, a card 200 wide and 4dp = 12px
                        // on a 3x screen, x is 150-200-12 = -62, so the card is pinned 4dp from
                        // the left edge instead.
                        if(popupWindowX < 0){
                            popupWindow.showAtLocation(fragment.binding.getRoot(), Gravity.NO_GRAVITY, AndroidUtils.dpIntToPx(4), popupWindowY)
                        }else{
                            popupWindow.showAtLocation(fragment.binding.getRoot(), Gravity.NO_GRAVITY, popupWindowX, popupWindowY)
                        }
                        popupWindow.setOnDismissListener(
                            PopupDismissHandler(fragment, 0)
                        )
                        fragment.moreMenuPopup = popupWindow
                        return
                    }
                }
                val resourceName = popupView.resources.getResourceName(missingViewId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else->{
                fragment.moreMenuPopup?.dismiss()
                fragment.attachPopup?.dismiss()
                fragment.openImagePicker(2)
            }
        }
    }
}
