/*
 * Hosts the verification-code login flow: a captcha web page in one container and a chain of child
 * step fragments in another, starting with the phone step. Child steps report back through
 * onResult, which swaps in the image-code step for code 1 or the SMS-code step for code 2, passing
 * phoneNumber and checkId along. A login listener is added to the web navigator during view setup
 * and removed in onDestroy. Errors are forwarded to whichever child step is current.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import appconfig.AccountInfoService
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.commit
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import app.databinding.VerifyCodeLayoutBinding
import app.listener.StatusListener
import app.registry.ServiceRegistry
import androidx.viewbinding.ViewBinding
import web.bridge.WebNavigator
import web.bridge.WebViewHost

class VerifyCodeLoginFragment: BaseFragment(), StatusListener {

    override fun getLayoutResId(): Int = R.layout.fragment_verify_code_login

    /**
     * The captcha page's WebView once it is ready (ActionCallback 3).
     */
    @get:JvmName("getCaptchaWebView")
    @set:JvmName("setCaptchaWebView")
    var webView: WebView? = null

    /**
     * Exposes the captcha WebView, which stays null until the web fragment reports that it is
     * ready.
     */
    override fun getWebView(): WebView? = webView

    /**
     * Kept as a field so that the instance added in setupKeyboardHelper is the same one removed in
     * onDestroy.
     */
    val loginCallback = CallbackDispatcher2(this, 1)

    /**
     * Setting the view lifecycle owner lets data binding observe LiveData only while the
     * fragment's view exists.
     */
    override fun createAnimator(view: View): ViewBinding {
        val binding = VerifyCodeLayoutBinding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding
    }

    override fun setupKeyboardHelper(root: View, savedInstanceState: Bundle?) {
        // The shadow and divider start hidden, and onRefresh shows them again.
        super.setupKeyboardHelper(root, savedInstanceState)
        (binding as VerifyCodeLayoutBinding).verifyShadow?.setGone()
        (binding as VerifyCodeLayoutBinding).shadowDivider?.setGone()
        // Loads the login verify URL into a web fragment flagged as a legal domain and puts it in
        // fl_verify. Its WebView is stored through ActionCallback case 3 once ready. Any exception
        // here is caught, so the login listener below is still added.
        try {
            val fragment = ServiceRegistry.firstOf(WebNavigator::class.java).createFragment(
                ServiceRegistry.firstOf(AccountInfoService::class.java).loginVerifyUrl, arguments = Bundle(1).apply {
                    putBoolean("isLegalDomain", true)
                })
            // allowStateLoss lets the commit run even after state has been saved, but the
            // transaction is then lost if that saved state is restored.
            childFragmentManagerOrNull?.commit(allowStateLoss = true) {
                replace(R.id.fl_verify, fragment)
            }
            (fragment as? WebViewHost)?.setOnWebViewReady { ActionCallback(this, 3).invoke(it) }
        }catch (e:Exception){

        }
        ServiceRegistry.firstOf(WebNavigator::class.java).addLoginListener(loginCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager already restores the child, so adding it again would
        // put a second phone step into fl_child.
        if (savedInstanceState != null) {
            return
        }
        val childFragment = VerifyCodeLoginPhoneFragment()
        childFragment.arguments = Bundle()
        childFragmentManagerOrNull?.commit(allowStateLoss = true) {
            add(R.id.fl_child, childFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceRegistry.firstOf(WebNavigator::class.java).removeLoginListener(loginCallback)
    }

    override fun onResult(code: Int, data: Bundle?) {
        // A null data bundle makes the result be ignored. Any missing key is passed on as an empty
        // string.
        data ?: return
        try {
            // Code 1 moves to the image-code step and code 2 to the SMS-code step, and other codes
            // do nothing. replace drops the current child without adding the transaction to the
            // back stack.
            when (code) {
                1 -> {
                    val childFragment = VerifyCodeLoginImageCodeFragment()
                    childFragment.arguments = Bundle().apply {
                        putString("checkId", data.getString("checkId", ""))
                        putString("imageCode", data.getString("imageCode", ""))
                        putString("phoneNumber", data.getString("phoneNumber", ""))
                    }
                    childFragmentManagerOrNull?.commit(allowStateLoss = true) {
                        replace(R.id.fl_child, childFragment)
                    }
                }
                2 -> {
                    val childFragment = VerifyCodeLoginCodeFragment()
                    childFragment.arguments = Bundle().apply {
                        putString("phoneNumber", data.getString("phoneNumber", ""))
                        putString("checkId", data.getString("checkId", ""))
                    }
                    childFragmentManagerOrNull?.commit(allowStateLoss = true) {
                        replace(R.id.fl_child, childFragment)
                    }
                }
            }
        } catch (e:Exception){
        }
    }

    override fun onShow(){
    }

    override fun onHide() {
        // Triggers the activity's back press only while this fragment is still attached.
        if (!isAdded) {
            return
        }
        activity?.onBackPressed()
    }

    /**
     * Shows the shadow and divider that were hidden at setup. The empty click listener makes the
     * divider clickable, so it takes taps instead of letting them reach views beneath it.
     */
    override fun onRefresh() {
        (binding as VerifyCodeLayoutBinding).verifyShadow?.setVisible()
        (binding as VerifyCodeLayoutBinding).shadowDivider?.setVisible()
        (binding as VerifyCodeLayoutBinding).shadowDivider?.setOnClickListener {
        }

    }

    override fun setRefreshing(isRefreshing: Boolean) {
    }

    /**
     * Forwards the error to the current fl_child fragment if it implements StatusListener;
     * otherwise the message is dropped.
     */
    override fun onError(message: String) {
        (childFragmentManagerOrNull?.findFragmentById(R.id.fl_child) as? StatusListener)?.onError(message)
    }

}
