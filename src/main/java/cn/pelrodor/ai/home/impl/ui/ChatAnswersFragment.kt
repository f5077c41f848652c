/*
 * Hosts a web page inside a child container. When the keyboard helper is set up, the fragment
 * builds a URL from the WebNavigator service's getUserId string, asks the same service for a
 * fragment showing that URL, and adds it to webContainer. The loading, retry and release hooks are
 * empty, so this class does nothing beyond the embedding.
 */
package cn.pelrodor.ai.home.impl.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.WebContainerBinding
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.home.impl.R
import ui.main.PlayerPageHost
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

class ChatAnswersFragment : BaseFragment(), PlayerPageHost {

    /**
     * Lets other code reach the embedded web fragment. It stays null until setupKeyboardHelper
     * runs.
     */
    var answersFragment: Fragment? = null

    override fun getLayoutResId(): Int = R.layout.main_chat_fragment

    override fun createAnimator(view: View) = WebContainerBinding.bind(view)

    override fun getContentView() = null

    override fun onRetry() {}

    override fun setLoading(isLoading: Boolean) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun setupKeyboardHelper(view: View, bundle: Bundle?) {
        super.setupKeyboardHelper(view, bundle)
        var url = ServiceRegistry.firstOf(WebNavigator::class.java).getUserId()
        // Trims one trailing slash so the appended path does not double it: a base ending in "x/"
        // becomes "x/answers?nativeInput=true" rather than "x//answers?nativeInput=true".
        if (url.last() == '/') {
            url = url.dropLast(1)
        }
        url += "/answers?nativeInput=true"

        answersFragment = ServiceRegistry.firstOf(WebNavigator::class.java).createFragment(
            url = url,
            arguments = Bundle().apply {
                // Passes on this fragment's own webviewTag argument, or an empty string when that
                // argument or the bundle is absent.
                putString("webviewTag", arguments?.getString("webviewTag", "") ?: "")
            }
        )

        try {
            // A state-loss commit lets the add go through even after state is saved. A null child
            // manager skips the add, and any exception thrown is dropped.
            childFragmentManagerOrNull?.beginTransaction()
                ?.add(R.id.webContainer, answersFragment!!)
                ?.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun release() {}
}
