/*
 * Declares the binding for the floating audio ball layout. It only holds references to seven views
 * (an animation, a background, play and two close buttons, a progress text and a progress bar) and
 * has no bindable variables. bind attaches it to an already inflated view of that layout through
 * the default binding component.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.view.ProgressView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AudioFloatingViewBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView closeLeftButton;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final ProgressView progressView;

    static {
        DEFAULT_VALUE = 0;
    }

    public AudioFloatingViewBinding(@Nullable DataBindingComponent _bindingComponent, View _root, LottieAnimationView animationView, View backgroundView, ImageView playButton, ImageView closeButton, ImageView closeLeftButton, TextView progressText, ProgressView progressView) {
        // 0 observable slots, so nothing in this binding is watched for changes.
        super(_bindingComponent, _root, 0);
        this.animationView = animationView;
        this.backgroundView = backgroundView;
        this.playButton = playButton;
        this.closeButton = closeButton;
        this.closeLeftButton = closeLeftButton;
        this.progressText = progressText;
        this.progressView = progressView;
    }

    public static AudioFloatingViewBinding bind(View view) {
        // The layout resource tells the binding framework which concrete binding to build for the
        // view.
        return (AudioFloatingViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.podcast_floating_ball_layout);
    }
}
