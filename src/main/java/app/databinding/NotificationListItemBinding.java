/*
 * Holds one notification row of NotificationCommentAdapter: title, subtitle, time, action and
 * count text, a RoundCornerImageView avatar, left and right LinearLayouts, and a FrameLayout badge
 * container. It has two variables, a NotificationCommentViewHolder named viewModel and a
 * NotificationCommentItem named listener, each supplied through an abstract setter in the concrete
 * subclass. No bind or inflate helpers are declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import account.notification.ui.NotificationCommentAdapter;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;

public abstract class NotificationListItemBinding extends ViewDataBinding {
	
	public static final int LOCAL_FIELD_COUNT = 0;
	
	public final TextView titleText;
	public final TextView subtitleText;
	public final TextView timeText;
	public final RoundCornerImageView avatarImage;
	public final LinearLayout leftContainer;
	public final LinearLayout rightContainer;
	public final TextView actionText;
	public final TextView countText;
	public final FrameLayout badgeContainer;
	public NotificationCommentAdapter.NotificationCommentViewHolder viewModel;
	public NotificationCommentAdapter.NotificationCommentItem listener;
	
	public NotificationListItemBinding(DataBindingComponent component,
	    View root, TextView titleText, TextView subtitleText, TextView timeText,
	    RoundCornerImageView avatarImage, LinearLayout leftContainer,
	    LinearLayout rightContainer, TextView actionText, TextView countText,
	    FrameLayout badgeContainer) {
		// Passes 1 rather than LOCAL_FIELD_COUNT. This reserves one slot, so a subclass may
		// register a single observable at index 0 and react to it in onFieldChange.
		super(component, root, 1);
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.timeText = timeText;
		this.avatarImage = avatarImage;
		this.leftContainer = leftContainer;
		this.rightContainer = rightContainer;
		this.actionText = actionText;
		this.countText = countText;
		this.badgeContainer = badgeContainer;
	}
	
	public abstract void setViewModel(NotificationCommentAdapter.NotificationCommentViewHolder viewModel);
	public abstract void setListener(NotificationCommentAdapter.NotificationCommentItem listener);
}
