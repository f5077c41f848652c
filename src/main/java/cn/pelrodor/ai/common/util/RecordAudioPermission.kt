/*
 * Runs a callback once microphone permission is held and asks the top activity for it when needed.
 * The grant state is read once, when the lazy singleton is created, and cached in audioGranted. A
 * successful request sets that field to true. A request needs the top activity to be both a
 * PermissionRequester and a PermissionRequestContext; otherwise the call does nothing.
 */
package cn.pelrodor.ai.common.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import w5.PermissionRequestContext
import w5.PermissionRequester
import w5.PermissionResultListener

class RecordAudioPermission {
    var audioGranted = false
    init {
        (ActivityStack.getTopActivity() as? PermissionRequester)?.let {
            if (it is PermissionRequestContext) {
                // If the top activity at creation time cannot check permissions, audioGranted
                // starts false and the first call makes a request.
                audioGranted = it.checkPermissionState(it as Context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    companion object {
        val instance by lazy { RecordAudioPermission() }
    }

    fun runWithAudioPermission(callback: () -> Unit) {
        if (audioGranted) {
            callback.invoke()
        } else {
            val activity = ActivityStack.getTopActivity() as? PermissionRequester ?: return
            if (activity !is PermissionRequestContext) return
            activity.requestPermissionsWithCallback(activity, arrayOf(Manifest.permission.RECORD_AUDIO), true, object :
                PermissionResultListener {
                override fun onPermissionsResult(
                    permissions: Array<String>,
                    grantResults: IntArray,
                ) {
                    // A denied result shows a toast and drops the callback. An empty result array
                    // ends silently.
                    if (!audioGranted) {
                        if (grantResults.isEmpty()) return
                        for (grantResult in grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                ToastUtils.showToast(R.string.chat_no_audio_permission)
                                return
                            }
                        }
                    }
                    audioGranted = true
                    callback.invoke()
                }
            })
        }
    }
}
