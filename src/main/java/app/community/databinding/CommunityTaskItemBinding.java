/*
 * Base binding for the community_rec_item_layout row: an avatar, a gradient view and five text
 * views, plus a RecItemAdapter.RecItem and its view holder, which only a subclass's setItemHandler
 * and setTaskHandler assign. bind attaches to an existing row view with the default
 * DataBindingComponent.
 */
package app.community.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.community.list.RecItemAdapter;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.community.impl.util.CustomGradientView;

public abstract class CommunityTaskItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final RoundCornerImageView avatarImage;
    public final TextView countText;
    public final CustomGradientView gradientView;
    public RecItemAdapter.RecItem mItemHandler;
    /**
     * Holds the view holder; mItemHandler above holds the item.
     */
    public RecItemAdapter.RecItemViewHolder mTaskHandler;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final TextView titleText;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * After the root, the arguments are avatar, title, subtitle, time, gradient, count and status;
     * they are stored by position, so the caller must pass them in this order.
     */
    public CommunityTaskItemBinding(DataBindingComponent bindingComponent, View view, RoundCornerImageView roundCornerImageView, TextView textView, TextView textView2, TextView textView3, CustomGradientView customGradientView, TextView textView4, TextView textView5) {
        // No observed fields; both variables are plain references.
        super(bindingComponent, view, 0);
        this.avatarImage = roundCornerImageView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.timeText = textView3;
        this.gradientView = customGradientView;
        this.countText = textView4;
        this.statusText = textView5;
    }

    public abstract void setItemHandler(RecItemAdapter.RecItem recItem);

    public abstract void setTaskHandler(RecItemAdapter.RecItemViewHolder recItemViewHolder);

    public static CommunityTaskItemBinding bind(View view) {
        return (CommunityTaskItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.community.impl.R.layout.community_rec_item_layout);
    }
}
