package cn.pelrodor.ai.common.util

import android.content.pm.PackageManager
import w5.PermissionRequestContext
import w5.PermissionRequester

class AudioPermissionChecker {
    companion object {

        // A new checker on each access, so a permission granted later, or a requester now on
        // top, is seen.
        @JvmStatic
        val instance: AudioPermissionChecker
            get() = AudioPermissionChecker()
    }

    var recordAudioGranted: Boolean = false
        private set

    init {
        val activityProvider = ActivityStack.getTopActivity()
        if (activityProvider is PermissionRequester && activityProvider is PermissionRequestContext) {
            val activity = activityProvider
            // The flag stays false unless the
            // current activity is both a PermissionRequester and a PermissionRequestContext.
            recordAudioGranted = activityProvider.checkPermissionState(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
        }
    }
}
