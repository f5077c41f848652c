/*
 * Configures the carrier one-key login authorization page shown by PhoneNumberAuthHelper.
 * configureAuthPage clears earlier custom views and registers the view_one_key_login overlay with
 * its close and switch buttons. It then builds one AuthUIConfig covering privacy links, slogan,
 * number, login button and orientation, and hands it to the helper. The companion helpers walk a
 * view tree depth-first to find the login button's TextView and the privacy CheckBox; the TextView
 * search matches the same two button strings that configureAuthPage chooses between. Activity and
 * helper live on the AuthPageHandler base, and callback receives failure reports.
 */
package cn.pelrodor.ai.account.impl.login.onekey

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.camera.core.impl.MultiCallback
import androidx.core.view.iterator
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ThemeUtils
import cn.pelrodor.ai.common.util.setTopMargin
import app.core.AppHolder
import cn.pelrodor.ai.common.util.AppUtils
import auth.AuthPageHandler
import auth.AuthUiConfig
import app.registry.ServiceRegistry
import web.bridge.WebNavigator
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

class OneKeyLoginUi(activity: Activity,
                    helper: PhoneNumberAuthHelper?,
                    val callback: AuthUiConfig?): AuthPageHandler() {

    /**
     * Stores the constructor arguments in the base class properties, which configureAuthPage and
     * the view delegate read later.
     */
    init {
        this.activity = activity
        this.helper = helper
    }

    companion object {
        // 查找文案为一键登录按钮文字的 TextView
        @JvmStatic
        fun findOneKeyTextView(view: View?): TextView? {
            view ?: return null
            if (view !is ViewGroup) {
                if ((view as? TextView)?.text?.toString() == (AppHolder.getInstance() as FlowApplication).getString(R.string.one_key_text) ||
                    (view as? TextView)?.text?.toString() == (AppHolder.getInstance() as FlowApplication).getString(R.string.one_key_text_skip_privacy)){
                    return view as TextView
                }
                return null
            }
            for (child in view) {
                val v = findOneKeyTextView(child)
                if (v != null) return v
            }
            return null
        }

        /**
         * Same depth-first walk as findOneKeyTextView, returning the first CheckBox leaf or null.
         */
        @JvmStatic
        fun findCheckBox(view: View?): CheckBox? {
            view ?: return null
            if (view !is ViewGroup) return if (view is CheckBox) view else null
            for (child in view) {
                val v = findCheckBox(child)
                if (v != null) return v
            }
            return null
        }
    }

    /**
     * Set in the overlay delegate's onViewCreated, so it stays null until configureAuthPage has
     * run and the page has inflated the layout.
     */
    var switchAccountView: View? = null

    override fun configureAuthPage() {
        helper?.setUIClickListener(MultiCallback(this, 4))
        // The removals clear previously registered custom layouts and views, so calling
        // configureAuthPage again does not stack duplicate overlays.
        helper?.removeAuthRegisterXmlConfig()
        helper?.removeAuthRegisterViewConfig()
        helper?.removePrivacyAuthRegisterViewConfig()
        helper?.removePrivacyRegisterXmlConfig()

        // API 26 上授权页方向跟随下层 Activity
        val output = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT


        //xml方式用户自定义控件
        helper?.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(cn.pelrodor.ai.account.api.R.layout.view_one_key_login, object: AbstractPnsViewDelegate(){
                    override fun onViewCreated(v: View) {
                        // The config below hides the status bar and lays the page out fullscreen,
                        // so the close button is pushed down by the status bar height to stay
                        // clear of it.
                        val statusBar = findViewById(cn.pelrodor.ai.account.api.R.id.iv_close_login)
                        if (statusBar != null) {
                            setTopMargin(AppUtils.getStatusBarHeight(v.context), statusBar)
                        }

                        // Closing both dismisses the SDK's authorization page and finishes the
                        // host activity.
                        findViewById(cn.pelrodor.ai.account.api.R.id.iv_close_login)?.setOnClickListener {
                            helper?.quitLoginPage()
                            activity?.finish()
                        }

                        switchAccountView = findViewById(cn.pelrodor.ai.account.api.R.id.tv_switch)
                        // This first listener reports a login failure to callback. The posted
                        // ClickDispatcher replaces it, so onLoginFailed only fires on a click that
                        // lands before that post runs.
                        switchAccountView?.apply {
                            setOnClickListener {
                                callback?.onLoginFailed()
                            }
                            // Once laid out, the switch button also goes through ClickDispatcher 0
                            // (tracked "verify_code_login_click", then SMS-code login).
                            post { setOnClickListener(ClickDispatcher(this@OneKeyLoginUi, 0)) }
                        }
                    }
                })
                .build())


        //获取授权页配置参数
        val screenSizeDp = 0f
        // The privacy alert width is a quarter of screenSizeDp and the height is half; with 0f
        // both work out to 0.
        var iLeftOffset = (screenSizeDp / 4.0f).toInt()
        var iHeight = (screenSizeDp / 2.0f).toInt()
        // One builder chain holds all settings except the login button, which is added below
        // depending on login state. getSessionKey(true) feeds the privacy policy entry and
        // getSessionKey(false) feeds the user agreement, and output sets the orientation. The
        // slogan names the current carrier: "CUCC" gives 中国联通提供认证服务, and any other value,
        // including a null helper, uses the fallback name.
        val authUIConfigBuilder = AuthUIConfig.Builder()
            .setAppPrivacyOne(
                "《隐私政策》",
                ServiceRegistry.firstOf(WebNavigator::class.java).getSessionKey(true)
            )
            .setAppPrivacyTwo(
                "《用户服务协议》",
                ServiceRegistry.firstOf(WebNavigator::class.java).getSessionKey(false)
            )
            .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
            .setUncheckedImgPath("bg_history_unchecked")
            .setCheckedImgPath("icon_history_checked")
            .setCheckBoxWidth(14)
            .setCheckBoxHeight(14)
            .setNavHidden(true)
            .setLogoHidden(true)
            .setSloganHidden(false)
            .setAppPrivacyColor(AppUtils.getAppColor(R.color.light_7), AppUtils.getAppColor(R.color.brand_l))
            .setPrivacyTextSize(11)
            .setPrivacyMargin(45)
            .setPrivacyOperatorIndex(0)
            .setProtocolGravity(Gravity.LEFT)
            .setLogBtnOffsetY(410)
            .setNumFieldOffsetY(300)
            .setSloganOffsetY(345)
            .setSwitchAccTextColor(Color.WHITE)
            .setSwitchAccTextSizeDp(15)
            .setLogBtnHeight(48)
            .setLogBtnMarginLeftAndRight(30)
            .setSloganText("${
                when(helper?.currentCarrierName)
                    {"CMCC"->"中国移动"
                    "CUCC"->"中国联通"
                    "CTCC"->"中国电信"
                    else-> "阿里云"
                }}提供认证服务")
            .setSloganTextColor(AppUtils.getAppColor(R.color.light_6))
            .setSloganTextSizeDp(13)
            .setSwitchAccHidden(true)
            .setPrivacyState(false)
            .setCheckboxHidden(false)
            .setLightColor(true)
            .setWebViewStatusBarColor(Color.TRANSPARENT)
            .setStatusBarHidden(true)
            .setStatusBarColor(Color.TRANSPARENT)
            .setNavColor(Color.TRANSPARENT)
            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            .setWebNavTextSizeDp(20)
            .setNumberSizeDp(24)
            .setNumberColor(AppUtils.getAppColor(R.color.light_9))
            .setAuthPageActIn("in_activity", "out_activity")
            .setAuthPageActOut("in_activity", "out_activity")
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setPageBackgroundPath("page_background_color")
            .setLogoImgPath("mytel_app_launcher")
            .setLogBtnBackgroundPath("bg_one_key_login_btn")
            .setScreenOrientation(output)
            .setPrivacyAlertIsNeedShow(false)
            .setPrivacyAlertIsNeedAutoLogin(true)
            .setPrivacyAlertMaskIsNeedShow(true)
            .setPrivacyAlertAlignment(Gravity.CENTER)
            .setPrivacyAlertBackgroundColor(Color.WHITE)
            .setPrivacyAlertOneColor(Color.BLUE)
            .setPrivacyAlertTwoColor(Color.BLACK)
            .setPrivacyAlertThreeColor(Color.GRAY)
            .setPrivacyAlertOperatorColor(Color.RED)
            .setPrivacyAlertWidth(iLeftOffset)
            .setPrivacyAlertHeight(iHeight)
            .setPrivacyAlertCornerRadiusArray(intArrayOf(10, 10, 10, 10))
            .setPrivacyAlertTitleTextSize(15)
            .setPrivacyAlertTitleColor(Color.BLACK)
            .setPrivacyAlertContentTextSize(12)
            .setPrivacyAlertContentColor(Color.GREEN)
            .setPrivacyAlertContentBaseColor(Color.GRAY)
            .setPrivacyAlertContentHorizontalMargin(40)
            .setPrivacyAlertContentAlignment(Gravity.CENTER)
            .setPrivacyAlertContentVerticalMargin(30)
            .setPrivacyAlertBtnTextColor(Color.WHITE)
            .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")
            .setPrivacyAlertEntryAnimation("in_activity")



        // A logged-in user gets the skip-privacy button text with its toast hidden; otherwise the
        // standard text is shown with the toast. These two strings are exactly what
        // findOneKeyTextView looks for.
        if (ServiceRegistry.firstOf(AccountApi::class.java).isLoggedIn()) {
            authUIConfigBuilder.setLogBtnToastHidden(true).setLogBtnText((AppHolder.getInstance() as FlowApplication).getString(R.string.one_key_text_skip_privacy))
        } else {
            authUIConfigBuilder.setLogBtnToastHidden(false).setLogBtnText((AppHolder.getInstance() as FlowApplication).getString(R.string.one_key_text))
        }


        // The settings above reach the SDK only through this call; until then the helper keeps its
        // previous UI config.
        helper?.setAuthUIConfig(authUIConfigBuilder.create())
    }

}
