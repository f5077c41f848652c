/*
 * Holds the state that a KeyboardLayoutListener reads and writes on each layout pass: a reference
 * window bottom, the last measured inset, and the show and hide callback lists it runs. The
 * companion's keyboardHeight goes through a preference delegate on the default MMKV instance with
 * key "keyboard_height" and default 0, so every tracker shares one value.
 */
package w5

import android.view.View
import android.view.inputmethod.InputMethodManager
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AppUtils
import com.tencent.mmkv.MMKV
import preference.LongPreferenceProperty
import app.core.AppHolder

class KeyboardHeightTracker : KeyboardHeightSource {

    companion object {
        // 通过 MMKV 持久化键盘高度的委托
        private val keyboardHeightPref = LongPreferenceProperty(
            Int::class,
            MMKV.defaultMMKV(),
            "keyboard_height",
            0
        )

        var keyboardHeight: Int by keyboardHeightPref// 最近一次的键盘高度
    }

    var layoutListener: KeyboardLayoutListener? = null
    var inputMethodManager: InputMethodManager? = null
    var rootView: View? = null
    /**
     * This is the reference window bottom, not an inset; KeyboardLayoutListener sets it on a pass
     * that finds it still 0.
     */
    var keyboardHeight = 0
    /**
     * This is the last inset the listener saw, used to skip layout passes that change nothing.
     */
    var lastKeyboardHeight = 0
    // 导航栏高度作为“基准值”，用于判断键盘的真实显隐，而不是窗口的细微调整。
    private val screenBaseline = AppUtils.getNavigationBarHeight(AppHolder.getInstance() as FlowApplication)

    // 键盘显示/隐藏的回调
    val showCallbacks = ArrayList<() -> Unit>()
    val hideCallbacks = ArrayList<() -> Unit>()

    /**
     * 判断键盘显示还是隐藏
     * @param currentKeyboardHeight 当前键盘高度
     * @return Boolean, 是否显示
     */
    fun isKeyboardVisible(currentKeyboardHeight: Int): Boolean {
        // Example: with a 120 px navigation bar, the threshold is 240, so an inset of 120 counts
        // as hidden and one of 700 as shown.
        return currentKeyboardHeight > screenBaseline * 2
    }

    /**
     * This returns the instance field, so it is the reference bottom and not the companion's
     * stored inset.
     */
    override fun getKeyboardHeight2(): Int = keyboardHeight
}
