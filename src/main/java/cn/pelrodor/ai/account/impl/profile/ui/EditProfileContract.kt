/*
 * Round-trips a UserProfileBean through EditProfileActivity. createIntent remembers its input in
 * pendingUser and puts a Bundle holding it under the key user_info_bean_bundle_key. parseResult
 * reads a profile straight from the result extras under that same key, and falls back to
 * defaultUser when none is there.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContract
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import cn.pelrodor.ai.account.api.bean.UserProfileBean

class EditProfileContract : ActivityResultContract<UserProfileBean, UserProfileBean>() {

    val defaultUser = UserProfileBean("", "")
    var pendingUser: UserProfileBean? = null

    override fun createIntent(
        context: Context,
        input: UserProfileBean
    ): Intent {
        pendingUser = input
        val pairs = arrayOf(
            "user_info_bean_bundle_key" to input
        )
        val intent = Intent(context, EditProfileActivity::class.java)
        intent.putExtra(
            "user_info_bean_bundle_key",
            bundleOf(*pairs)
        )
        return intent
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): UserProfileBean {
        // A non-OK result returns the input given to createIntent, so a cancel keeps the old
        // profile; if this instance never created an intent, defaultUser comes back.
        if (resultCode != Activity.RESULT_OK) return pendingUser ?: defaultUser
        return intent?.extras?.getParcelable<UserProfileBean>(
            "user_info_bean_bundle_key"
        ) ?: defaultUser
    }

}
