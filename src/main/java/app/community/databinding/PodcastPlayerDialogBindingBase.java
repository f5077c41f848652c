/*
 * Declares the player sheet's views as final fields that a generated subclass fills once through
 * the constructor, in the parameter order shown. The subclass implements setViewModel and
 * setFragment. The base class reserves the observable slots the subclass tracks the view model's
 * data through. bind recovers the binding from an inflated sheet view.
 */
package app.community.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.community.impl.R;
import cn.pelrodor.ai.community.impl.ui.PodcastPlayerDialogFragment;

/**
 * Base binding of the podcast player sheet (discover_podcast_player_layout): the views the sheet
 * drives, its view model (eight observed LiveData) and the fragment the clicks go to.
 */
public abstract class PodcastPlayerDialogBindingBase extends ViewDataBinding {
    public final SeekBar seekBar;
    public final ImageView closeButton;
    public final RoundCornerImageView coverImage;
    public final TextView tabCover;
    public final TextView positionTextView;
    public final ImageView backButton;
    public final TextView tabOriginalText;
    public final NestedScrollView textScrollView;
    public final TextView textContentView;
    public final TextView titleTextView;
    public final ImageView textShadowView;
    public final TextView durationTextView;
    /**
     * Public and not final; this class never writes either field, so both stay null until the
     * setters or other code assign them.
     */
    public PodcastPlayerDialogFragment.PodcastPlayerViewModel viewModel;
    public PodcastPlayerDialogFragment fragment;

    public PodcastPlayerDialogBindingBase(DataBindingComponent component, View root, SeekBar seekBar, ImageView closeButton,
                                          RoundCornerImageView coverImage, TextView tabCover, TextView positionTextView,
                                          ImageView backButton, TextView tabOriginalText, NestedScrollView textScrollView,
                                          TextView textContentView, TextView titleTextView, ImageView textShadowView,
                                          TextView durationTextView) {
        // Eight local observable slots, so the subclass can register, and receive in
        // onFieldChange, only ids 0 to 7.
        super(component, root, 8);
        this.seekBar = seekBar;
        this.closeButton = closeButton;
        this.coverImage = coverImage;
        this.tabCover = tabCover;
        this.positionTextView = positionTextView;
        this.backButton = backButton;
        this.tabOriginalText = tabOriginalText;
        this.textScrollView = textScrollView;
        this.textContentView = textContentView;
        this.titleTextView = titleTextView;
        this.textShadowView = textShadowView;
        this.durationTextView = durationTextView;
    }

    public abstract void setViewModel(PodcastPlayerDialogFragment.PodcastPlayerViewModel viewModel);

    public abstract void setFragment(PodcastPlayerDialogFragment fragment);

    public static PodcastPlayerDialogBindingBase bind(View view) {
        // Uses the default component; the cast holds only when the binding made for
        // discover_podcast_player_layout extends this class.
        return (PodcastPlayerDialogBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.discover_podcast_player_layout);
    }
}
