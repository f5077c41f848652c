package cn.pelrodor.ai.spaces.impl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens the space chat page (SpaceAnswerActivity) with the given extras (space_id_bundle_key,
 * space_name_bundle_key, attachment_bundle_key, spaceSessionId). The result is the session id the
 * page reported, or null when it was closed before one existed.
 */
class SpaceAnswerContract : ActivityResultContract<Bundle, String?>() {

    override fun createIntent(context: Context, input: Bundle): Intent =
        Intent(context, SpaceAnswerActivity::class.java).putExtras(input)

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("spaceSessionId") else null
}
