package cn.pelrodor.ai.common.util

import cn.pelrodor.ai.common.ui.context.ContextMarker
import cn.pelrodor.ai.common.ui.context.PermissionHost

class AudioPermissionChecker {
    companion object {

        @JvmStatic
        val instance: AudioPermissionChecker by lazy {
            AudioPermissionChecker()
        }
    }

    var recordAudioGranted: Boolean = false
        private set

    init {
        val activityProvider = ActivityProvider.currentActivity()
        if (activityProvider is PermissionHost && activityProvider is ContextMarker) {
            val activity = activityProvider
            // A result of 0 is PackageManager.PERMISSION_GRANTED. The flag stays false unless the
            // current activity is both a PermissionHost and a ContextMarker.
            recordAudioGranted = activityProvider.checkPermission(activity, "android.permission.RECORD_AUDIO") == 0
        }
    }
}
