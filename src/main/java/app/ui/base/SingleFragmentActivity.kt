package app.ui.base

import android.os.Bundle

import androidx.annotation.CallSuper

import cn.pelrodor.ai.common.ui.fragment.BaseFragment

import java.lang.ref.WeakReference

/**
 * 单 Fragment 容器 Activity 基类。
 * 容器中没有 Fragment 时通过 createFragment() 创建并添加，并以弱引用保存。
 *
 * @param T 承载的 Fragment 类型
 */
abstract class SingleFragmentActivity<T : BaseFragment> : BaseActivity() {
    /** 内部维护的 Fragment 弱引用 */
    var fragmentRef: WeakReference<T?> = WeakReference(null)
    /** 获取当前 Fragment 实例（可能为 null） */
    val fragment get() = fragmentRef.get()
    /**
     * Returning true skips the debug-panel post in BaseActivity.onCreate.
     */
    override fun shouldUseDefaultTitle() = true

    /** Fragment 容器视图 ID */
    val containerViewId: Int = android.R.id.content

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val existing = supportFragmentManager.findFragmentById(containerViewId) as? T
        val frag = if (existing != null) {
            existing
        } else {
            createFragment().also { newFragment ->
                supportFragmentManager.beginTransaction().run {
                    add(containerViewId, newFragment)
                    // commit() is asynchronous, so the fragment may not be attached yet when
                    // onCreate returns.
                    commit()
                }
            }
        }
        // Held weakly, so fragment can return null once the instance is gone.
        fragmentRef = WeakReference(frag)
    }

    /**
     * 子类可重写的扩展钩子，默认空实现。
     */
    @CallSuper
    open fun onFragmentReady() = Unit

    /**
     * 创建新的 Fragment 实例。
     * 容器中没有已存在的 Fragment 时调用。
     */
    abstract fun createFragment(): T

    /**
     * 子类可重写的 Fragment 配置钩子，默认空实现。
     *
     * @param savedInstanceState Activity 恢复状态
     */
    open fun onFragmentSetup(savedInstanceState: Bundle?) { }
}
