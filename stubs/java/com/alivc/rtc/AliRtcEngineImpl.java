// Stand-in for the AliRTC SDK engine (com.alivc.rtc.AliRtcEngineImpl). No audio or video is
// captured, encoded or sent and no network is used. The engine keeps what it is told (channel,
// publish and subscribe flags, mute, observers), reports joinChannel/leaveChannel results to the
// event listener on the main thread, and records outgoing data-channel messages
// (getSentDataChannelMessages) so a caller can see what the app sent.
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliRtcEngineImpl extends AliRtcEngine {
    private final Context context;
    private final String extras;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AliRtcDataChannelMsg> sentMessages = Collections.synchronizedList(new ArrayList<>());

    private AliRtcEngineEventListener eventListener;
    private AliRtcEngineNotify engineNotify;
    private AliRtcAudioFrameObserver audioFrameObserver;
    private AliRtcAudioVolumeObserver audioVolumeObserver;
    private String channelId;
    private String userId;
    private String parameter;
    private AliRTCSdkChannelProfile channelProfile = AliRTCSdkChannelProfile.AliRTCSdkCommunication;
    private AliRTCSdkClientRole clientRole = AliRTCSdkClientRole.AliRTCSdkLive;
    private boolean audioOnly = true;
    private boolean publishVideo;
    private boolean publishAudio;
    private boolean subscribeAllAudio = true;
    private boolean remoteAudioMuted;
    private boolean audioCapturing;
    private boolean previewing;
    private int playoutVolume = 100;

    AliRtcEngineImpl(Context context, String extras) {
        this.context = context;
        this.extras = extras;
    }

    public String getChannelId() { return channelId; }

    public String getUserId() { return userId; }

    public String getParameter() { return parameter; }

    public AliRTCSdkChannelProfile getChannelProfile() { return channelProfile; }

    public AliRTCSdkClientRole getClientRole() { return clientRole; }

    public boolean isAudioOnly() { return audioOnly; }

    public boolean isPublishingVideo() { return publishVideo; }

    public boolean isPublishingAudio() { return publishAudio; }

    public boolean isSubscribingAllRemoteAudio() { return subscribeAllAudio; }

    public boolean isRemoteAudioMuted() { return remoteAudioMuted; }

    public boolean isAudioCapturing() { return audioCapturing; }

    public boolean isPreviewing() { return previewing; }

    public int getPlayoutVolume() { return playoutVolume; }

    public AliRtcEngineEventListener getRtcEngineEventListener() { return eventListener; }

    public AliRtcEngineNotify getRtcEngineNotify() { return engineNotify; }

    public AliRtcAudioFrameObserver getAudioFrameObserver() { return audioFrameObserver; }

    public List<AliRtcDataChannelMsg> getSentDataChannelMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }

    @Override public void setChannelProfile(AliRTCSdkChannelProfile profile) { channelProfile = profile; }

    @Override public void setClientRole(AliRTCSdkClientRole role) { clientRole = role; }

    @Override public void setDefaultSubscribeAllRemoteAudioStreams(boolean sub) { subscribeAllAudio = sub; }

    @Override public int subscribeAllRemoteAudioStreams(boolean sub) { subscribeAllAudio = sub; return 0; }

    /**
     * The SDK applies the audio profile and scenario. This stub ignores both arguments and still
     * returns 0.
     */
    @Override public int setAudioProfile(AliRtcAudioProfile profile, AliRtcAudioScenario scenario) { return 0; }

    @Override
    public int joinChannel(String token, String channelId, String userId, String userName) {
        // Only a null or empty token or channel is refused with -1. Unlike the SDK, no token is
        // checked with a server and no connection is made. So any non-empty token produces
        // Connected and then onJoinChannelResult with result 0 and elapsed 0, both posted to the
        // main thread.
        if (token == null || token.isEmpty() || channelId == null || channelId.isEmpty()) {
            return -1;
        }
        this.channelId = channelId;
        this.userId = userId;
        final String channel = channelId;
        final String uid = userId;
        mainHandler.post(() -> {
            AliRtcEngineEventListener listener = eventListener;
            if (listener != null) {
                listener.onConnectionStatusChange(AliRtcConnectionStatus.AliRtcConnectionStatusConnected,
                        AliRtcConnectionStatusChangeReason.AliRtcConnectionChangedJoinSuccess);
                listener.onJoinChannelResult(0, channel, uid, 0);
            }
        });
        return 0;
    }

    @Override
    public int leaveChannel() {
        boolean joined = channelId != null;
        channelId = null;
        audioCapturing = false;
        publishAudio = false;
        publishVideo = false;
        if (joined) {
            mainHandler.post(() -> {
                AliRtcEngineEventListener listener = eventListener;
                if (listener != null) {
                    listener.onLeaveChannelResult(0, new AliRtcStats());
                }
            });
        }
        return 0;
    }

    @Override public int setParameter(String parameter) { this.parameter = parameter; return 0; }

    @Override public void setRtcEngineEventListener(AliRtcEngineEventListener listener) { eventListener = listener; }

    @Override public void setRtcEngineNotify(AliRtcEngineNotify notify) { engineNotify = notify; }

    @Override public int setAudioOnlyMode(boolean audioOnly) { this.audioOnly = audioOnly; return 0; }

    @Override public int setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration config) { return 0; }

    @Override public int setCameraCapturerConfiguration(AliEngineCameraCapturerConfiguration config) { return 0; }

    @Override public int publishLocalVideoStream(boolean enable) { publishVideo = enable; return 0; }

    @Override public int publishLocalAudioStream(boolean enable) { publishAudio = enable; return 0; }

    @Override public int enableAudioFrameObserver(boolean enable, AliRtcAudioSource source, AliRtcAudioFrameObserverConfig config) { return 0; }

    @Override public void registerAudioFrameObserver(AliRtcAudioFrameObserver observer) { audioFrameObserver = observer; }

    @Override public int setPlayoutVolume(int volume) { playoutVolume = volume; return 0; }

    @Override public int enableSpeakerphone(boolean enable) { return 0; }

    @Override public int startAudioCapture() { audioCapturing = true; return 0; }

    @Override public int stopAudioCapture() { audioCapturing = false; return 0; }

    @Override public int enableAudioVolumeIndication(int interval, int smooth, int reportVad) { return 0; }

    @Override public void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) { audioVolumeObserver = observer; }

    @Override public void unRegisterAudioVolumeObserver() { audioVolumeObserver = null; }

    @Override public void unRegisterVideoSampleObserver() { }

    @Override public void unRegisterLocalVideoTextureObserver() { }

    @Override public int startPreview() { previewing = true; return 0; }

    @Override public int stopPreview() { previewing = false; return 0; }

    @Override public SurfaceView createRenderSurfaceView(Context context) { return new SurfaceView(context); }

    @Override public int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track) { return 0; }

    @Override public int muteAllRemoteAudioPlaying(boolean mute) { remoteAudioMuted = mute; return 0; }

    /**
     * In the SDK the message reaches other users in the channel. Here it is only recorded for
     * getSentDataChannelMessages, and nothing is delivered. The list keeps the same object that
     * was passed in.
     */
    @Override
    public int sendDataChannelMsg(AliRtcDataChannelMsg msg) {
        if (msg == null) return -1;
        sentMessages.add(msg);
        return 0;
    }
}
