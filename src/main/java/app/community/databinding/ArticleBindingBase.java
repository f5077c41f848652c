/*
 * Declares the card's views as final fields that a generated subclass fills once through the
 * constructor, with views looked up from community_category_list_item_layout. The subclass
 * implements the two setters for the bound item and its view holder. Code outside reaches the
 * card's views directly through these fields. bind turns an already inflated card view back into
 * its binding.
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

import app.community.list.CommunityArticleAdapter;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.common.ui.view.ChineseAwareEllipsizeTextView;
import cn.pelrodor.ai.community.impl.R;

/**
 * Base binding of a category article card (community_category_list_item_layout): the views the
 * adapter and the card binding use, the bound item and its view holder.
 */
public abstract class ArticleBindingBase extends ViewDataBinding {
    public final ImageView likeAvatar1;
    public final ImageView likeAvatar2;
    public final ImageView likeAvatar3;
    public final FrameLayout avatarContainer;
    public final RoundCornerImageView bannerIv;
    public final TextView descriptionTv;
    public final ImageView avatarIv;
    public final ImageView favoriteIcon;
    public final ImageView likeIcon;
    public final LinearLayout moreContainer;
    public final TextView publishTv;
    public final LinearLayout likeAvatarsContainer;
    public final ImageView selectedIv;
    public final TextView titleTv;
    public final TextView favoriteCountText;
    public final TextView likeCountText;
    public final TextView viewCountTv;
    public final TextView likedByTv;
    public final ChineseAwareEllipsizeTextView usernameTv;
    /** The card has no separate spacer next to the like avatars. */
    public View likeAvatarsSpacer;
    /**
     * Both fields are public and not final, and nothing in this class writes them, so they stay
     * null until a subclass setter or other code assigns them.
     */
    public CommunityArticleAdapter.ArticleItem mItem;
    public CommunityArticleAdapter.ArticleViewHolder mListener;

    public ArticleBindingBase(DataBindingComponent component, View root, ImageView likeAvatar1, ImageView likeAvatar2,
                              ImageView likeAvatar3, FrameLayout avatarContainer, RoundCornerImageView bannerIv,
                              TextView descriptionTv, ImageView avatarIv, ImageView favoriteIcon, ImageView likeIcon,
                              LinearLayout moreContainer, TextView publishTv, LinearLayout likeAvatarsContainer,
                              ImageView selectedIv, TextView titleTv, TextView favoriteCountText, TextView likeCountText,
                              TextView viewCountTv, TextView likedByTv, ChineseAwareEllipsizeTextView usernameTv) {
        // Zero observable slots: the base class watches no LiveData or observable fields for this
        // card.
        super(component, root, 0);
        // Each argument is stored as given, so the subclass must pass the views in exactly the
        // parameter order.
        this.likeAvatar1 = likeAvatar1;
        this.likeAvatar2 = likeAvatar2;
        this.likeAvatar3 = likeAvatar3;
        this.avatarContainer = avatarContainer;
        this.bannerIv = bannerIv;
        this.descriptionTv = descriptionTv;
        this.avatarIv = avatarIv;
        this.favoriteIcon = favoriteIcon;
        this.likeIcon = likeIcon;
        this.moreContainer = moreContainer;
        this.publishTv = publishTv;
        this.likeAvatarsContainer = likeAvatarsContainer;
        this.selectedIv = selectedIv;
        this.titleTv = titleTv;
        this.favoriteCountText = favoriteCountText;
        this.likeCountText = likeCountText;
        this.viewCountTv = viewCountTv;
        this.likedByTv = likedByTv;
        this.usernameTv = usernameTv;
    }

    public abstract void setItem(CommunityArticleAdapter.ArticleItem item);

    public abstract void setListener(CommunityArticleAdapter.ArticleViewHolder listener);

    public static ArticleBindingBase bind(View view) {
        // Uses the default component; the cast succeeds only when the binding made for this layout
        // extends this class, otherwise it throws ClassCastException.
        return (ArticleBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.community_category_list_item_layout);
    }
}
