/*
 * Hosts SpacesSaveToListFragment in a single-fragment activity. Launcher.start puts the attachment
 * and a false reupload flag into the intent extras. createFragment reads them back and copies them
 * under the same keys into the fragment's arguments, where the fragment's view model factory reads
 * them again, so the two key strings must match in all three places.
 */
package cn.pelrodor.ai.spaces.impl.ui.savetolist

import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class SpacesSaveToListActivity : SingleFragmentActivity<BaseFragment>() {

    override fun shouldUseDefaultTitle(): Boolean = true

    companion object {
        const val DEFAULT_INDEX = 0
    }

    object Launcher {
        fun start(context: Context, attachment: Attachment) {
            val intent = Intent(context, SpacesSaveToListActivity::class.java)
            intent.putExtra("attachment_bundle_key", attachment)
            intent.putExtra("download_file_and_reupload_bundle_key", false)
            // The read grant covers URIs in the intent's ClipData, so putting fileUri there lets
            // the started activity read the file.
            if (attachment is FileAttachment) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setClipData(ClipData.newRawUri(null, attachment.fileUri))
            }
            context.startActivity(intent)
        }
    }

    override fun createFragment(): BaseFragment {
        // Without extras both values are null, and bundleOf stores the nulls; Bundle.getBoolean
        // then returns false for the missing flag in the fragment.
        val attachment = intent.extras?.getParcelable<Attachment>("attachment_bundle_key")
        val downloadFileAndReupload = intent.extras?.getBoolean("download_file_and_reupload_bundle_key")
        val fragment = SpacesSaveToListFragment()
        fragment.arguments = bundleOf(
            "attachment_bundle_key" to attachment,
            "download_file_and_reupload_bundle_key" to downloadFileAndReupload
        )
        return fragment
    }
}
