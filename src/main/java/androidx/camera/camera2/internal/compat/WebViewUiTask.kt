/*
 * Runs one of two UI jobs chosen by mode, with the four payload slots cast to different types in
 * each. Mode 1 places a text-selection popup over a WebView and stores the selection, WebView and
 * popup in a shared SelectionState. It tries a spot above the selection, then one below it, then a
 * centred fallback. It then either updates a popup that is already showing or posts a delayed
 * show, and an empty selection clears the state and dismisses the popup instead. Any other mode
 * finds the ChatTabFragment that hosts a WebView, looks up a source by id, opens its preview and
 * invokes the JS callback once on each path that completes.
 */
package androidx.camera.camera2.internal.compat

import android.graphics.Rect
import android.webkit.WebView
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import functions.Callback1
import app.core.AppHolder
import app.web.bridge.JsCallResult
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePreviewLauncher
import floating2.ScreenUtils
import kotlin.jvm.internal.Ref
import androidx.core.math.MathUtils
import ui.webselection.SelectionScriptRunnable
import ui.webselection.SelectionState
import ui.webselection.WebTextSelectionParams

/**
 * A Runnable whose four payload slots b, c, d_3 and e are interpreted per mode.
 */
class WebViewUiTask(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d_3: Any?,
    @JvmField val e: Any?,
    @JvmField val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            1 -> {
                val webView = e as WebView?
                val selectionState = b as SelectionState
                val params = c as WebTextSelectionParams?
                val popupWindow = d_3 as PopupWindow?
                try {
                    val selectedText = params?.selectedText
                    // A null params, a null text and an empty text all count as no selection.
                    // State 0 marks the popup as hidden, and the dismiss callback runs before
                    // params is cleared.
                    if (params == null || selectedText == null || selectedText.length <= 0) {
                        // 隐藏弹出窗口
                        selectionState.state = 0
                        selectionState.dismissCallback?.invoke()
                        selectionState.params = null
                        popupWindow?.dismiss()
                    } else {
                        // 更新选中状态信息
                        selectionState.params = params
                        selectionState.webView = webView
                        selectionState.popupWindow = popupWindow
                        
                        // 获取WebView位置信息
                        val location = IntArray(2)
                        // The non-empty branch expects both the WebView and the popup to be
                        // present; a missing one throws here and is caught by the surrounding
                        // Throwable handler.
                        webView!!.getLocationOnScreen(location)
                        val webViewX = location[0]
                        val webViewY = location[1]
                        val scrollX = webView.scrollX
                        
                        // 测量PopupWindow的尺寸
                        popupWindow!!.contentView.measure(0, 0)
                        val measuredWidth = popupWindow.contentView.measuredWidth
                        val measuredHeight = popupWindow.contentView.measuredHeight
                        val webViewHeight = webView.height
                        val webViewWidth = webView.width
                        val webViewBottom = webViewY + webViewHeight
                        val leftPx = params.leftPx
                        // The selection width is capped at the WebView width, and the selection's
                        // top is offset by the WebView's screen Y, so later checks use screen
                        // coordinates.
                        val widthPx = Math.min(webViewWidth.toDouble(), params.widthPx)
                        val topPx = webViewY.toDouble() + params.topPx - 0.0
                        val heightPx = params.heightPx
                        val xCoord = Ref.DoubleRef()
                        
                        // 计算X坐标
                        val xOffset = webViewX + leftPx - scrollX
                        // This centres the popup on the selection; measuredWidth / 2 is integer
                        // division. Example: webViewX 0, leftPx 100, scrollX 0, widthPx 200 and
                        // popup width 81 give x = 100 + 100 - 40 = 160.
                        xCoord.element = xOffset + widthPx / 2 - measuredWidth / 2
                        
                        // 计算Y坐标（上方位置）
                        val yCoord = topPx - measuredHeight.toDouble() - 0.0
                        val anchorYCoord = Ref.DoubleRef()
                        anchorYCoord.element = yCoord
                        
                        // 获取窗口可见区域
                        val visibleRect = Rect()
                        webView.getWindowVisibleDisplayFrame(visibleRect)
                        
                        // 检查上方位置是否可用
                        val topEdge = visibleRect.top
                        val bottomEdge = visibleRect.bottom
                        // The popup above must fit inside the WebView's bottom and the visible
                        // frame. Its upper bound here is webViewY, as in the below check.
                        val isTopValid = anchorYCoord.element >= webViewY && anchorYCoord.element + measuredHeight <= webViewBottom && anchorYCoord.element >= topEdge && anchorYCoord.element + measuredHeight <= bottomEdge
                        var isValid = isTopValid
                        
                        // 如果上方位置不可用，尝试下方位置
                        if (!isValid) {
                            // For the second candidate, the popup's top edge sits on the
                            // selection's bottom, checked against the same four bounds.
                            anchorYCoord.element = topPx + heightPx + 0.0
                            isValid = anchorYCoord.element >= webViewY && anchorYCoord.element + measuredHeight <= webViewBottom && anchorYCoord.element >= topEdge && anchorYCoord.element + measuredHeight <= bottomEdge
                        }
                        
                        // 如果上下位置都不可用，尝试固定位置
                        if (!isValid) {
                            val globalRect = Rect()
                            webView.getGlobalVisibleRect(globalRect)
                            // The fallback is only tried when this comparison of the selection's
                            // top and bottom with the visible rectangle, shifted by the vertical
                            // scroll, holds. Otherwise isValid stays false and the popup is
                            // dismissed.
                            if (params.topPx <= globalRect.top + webView.scrollY + measuredHeight && params.bottomPx > globalRect.bottom + webView.scrollY - webViewHeight) {
                                xCoord.element = (globalRect.width() - measuredWidth) / 2.0
                                // The popup is centred horizontally and placed one third of the
                                // way down. Example: a 1080 x 1800 visible rect with a 200 x 150
                                // popup gives x = 440 and y = 550.
                                anchorYCoord.element = (globalRect.height() - measuredHeight) / 3.0
                                
                                try {
                                    // 确保坐标在可视区域内
                                    xCoord.element = MathUtils.clamp(xCoord.element, globalRect.left.toDouble(), globalRect.right.toDouble() - measuredWidth)
                                    // If clamping throws, isValid is reset to false, so the popup
                                    // is dismissed rather than shown at an unchecked spot.
                                    anchorYCoord.element = MathUtils.clamp(anchorYCoord.element, globalRect.top.toDouble(), globalRect.bottom - measuredHeight.toDouble())
                                    isValid = true
                                } catch (x: Exception) {
                                    x.printStackTrace()
                                    isValid = false
                                }
                            }
                        }
                        
                        // 显示或更新PopupWindow
                        if (isValid) {
                            if (popupWindow.isShowing) {
                                val anchorY = selectionState.anchorY
                                // Integer.MIN_VALUE means no anchor was recorded. Otherwise the
                                // scroll since the anchor, converted from dp to px, shifts the
                                // popup: scrollY 50 and anchorY 30 move it up by the pixel size of
                                // 20 dp.
                                if (anchorY != Integer.MIN_VALUE) {
                                    val scrollOffset = AndroidUtils.dpToPx(selectionState.scrollY.toFloat() - anchorY).toDouble()
                                    anchorYCoord.element = anchorYCoord.element - scrollOffset
                                }
                                
                                // State 0 keeps the measured size. Any other state widens the
                                // popup to the screen width minus a 20 dp margin on each side,
                                // with a height of 35% of the real screen height.
                                if (selectionState.state == 0) {
                                    popupWindow.update(xCoord.element.toInt(), anchorYCoord.element.toInt(), measuredWidth, measuredHeight)
                                } else {
                                    val screenWidth = ScreenUtils.getAdjustedScreenWidth(AppHolder.getInstance() as FlowApplication)
                                    val adjustedScreenWidth = screenWidth - AndroidUtils.dpIntToPx(20) * 2
                                    val screenHeight = ScreenUtils.getRealScreenSize(AppHolder.getInstance() as FlowApplication).y
                                    popupWindow.update(AndroidUtils.dpIntToPx(20), anchorYCoord.element.toInt(), adjustedScreenWidth, (screenHeight * 0.35).toInt())
                                }
                                
                                // The pending callback receives the selected text only on this
                                // path, where a showing popup is moved.
                                selectionState.pendingCallback?.postOrSetValue(params.selectedText)
                            } else {
                                // 延迟显示PopupWindow
                                val runnable = SelectionScriptRunnable(measuredWidth, measuredHeight, webView, popupWindow, anchorYCoord, xCoord, selectionState)
                                // The first show is deferred by 100 ms. The Ref boxes themselves
                                // are handed over rather than their current values.
                                MainThread.mainHandler.postDelayed(runnable, 100L)
                            }
                        } else {
                            // 无法显示，隐藏PopupWindow
                            popupWindow.dismiss()
                        }
                    }
                    Result.success(Unit)
                } catch (th: Throwable) {
                    Result.failure<Unit>(th)
                }
            }
            else -> {
                // 处理OpenSources相关回调
                val webView = c as WebView
                
                // findFragment throws IllegalStateException for a view that is not inside a
                // fragment, and that case is treated the same as no host.
                val navHostFragment: Fragment? = try {
                    FragmentManager.findFragment<Fragment>(webView)
                } catch (ex: IllegalStateException) {
                    null
                }
                // Only the fragment itself or its direct parent is accepted; the search goes no
                // further up the tree.
                val fragment = 
                    if (navHostFragment is ChatTabFragment) {
                        navHostFragment
                    } else {
                        (navHostFragment?.parentFragment as? ChatTabFragment)
                    }
                
                val callback = d_3 as Callback1<Any?, Any?>
                if (fragment == null) {
                    callback.invoke(JsCallResult.JsCallResultFactory.failure(2, "当前上下文不支持来源预览", null))
                } else {
                    val fileId = e as String
                    if (fileId.length != 0) {
                        val activity = fragment.activity
                        if (activity != null) {
                            // A null LiveData value becomes an empty list, and the lookup then
                            // falls through to the not-found failure below.
                            val sourcesList: List<SourceItemBean> = fragment.sourcesViewModel.sources.value ?: emptyList()
                            
                            // 根据fileId查找源文件
                            val sourceItem = sourcesList.find { 
                                it.extra?.fileId == fileId 
                            } ?: 
                            // 如果找不到，根据contentId查找
                            sourcesList.find { 
                                it.contentId == fileId 
                            }
                            
                            if (sourceItem != null) {
                                val lifecycleOwner = fragment.viewLifecycleOwner
                                val collectionName = fragment.arguments?.getString("collectionName")
                                
                                SourcePreviewLauncher.preview(
                                    activity, 
                                    lifecycleOwner, 
                                    sourceItem, 
                                    collectionName ?: ""
                                )
                                callback.invoke(JsCallResult(true))
                                // Returning here skips the not-found failure, so success and
                                // failure are never both reported.
                                return
                            }
                        }
                    }
                    // This is reached for an empty fileId, a fragment with no activity, or an id
                    // that matches no source.
                    callback.invoke(JsCallResult.JsCallResultFactory.failure(2, "未找到指定来源 fileId=" + fileId, null))
                }
            }
        }
    }
}
