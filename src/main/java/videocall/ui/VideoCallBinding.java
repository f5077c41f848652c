/*
 * The data-binding base for the video call fragment layout. It exposes final references to the
 * layout's views, which are received from the subclass constructor. It also holds a bound fragment
 * and a brand view that the subclass fills in. bind() binds a view against
 * chat_video_call_fragment using the default binding component and casts the result to this type.
 * setFragment is left to the implementation, which stores the fragment and marks the binding
 * dirty.
 */
package videocall.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.chat.impl.R;
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragment;
import cn.pelrodor.ai.chat.impl.videocall.ui.AudioWaveView;
import cn.pelrodor.ai.common.ui.view.SoundWaveView;

public abstract class VideoCallBinding extends ViewDataBinding {
    public static final int NO_ID = 0;
    /**
     * Each view field is filled from a fixed slot of the implementation's bindings array. For
     * example, audioBgView comes from slot 6, muteButton from slot 4 and loadingBar from slot 23.
     */
    public final ImageView audioBgView;
    public final ImageView logoView;
    public final ImageView switchCameraButton;
    public final ImageView muteButton;
    public final ImageView hangupButton;
    public final SoundWaveView listeningWave;
    public final SoundWaveView speakingWave;
    public final LinearLayout actionLayout;
    public final LinearLayout listeningLayout;
    public final LinearLayout controlsLayout;
    public final FrameLayout localSurfaceContainer;
    public final ProgressBar loadingBar;
    public final FrameLayout topBar;
    public final TextView titleText;
    public final View darkBackground;
    public final ConstraintLayout videoContainer;
    public final AudioWaveView waveView;
    /**
     * The logo text image; set by the implementation.
     */
    public ImageView brandView;
    /**
     * Null until setFragment is called on the implementation.
     */
    public VideoCallFragment fragment;

    /**
     * Implementations must store the fragment in the field above and request a rebind.
     */
    public abstract void setFragment(VideoCallFragment fragment);

    public VideoCallBinding(DataBindingComponent bindingComponent, View root,
                            LinearLayout cameraActionsContainer,
                            ImageView audioBgView,
                            ImageView logoView,
                            ImageView switchCameraButton,
                            ImageView muteButton,
                            ImageView hangupButton,
                            SoundWaveView listeningWave,
                            SoundWaveView speakingWave,
                            LinearLayout actionLayout,
                            LinearLayout listeningLayout,
                            LinearLayout controlsLayout,
                            FrameLayout localSurfaceContainer,
                            ProgressBar loadingBar,
                            FrameLayout topBar,
                            TextView titleText,
                            View darkBackground,
                            ConstraintLayout videoContainer,
                            AudioWaveView waveView) {
        // The third argument 0 is ViewDataBinding's local field count, meaning this binding
        // observes no observable fields.
        super(bindingComponent, root, 0);
        this.audioBgView = audioBgView;
        this.logoView = logoView;
        this.switchCameraButton = switchCameraButton;
        this.muteButton = muteButton;
        this.hangupButton = hangupButton;
        this.listeningWave = listeningWave;
        this.speakingWave = speakingWave;
        this.actionLayout = actionLayout;
        this.listeningLayout = listeningLayout;
        this.controlsLayout = controlsLayout;
        this.localSurfaceContainer = localSurfaceContainer;
        this.loadingBar = loadingBar;
        this.topBar = topBar;
        this.titleText = titleText;
        this.darkBackground = darkBackground;
        this.videoContainer = videoContainer;
        this.waveView = waveView;
    }

    /**
     * The view should be the root inflated from chat_video_call_fragment, because the binding
     * returned for it is cast to this type without a check.
     */
    public static VideoCallBinding bind(View view) {
        return (VideoCallBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.chat_video_call_fragment);
    }
}
