package w5

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The factory method returns a ViewBinding for the view, not an animator object.
 */
interface ViewAnimatorFactory {
    /**
     * 为给定的 View 返回对应的 ViewBinding。
     * @param view 目标视图。
     */
    fun createAnimator(view: View): ViewBinding
}
