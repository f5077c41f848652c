/*
 * Holds the view handles for one community post row. These are the framed cover, avatar and media
 * images, a player frame with a play icon, the title, tag and content areas, and a footer with
 * more, like, comment and share controls. Two variables carry the item to show and a holder
 * reference; subclasses implement their setters and decide how these fill the views. The static
 * bind attaches this binding to a view already inflated from the list item layout.
 */
package app.community.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.community.list.CommunityListAdapter;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerFrameLayout;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;

public abstract class CommunityPostItemBaseBinding extends ViewDataBinding {
    public static final int NO_BINDING_FLAG = 0;
    public final RoundCornerFrameLayout coverFrame;
    public final RoundCornerImageView coverImage;
    public final RoundCornerFrameLayout avatarFrame;
    public final RoundCornerImageView avatarImage;
    public final RoundCornerFrameLayout mediaFrame;
    public final RoundCornerImageView mediaImage;
    public final FrameLayout playerFrame;
    public final RoundCornerImageView playIcon;
    public final TextView titleTv;
    public final LinearLayout tagContainer;
    public final TextView contentTv;
    public final LinearLayout footerContainer;
    public final ImageView moreIcon;
    public final TextView likeTv;
    public final TextView commentTv;
    public final TextView shareTv;
    public CommunityListAdapter.CommunityReportItem item;
    public CommunityListAdapter.CommunityListViewHolder headerItem;

    public CommunityPostItemBaseBinding(DataBindingComponent component, View root, RoundCornerFrameLayout coverFrame, RoundCornerImageView coverImage, RoundCornerFrameLayout avatarFrame, RoundCornerImageView avatarImage, RoundCornerFrameLayout mediaFrame, RoundCornerImageView mediaImage, FrameLayout playerFrame, RoundCornerImageView playIcon, TextView titleTv, LinearLayout tagContainer, TextView contentTv, LinearLayout footerContainer, ImageView moreIcon, TextView likeTv, TextView commentTv, TextView shareTv) {
        // Reserves five local observable-field slots for subclasses to track. The sixteen view
        // arguments are stored as given, in parameter order.
        super(component, root, 5);
        this.coverFrame = coverFrame;
        this.coverImage = coverImage;
        this.avatarFrame = avatarFrame;
        this.avatarImage = avatarImage;
        this.mediaFrame = mediaFrame;
        this.mediaImage = mediaImage;
        this.playerFrame = playerFrame;
        this.playIcon = playIcon;
        this.titleTv = titleTv;
        this.tagContainer = tagContainer;
        this.contentTv = contentTv;
        this.footerContainer = footerContainer;
        this.moreIcon = moreIcon;
        this.likeTv = likeTv;
        this.commentTv = commentTv;
        this.shareTv = shareTv;
    }

    public abstract void setItem(CommunityListAdapter.CommunityReportItem item);

    public abstract void setHeader(CommunityListAdapter.CommunityListViewHolder headerItem);

    /**
     * Binds a view that is already inflated against community_list_item_layout. The cast throws
     * ClassCastException if the returned binding is not this type.
     */
    public static CommunityPostItemBaseBinding bind(View view) {
        return (CommunityPostItemBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.community.impl.R.layout.community_list_item_layout);
    }
}
