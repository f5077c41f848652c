/*
 * Hosts the one-key login fragment as the whole content of an activity that shows a title bar and
 * allows swipe-back. Pressing back returns RESULT_OK with a "login_result" extra before finishing.
 */
package cn.pelrodor.ai.account.login.onekey

import android.content.Intent
import android.os.Bundle
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginFragment

class OneKeyLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same tag is used for lookup and add, so a fragment restored on recreation is found
        // and not added again.
        val frgTag = "OneKeyLoginFragment"
        val fm = supportFragmentManager
        // 检查是否已存在 Fragment，避免重复添加
        if (fm.findFragmentByTag(frgTag) == null) {
            fm.beginTransaction()
                .add(android.R.id.content, OneKeyLoginFragment(), frgTag)
                .commit()
        }
    }

    override fun isTitleBarVisible(): Boolean = true

    override fun usesSwipeBack(): Boolean = true

    override fun onBackPressed() {
        val intent = Intent()
        // Back press reports RESULT_OK, not cancel, carrying LoginData with an empty string, so
        // callers must read this extra to learn the outcome.
        intent.putExtra("login_result", LoginResultParams(6, false, LoginData(""), 101))
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_RESULT_CODE = 0
    }
}
