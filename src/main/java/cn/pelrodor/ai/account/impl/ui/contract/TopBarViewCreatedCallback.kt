/*
 * Attaches a TopBarScrollListener to the profile fragment's scroll view when it receives a
 * non-null lifecycle owner, and gives the listener a first-scroll flag that starts as true.
 */
package cn.pelrodor.ai.account.impl.ui.contract

import androidx.lifecycle.LifecycleOwner
import cn.pelrodor.ai.account.impl.ui.UserProfileFragment
import kotlin.jvm.internal.Ref

/**
 * 视图创建后为个人主页注册滚动监听
 */
class TopBarViewCreatedCallback(
    private val fragment: UserProfileFragment,
) : (LifecycleOwner?) -> Unit {

    override fun invoke(owner: LifecycleOwner?) {
        if (owner != null) {
            // The mutable holder lets the listener change the flag between scroll events, and each
            // call creates a fresh one.
            val isFirstScroll = Ref.BooleanRef()
            isFirstScroll.element = true
            fragment.requireBinding().apply {
                scrollView.setOnScrollChangeListener(TopBarScrollListener(isFirstScroll, fragment))
            }
        }
    }
}
