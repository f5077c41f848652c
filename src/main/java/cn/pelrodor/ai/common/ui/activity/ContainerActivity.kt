/*
 * Hosts a single fragment in the content frame, reusing one restored by the fragment manager or
 * adding the one from createFragment.
 */
package cn.pelrodor.ai.common.ui.activity

import android.os.Bundle

import cn.pelrodor.ai.common.ui.fragment.BaseFragment

import java.lang.ref.WeakReference

/**
 * 容器 Activity：用于承载单个 Fragment。
 */
abstract class ContainerActivity<T : BaseFragment> : BaseActivity() {
    var fragmentRef: WeakReference<T> = WeakReference<T>(null)
    val containerId: Int = android.R.id.content

    /**
     * Returning true means BaseActivity never auto-shows loading for container screens.
     */
    override fun shouldPostLoading(): Boolean = true

    fun currentFragment(): BaseFragment? = fragmentRef.get()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the restored fragment is reused, so no duplicate is added.
        val existing = supportFragmentManager.findFragmentById(containerId) as? BaseFragment
        val fragment = existing ?: createFragment().also { newFragment ->
            supportFragmentManager.beginTransaction().apply {
                add(
                    containerId,
                    newFragment
                )
                commit()
            }
        }
        // Held weakly, so currentFragment returns null once the fragment is gone.
        fragmentRef = WeakReference(fragment as T)
    }

    /**
     * 创建要承载的 Fragment，子类必须实现。
     */
    abstract fun createFragment(): T

    open fun onFragmentReady() {}
    open fun onBundleReady(bundle: Bundle?) {}

}
