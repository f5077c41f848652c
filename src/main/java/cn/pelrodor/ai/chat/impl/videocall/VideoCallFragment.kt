/*
 * Runs the call screen, where callType 1 shows the video container and any other value shows the
 * title, logo, action and brand views. callType survives recreation through the saved state
 * bundle. View setup resets the view model, sets up the shared RtcEngineManager engine for
 * interactive live audio and starts the wave timer. It also hands holders of this fragment to the
 * engine's audio frame observer and event listener. Robot speech messages from RtcMessageHandler
 * change the view after a 600 ms delay. hangUp is the exit path.
 */
package cn.pelrodor.ai.chat.impl.videocall

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import videocall.ui.VideoCallBinding
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import cn.pelrodor.ai.account.impl.profile.ui.ProfileFunction
import cn.pelrodor.ai.chat.impl.R
import cn.pelrodor.ai.chat.impl.videocall.bean.RtcAuthBean
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ThemeUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.gone
import cn.pelrodor.ai.common.util.visible
import com.alivc.rtc.AliRtcEngine
import app.rtc.Command
import app.rtc.RtcEngineManager
import app.rtc.RtcMessageHandler
import app.ui.misc.ActionDispatcher
import rtc.CallAudioFrameObserver
import audiowave.AudioWaveTask
import androidx.viewbinding.ViewBinding
import java.util.Timer

class VideoCallFragment : BaseFragment() {

    /**
     * Scoped to this fragment through the given factory; getSharedViewModel hands back this same
     * instance.
     */
    private val viewModel: VideoCallViewModel by viewModels(factoryProducer = { VideoCallViewModel.ViewModelFactory() })

    /**
     * Only 1 is treated specially: it selects the video layout and requires the camera permission;
     * every other value takes the non-video layout.
     */
    var callType: Int = 0
    val layoutId = R.layout.chat_video_call_fragment

    // 音频是否关闭
    var isAudioMuted = false

    /**
     * Read by VideoCallActivity.isStatusBarTintEnabled.
     */
    class StatusBarConfig(var isEnable: Boolean = true)

    /**
     * The activity reads this in isStatusBarTintEnabled, so the flag set in onCreate decides
     * tinting.
     */
    val fragmentStatusBarConfig = StatusBarConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取callType参数
        if (savedInstanceState != null) {
            // Saved state wins over arguments, so a recreated fragment keeps its callType; with
            // neither present the value is 0.
            callType = savedInstanceState.getInt("keyType")
        } else {
            callType = arguments?.getInt("keyType") ?: 0
        }
        /**
         * Reset on every onCreate, so tinting is off whenever this fragment exists.
         */
        fragmentStatusBarConfig.isEnable = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("keyType", callType)
    }

    override fun getLayoutResId() = layoutId

    override fun getSharedViewModel(): VideoCallViewModel {
        return viewModel
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        
        // 初始化页面状态
        updateAudioIcon()
        // For example, callType 1 hides the title, logo, action layout and brand views, shows the
        // video container and turns on the loading bar and dark background.
        if (callType == 1) {
            (binding as VideoCallBinding).titleText?.visibility = View.GONE
            (binding as VideoCallBinding).logoView?.visibility = View.GONE
            (binding as VideoCallBinding).actionLayout?.visibility = View.GONE
            (binding as VideoCallBinding).brandView?.visibility = View.GONE
            (binding as VideoCallBinding).videoContainer.visibility = View.VISIBLE
            setControlsVisible(true)
        } else {
            (binding as VideoCallBinding).titleText?.visibility = View.VISIBLE
            (binding as VideoCallBinding).logoView?.visibility = View.VISIBLE
            (binding as VideoCallBinding).actionLayout?.visibility = View.VISIBLE
            (binding as VideoCallBinding).brandView?.visibility = View.VISIBLE
            (binding as VideoCallBinding).videoContainer.visibility = View.GONE
            setControlsVisible(false)
        }
        // These view model values are reset on every view setup, so a recreated view starts from
        // zero counts and an empty auth bean.
        viewModel.retryCount.value = 0
        viewModel.callDuration.value = 0L
        viewModel.rtcAuth.value = RtcAuthBean()

        // The view model receives callType unchanged as its permissionState.
        viewModel.permissionState = callType

        // 确保RtcEngineManager已初始化
        RtcEngineManager.Holder.getInstance()
        val rtcEngineManager = RtcEngineManager.Holder.getInstance()
        // 创建音频帧数据观察者
        rtcEngineManager.audioFrameObserver = CallAudioFrameObserver()
        // The engine is set up before the permission check and the channel join below use it.
        rtcEngineManager.engine.apply {
            setChannelProfile(AliRtcEngine.AliRTCSdkChannelProfile.AliRTCSdkInteractiveLive)
            setClientRole(AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkInteractive)
            setDefaultSubscribeAllRemoteAudioStreams(true)
            subscribeAllRemoteAudioStreams(true)
            
            // 设置音频配置
            setAudioProfile(
                AliRtcEngine.AliRtcAudioProfile.AliRtcEngineBasicQualityMode,
                AliRtcEngine.AliRtcAudioScenario.AliRtcSceneDefaultMode
            )
        }
        
        // 初始化波形动画
        (binding as VideoCallBinding).waveView.apply {
            // A timer left from an earlier view is cleared with reset() before a new one takes its
            // place.
            if (timer != null) {
                reset()
            }
            active = true
            val newTimer = Timer()
            // The wave task runs at once and then every 18 ms on the Timer's own background
            // thread.
            newTimer.schedule(AudioWaveTask(this), 0L, 18L)
            timer = newTimer
        }
        
        // 设置音频帧数据处理器
        RtcEngineManager.Holder.getInstance().audioFrameObserver.videoCallHandler = VideoCallFragmentHolder(this)
        // The robot speaking shows the controls (with interrupt); the robot falling silent shows
        // the listening view.
        RtcEngineManager.Holder.getInstance().audioFrameObserver.audioCapture = { speaking ->
            if (speaking) ActionDispatcher(this, 3).invoke() else showCallingView()
        }
        
        // When eventListener is null, neither this holder nor the speakerCallback below is
        // attached.
        RtcEngineManager.Holder.getInstance().eventListener?.videoCallHolder = VideoCallFragmentHolder(this)
        
        // After the check, the room (RTC token) is requested and the channel joined with it.
        viewModel.checkVideoCallPermission {
            // The token request only runs inside the permission check's callback, and the auth
            // result it returns goes to the dispatcher.
            viewModel.actualRequestArtcAuthToken { auth -> CallbackDispatcher2(this, 2).invoke(auth) }
        }

        RtcEngineManager.Holder.getInstance().eventListener?.speakerCallback = ProfileFunction(2)

        // 远端用户事件代理必须已初始化
        RtcEngineManager.Holder.getInstance().videoObserver

        (binding as VideoCallBinding).videoContainer.outlineProvider = VideoContainerOutlineProvider()
        (binding as VideoCallBinding).videoContainer.clipToOutline = true

        // execute posts to the main handler with a 600 ms delay, so the view change lands on the
        // main thread whichever thread delivers the message.
        RtcMessageHandler.register("robotStartSpeak", object : Command {
            override fun execute() {
                MainThread.mainHandler.postDelayed({ ActionDispatcher(this@VideoCallFragment, 3).invoke() }, 600)
            }
        })

        RtcMessageHandler.register("robotCompleteSpeak", object : Command {
            override fun execute() {
                MainThread.mainHandler.postDelayed({ showCallingView() }, 600)
            }
        })

        // The camera check comes after engine setup, the permission check call and the handler
        // registration, so these have already happened when a video call finishes here.
        val permissionState = checkPermissionState(
            requireContext(),
            Manifest.permission.CAMERA
        )
        val isGranted = permissionState == PackageManager.PERMISSION_GRANTED
        // Only callType 1 needs the camera; without it a toast is shown, the screen finishes and
        // the wave colors below are skipped.
        if (callType == 1 && !isGranted) {
            ToastUtils.showToastText("权限不足，请重新打开")
            FragmentUtils.finish(this)
            return
        }

        ThemeUtils.apply {
            (binding as VideoCallBinding).speakingWave?.apply {
                // Both waves get the same three colors; only the animation modes set after this
                // block differ, 1 for speaking and 2 for listening.
                val mainColor = AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.brand_l)
                val secondColor = AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c5057F6_65)
                val thirdColor = AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c5057F6_30)
                this.mainColor = mainColor
                this.secondColor = secondColor
                this.thirdColor = thirdColor

            }

            (binding as VideoCallBinding).listeningWave?.apply {
                val mainColor = AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.brand_l)
                val secondColor = AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c5057F6_65)
                val thirdColor = AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c5057F6_30)
                this.mainColor = mainColor
                this.secondColor = secondColor
                this.thirdColor = thirdColor
            }
        }
        (binding as VideoCallBinding).speakingWave.setAnimationMode(1)
        (binding as VideoCallBinding).listeningWave.setAnimationMode(2)
    }

    /**
     * Setting the lifecycle owner lets LiveData used in binding expressions update the views; the
     * view model is fetched first so it exists before the binding refers to the fragment.
     */
    override fun createAnimator(view: View): ViewBinding {
        val binding = VideoCallBinding.bind(view)
        // 确保ViewModel已创建
        getSharedViewModel()
        binding.setFragment(this)
        binding.lifecycleOwner = this
        return binding
    }

    /**
     * 变更状态
     */
    fun showCallingView() {
        (binding as VideoCallBinding).controlsLayout.gone()
        (binding as VideoCallBinding).listeningLayout.visible()

        (binding as VideoCallBinding).speakingWave.isStopped = true
        (binding as VideoCallBinding).listeningWave.startAnimation()

        (binding as VideoCallBinding).listeningWave.visible()
    }

    /**
     * isVideo observers are removed first so they cannot react while the screen closes. The engine release
     * is posted to the main thread, and the fragment finishes without waiting for that task.
     */
    fun hangUp() {
        viewModel.isVideo.removeObservers(this)
        MainThread.mainHandler.post { RtcEngineManager.Holder.getInstance().release() }
        FragmentUtils.finish(this)
    }

    /**
     * Callers change isAudioMuted and then call this; the icon is set on the switchCameraButton
     * view.
     */
    fun updateAudioIcon() {
        // 在界面上显示当前状态
        val iconRes = if (isAudioMuted) {
            cn.pelrodor.ai.common.util.R.drawable.ic_audio_off_day
        } else {
            cn.pelrodor.ai.common.util.R.drawable.ic_audio_on_day
        }
        (binding as VideoCallBinding).switchCameraButton?.setImageResource(iconRes)
    }

    /**
     * Captured microphone frames drive the wave view's bars.
     */
    fun processCapturedAudioFrame(audioFrame: AliRtcEngine.AliRtcAudioFrame) {
        (binding as VideoCallBinding).waveView.setAudioData(audioFrame.data)
    }

    /**
     * Only the loading bar and dark background are toggled; setup shows them for callType 1 and
     * hides them otherwise.
     */
    fun setControlsVisible(visible: Boolean) {
        if (visible) {
            (binding as VideoCallBinding).loadingBar?.visibility = View.VISIBLE
            (binding as VideoCallBinding).darkBackground?.visibility = View.VISIBLE
        } else {
            (binding as VideoCallBinding).loadingBar?.visibility = View.GONE
            (binding as VideoCallBinding).darkBackground?.visibility = View.GONE
        }
    }
}
