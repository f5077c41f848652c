package app.community.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.community.impl.R;
import cn.pelrodor.ai.community.impl.ui.PodcastSpeedDialogFragment;

/**
 * Base binding of the podcast speed sheet (discover_podcast_speed_dialog_fragment): the close icon,
 * the row of speed buttons and the sheet title, plus the fragment the clicks go to.
 */
public abstract class PodcastBaseBinding extends ViewDataBinding {
    public final ImageView closeIcon;
    public final LinearLayout podcastControlContainer;
    public final TextView changeSpeedTv;
    public PodcastSpeedDialogFragment fragment;

    public PodcastBaseBinding(View root, ImageView closeIcon, LinearLayout podcastControlContainer, TextView changeSpeedTv, DataBindingComponent component) {
        super(component, root, 0);
        this.closeIcon = closeIcon;
        this.podcastControlContainer = podcastControlContainer;
        this.changeSpeedTv = changeSpeedTv;
    }

    public abstract void setPresenter(PodcastSpeedDialogFragment fragment);

    public static PodcastBaseBinding bind(View view) {
        return (PodcastBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.discover_podcast_speed_dialog_fragment);
    }
}
