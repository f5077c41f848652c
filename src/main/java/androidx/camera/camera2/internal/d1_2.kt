/*
 * Runs one of three actions chosen by `a`: a debug log, nothing, or, for any other value, a
 * clipboard check. The check goes through guards on shared state, the account and the top
 * activity. It then takes the first non-empty clipboard item and the first web URL in it that
 * normalizes, and strips that URL's query and fragment to compare it with the last URL shown. If
 * the URL is new, it records that URL in memory and preferences, sets the shown flag, and opens an
 * upload dialog with the full URL.
 */
package androidx.camera.camera2.internal

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.util.Log
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import clipboard.ClipboardUrlState
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.LazyValueSupplier
import cn.pelrodor.ai.common.util.PreferenceHelper
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListActivity
import cn.pelrodor.ai.spaces.impl.ui.uploadweb.UploadWebDialogFragment
import app.core.AppHolder
import app.registry.ServiceRegistry
import app.quanetor.UrlNormalizer

class d1_2(
  @JvmField val a: Int
) : Runnable {
  private fun a() {}

  override fun run() {
    when (a) {
      0 -> {
        Log.d(
          "Camera2CapturePipeline",
          "enableExternalFlashAeMode disabled"
        )
      }

      1 -> return

      else -> {
        // Each guard ends the run silently: a dialog already shown, a non-member account, or no
        // usable top activity.
        if (ClipboardUrlState.dialogShown) return
        if (!ServiceRegistry.firstOf(AccountApi::class.java).isMemberUser()) return

        val topActivity = ActivityStack.getTopActivity()
        // Only a live AppCompatActivity qualifies, and not SpacesSaveToListActivity.
        val fragmentActivity = topActivity as? AppCompatActivity ?: return
        if (fragmentActivity.isFinishing || fragmentActivity.isDestroyed) return
        if (fragmentActivity is SpacesSaveToListActivity) return
        // Stops if `C` finds either dialog tag in the fragment manager.
        if (fragmentActivity.supportFragmentManager
            .C("SpacesClipboardUrlConfirmDialogFragment") != null
        ) {
          return
        }
        if (fragmentActivity.supportFragmentManager
            .C("SpacesUploadWebUrlDialogFragment") != null
        ) {
          return
        }

        val context = AppHolder.getInstance() as FlowApplication
        // A missing or differently typed clipboard service gives null, and the run then ends with
        // no text.
        val clipboardManager = context.getSystemService("clipboard") as? ClipboardManager
        // First non-empty trimmed clipboard item, if any
        var clipboardText: String? = null
        if (clipboardManager != null) {
          // Errors while reading the clipboard are treated as an empty clipboard.
          val clipData: ClipData? = try {
            clipboardManager.primaryClip
          } catch (e: Throwable) {
            null
          }
          if (clipData != null) {
            for (i in 0 until clipData.itemCount) {
              var itemText = try {
                clipData.getItemAt(i).coerceToText(AppHolder.getInstance() as FlowApplication)?.toString()?.trim()
              } catch (e: Throwable) {
                null
              }
              // Null and blank items become "", so only text that is non-empty after trimming is
              // taken; for items "  " and " hi ", "hi" is chosen.
              if (itemText.isNullOrEmpty()) itemText = ""
              if (itemText.isNotEmpty()) {
                clipboardText = itemText
                break
              }
            }
          }
        }

        if (clipboardText == null) return

        var foundUrl: String? = null
        val matcher = Patterns.WEB_URL.matcher(clipboardText)
        // Tries each WEB_URL match in order and keeps the first one that `normalizeUrl` accepts.
        while (matcher.find()) {
          val candidate = matcher.group().orEmpty().trim()
          val normalized = UrlNormalizer.normalizeUrl(candidate)
          if (normalized != null) {
            foundUrl = normalized
            break
          }
        }

        if (foundUrl == null) return

        // Clearing the query and fragment makes "/p?x=1#top" and "/p?y=2" compare equal as "/p"
        // for deduplication.
        val urlWithoutHash = Uri.parse(foundUrl).buildUpon()
          .clearQuery()
          .fragment(null)
          .build()
          .toString()

        if (urlWithoutHash == ClipboardUrlState.lastShownUrl) return
        if (fragmentActivity.supportFragmentManager.M()) return

        // State is recorded before the dialog is shown, so later runs stop at the first guard or
        // at the same-URL check.
        ClipboardUrlState.lastShownUrl = urlWithoutHash
        PreferenceHelper.putString("spacesClipboardLastShownUrl", urlWithoutHash)
        ClipboardUrlState.dialogShown = true

        val supportFragmentManager = fragmentActivity.supportFragmentManager
        val onSubmitListener = LazyValueSupplier(14)
        val onDismissListener = com.mrousavy.camera.react.c_2(fragmentActivity, 2)
        val dialog = UploadWebDialogFragment()
        // The dialog receives the full normalized URL, not the stripped form used for comparison.
        dialog.arguments = bundleOf("url_bundle_key" to foundUrl)
        dialog.onDismissListener = onDismissListener
        dialog.onSubmitListener = onSubmitListener
        // The tag matches the one checked earlier, so another run stops while this dialog is
        // attached.
        dialog.show(supportFragmentManager, "SpacesClipboardUrlConfirmDialogFragment")
      }
    }
  }
}
