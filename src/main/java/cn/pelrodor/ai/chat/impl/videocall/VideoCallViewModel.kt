/*
 * Sets up a call: it asks VideoCallRepository for an RTC room token, with up to three attempts,
 * and checks whether video is allowed. Outcomes reach the UI through LiveData and through caller
 * callbacks that run on the main dispatcher. The permission check sets isVideo, which the token
 * request then reads to create a video or an audio room.
 */
package cn.pelrodor.ai.chat.impl.videocall

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.chat.impl.videocall.bean.RtcAuthBean
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.rtc.RtcEngineManager
import app.threading.MainDispatchers

class VideoCallViewModel : FragmentViewModel() {

    /**
     * Defaults to false, so token requests create an audio room.
     */
    val isVideo = MutableLiveData<Boolean>(false)

    /**
     * 请求耗时
     */
    val callDuration: MutableLiveData<Long> = MutableLiveData(0L).apply {
        map { input: Long ->
            if (input > 0) {
                val seconds = input / 1000.0
                buildString {
                    append(seconds)
                    append("秒")
                }
            } else ""
        }
    }

    /**
     * Counts attempts; with maxRetryCount 3, attempts 1 to 3 proceed and the fourth fails.
     */
    val retryCount = MutableLiveData(0).apply {
        map { input: Int ->
            input > maxRetryCount
        }
    }
    val maxRetryCount = 3
    val rtcAuth = MutableLiveData<RtcAuthBean?>(RtcAuthBean()).apply {
        map { input: RtcAuthBean? ->
        }
    }
    val callState = MutableLiveData<VideoCallState>(VideoCallState.IDLE).apply {
        map { input: VideoCallState ->
        }
    }
    /**
     * While this stays DEFAULT, the permission check forces video off.
     */
    var permissionState: Int = PermissionState.DEFAULT

    var requestJob: Job? = null


    /**
     * Retries itself one second after each empty response, so the caller gets one callback: the
     * RtcAuthBean, or null once attempts run out.
     */
    internal fun actualRequestArtcAuthToken(resultCallback: (RtcAuthBean?) -> Unit) {
        var outCount = (retryCount.value ?: 0)
        outCount++
        if (outCount > maxRetryCount) {
            setCallState(VideoCallState.REQUESTING_RTC_TOKEN_FAILED)
            requestJob?.cancel()
            requestJob = null
            resultCallback.invoke(null)
            return
        }
        val startTime = System.currentTimeMillis()
        retryCount.value = outCount
        setCallState(VideoCallState.REQUESTING_RTC_TOKEN)
        // Runs the request on the IO dispatcher, then handles the result on the main dispatcher.
        requestJob = viewModelScope.launch(MainDispatchers.ioDispatcher) {
            val type = if (isVideo.value == true) "video" else "audio"
            val roomBean = VideoCallRepository.createRoom(type)
            withContext(MainDispatchers.mainDispatcher) {
                callDuration.postValue((System.currentTimeMillis() - startTime))
                roomBean?.data?.let {
                    rtcAuth.postValue(it)
                    Log.d("VideoCallViewModel", "服务端创建房间成功")
                    resultCallback.invoke(it)
                } ?: kotlin.run {
                    rtcAuth.postValue(null)
                    Log.e("VideoCallViewModel", "服务端创建房间失败，1s后重试..")
                    delay(1_000)
                    actualRequestArtcAuthToken(resultCallback)
                }

            }
        }
    }

    fun setCallState(state: VideoCallState) {
        callState.value = state
    }

    fun checkVideoCallPermission(
        doAfterComplete: () -> Unit,
    ) {
        viewModelScope.launch(MainDispatchers.ioDispatcher) {
            val resp = VideoCallRepository.checkVideoCallPermission()
            withContext(MainDispatchers.mainDispatcher) {
                // Both flags become true only when permissionState is not DEFAULT and the server
                // returned data == true; a null response counts as denied.
                RtcEngineManager.Holder.getInstance().initialized =
                    (permissionState != PermissionState.DEFAULT && resp?.data == true)
                val permission = if (permissionState == PermissionState.DEFAULT) false
                else (resp?.data == true)
                isVideo.value = permission
                doAfterComplete.invoke()
            }
        }
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        /**
         * Ignores cls and always returns a new VideoCallViewModel.
         */
        override fun <T : ViewModel> create(cls: Class<T>): T {
            return VideoCallViewModel() as T
        }
    }
}

object PermissionState {
    /**
     * Initial value of permissionState.
     */
    const val DEFAULT = 0
}
