// Stand-in for the Alibaba Cloud AliRTC SDK (com.alivc.rtc.AliRtcEngine): only the types and calls
// the app uses. No media is captured or sent; the engine (AliRtcEngineImpl) keeps its settings,
// answers joinChannel/leaveChannel through the event listener on the main thread, and records the
// data-channel messages it is asked to send.
package com.alivc.rtc;

import android.content.Context;
import android.view.SurfaceView;
import java.util.List;

public abstract class AliRtcEngine {
    private static String logDirPath;
    private static AliRtcEngineImpl instance;

    public static synchronized AliRtcEngineImpl getInstance(Context context, String extras) {
        if (instance == null) {
            instance = new AliRtcEngineImpl(context.getApplicationContext(), extras);
        }
        return instance;
    }

    /**
     * The SDK writes its logs into this directory. This stub only keeps the path and writes no log
     * files.
     */
    public static void setLogDirPath(String path) {
        logDirPath = path;
    }

    public static String getLogDirPath() {
        return logDirPath;
    }

    public enum AliRTCSdkChannelProfile { AliRTCSdkCommunication, AliRTCSdkInteractiveLive, AliRTCSdkInteractiveWithLowLatencyLive }

    public enum AliRTCSdkClientRole { AliRTCSdkInteractive, AliRTCSdkLive }

    public enum AliRtcAudioProfile { AliRtcEngineLowQualityMode, AliRtcEngineBasicQualityMode, AliRtcEngineHighQualityMode, AliRtcEngineStereoHighQualityMode, AliRtcEngineSuperHighQualityMode, AliRtcEngineStereoSuperHighQualityMode }

    public enum AliRtcAudioScenario { AliRtcSceneDefaultMode, AliRtcSceneEducationMode, AliRtcSceneMediaMode, AliRtcSceneMusicMode }

    public enum AliRtcConnectionStatus {
        AliRtcConnectionStatusInit, AliRtcConnectionStatusDisconnected, AliRtcConnectionStatusConnecting,
        AliRtcConnectionStatusConnected, AliRtcConnectionStatusReconnecting, AliRtcConnectionStatusFailed,
        AliRtcConnectionStatusKicked, AliRtcConnectionStatusReconnectError, AliRtcConnectionStatusReconnectSuccess
    }

    public enum AliRtcConnectionStatusChangeReason { AliRtcConnectionChangedDummyReason, AliRtcConnectionChangedLeave, AliRtcConnectionChangedJoinSuccess }

    public enum AliRtcUserOfflineReason { AliRtcUserOfflineQuit, AliRtcUserOfflineDropped, AliRtcUserOfflineBecomeAudience }

    public enum AliRtcAudioTrack { AliRtcAudioTrackNo, AliRtcAudioTrackMic, AliRtcAudioTrackDual }

    public enum AliRtcVideoTrack { AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth }

    public enum AliRtcPublishState { AliRtcStatsPublishIdle, AliRtcStatsNoPublish, AliRtcStatsPublishing, AliRtcStatsPublished }

    public enum AliRtcSubscribeState { AliRtcStatsSubscribeIdle, AliRtcStatsNoSubscribe, AliRtcStatsSubscribing, AliRtcStatsSubscribed }

    public enum AliRtcCameraDirection { CAMERA_REAR, CAMERA_FRONT, CAMERA_INVALID }

    public enum AliRtcRenderMode { AliRtcRenderModeAuto, AliRtcRenderModeStretch, AliRtcRenderModeFill, AliRtcRenderModeClip }

    public enum AliRtcAudioSource { AliRtcAudioSourceCaptured, AliRtcAudioSourceProcessCaptured, AliRtcAudioSourcePub, AliRtcAudioSourcePlayback, AliRtcAudioSourceMixedAll, AliRtcAudioSourceRemoteUser }

    public enum AliRtcDataMsgType { AliEngineDataMsgNone, AliEngineDataMsgCustom }

    public static class AliRtcStats {
        public long callDuration;
    }

    public static class AliRtcRemoteAudioStats {
        public String userId;
        public int quality;
    }

    public static class AliRtcDataChannelMsg {
        public AliRtcDataMsgType type = AliRtcDataMsgType.AliEngineDataMsgNone;
        public byte[] data = new byte[0];
        public long seqId;
    }

    public static class AliRtcAudioFrame {
        public byte[] data = new byte[0];
        public int numSamples;
        public int bytesPerSample;
        public int numChannels;
        public int samplesPerSec;
    }

    public static class AliRtcAudioFrameObserverConfig {
        public int sampleRate = 48000;
        public int channels = 1;
    }

    public static class AliRtcAudioVolume {
        public String mUserId;
        public int mVolume;
    }

    public static class AliRtcVideoEncoderConfiguration {
    }

    public static class AliEngineCameraCapturerConfiguration {
        public AliRtcCameraDirection cameraDirection = AliRtcCameraDirection.CAMERA_FRONT;
    }

    public static class AliRtcVideoCanvas {
        public android.view.View view;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public int backgroundColor;
    }

    public interface AliRtcAudioFrameObserver {
        boolean onCapturedAudioFrame(AliRtcAudioFrame frame);

        boolean onProcessCapturedAudioFrame(AliRtcAudioFrame frame);

        boolean onPublishAudioFrame(AliRtcAudioFrame frame);

        boolean onPlaybackAudioFrame(AliRtcAudioFrame frame);

        boolean onMixedAllAudioFrame(AliRtcAudioFrame frame);

        boolean onRemoteUserAudioFrame(String uid, AliRtcAudioFrame frame);
    }

    public abstract static class AliRtcAudioVolumeObserver {
        public void onAudioVolume(List<AliRtcAudioVolume> speakers, int totalVolume) {
        }

        public void onActiveSpeaker(String uid) {
        }
    }

    public abstract void setChannelProfile(AliRTCSdkChannelProfile profile);

    public abstract void setClientRole(AliRTCSdkClientRole role);

    public abstract void setDefaultSubscribeAllRemoteAudioStreams(boolean sub);

    public abstract int subscribeAllRemoteAudioStreams(boolean sub);

    public abstract int setAudioProfile(AliRtcAudioProfile profile, AliRtcAudioScenario scenario);

    public abstract int joinChannel(String token, String channelId, String userId, String userName);

    public abstract int leaveChannel();

    public abstract int setParameter(String parameter);

    public abstract void setRtcEngineEventListener(AliRtcEngineEventListener listener);

    public abstract void setRtcEngineNotify(AliRtcEngineNotify notify);

    public abstract int setAudioOnlyMode(boolean audioOnly);

    public abstract int setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration config);

    public abstract int setCameraCapturerConfiguration(AliEngineCameraCapturerConfiguration config);

    public abstract int publishLocalVideoStream(boolean enable);

    public abstract int publishLocalAudioStream(boolean enable);

    public abstract int enableAudioFrameObserver(boolean enable, AliRtcAudioSource source, AliRtcAudioFrameObserverConfig config);

    public abstract void registerAudioFrameObserver(AliRtcAudioFrameObserver observer);

    public abstract int setPlayoutVolume(int volume);

    public abstract int enableSpeakerphone(boolean enable);

    public abstract int startAudioCapture();

    public abstract int stopAudioCapture();

    public abstract int enableAudioVolumeIndication(int interval, int smooth, int reportVad);

    public abstract void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer);

    public abstract void unRegisterAudioVolumeObserver();

    public abstract void unRegisterVideoSampleObserver();

    public abstract void unRegisterLocalVideoTextureObserver();

    public abstract int startPreview();

    public abstract int stopPreview();

    public abstract SurfaceView createRenderSurfaceView(Context context);

    public abstract int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track);

    public abstract int muteAllRemoteAudioPlaying(boolean mute);

    public abstract int sendDataChannelMsg(AliRtcDataChannelMsg msg);
}
