/*
 * Holds the views of one notification row of NotificationLikeAdapter: title, subtitle, time and
 * status text, a RoundCornerImageView avatar, a LinearLayout item container and a FrameLayout
 * badge container. It has two variables, a NotificationLikeViewHolder named viewModel and a
 * NotificationLikeItem named listener, both set by a concrete subclass through the abstract
 * setters. No bind or inflate helpers are declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import account.notification.ui.NotificationLikeAdapter;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;

public abstract class NotificationDetailItemBinding extends ViewDataBinding {
	
	public static final int LOCAL_FIELD_COUNT = 0;
	
	public final TextView titleText;
	public final TextView subtitleText;
	public final RoundCornerImageView avatarImage;
	public final LinearLayout itemContainer;
	public final TextView timeText;
	public final TextView statusText;
	public final FrameLayout badgeContainer;
	public NotificationLikeAdapter.NotificationLikeViewHolder viewModel;
	public NotificationLikeAdapter.NotificationLikeItem listener;
	
	public NotificationDetailItemBinding(DataBindingComponent component,
	    View root, TextView titleText, TextView subtitleText,
	    RoundCornerImageView avatarImage, LinearLayout itemContainer,
	    TextView timeText, TextView statusText, FrameLayout badgeContainer) {
		// Zero local fields, so nothing observable can mark this row dirty.
		super(component, root, LOCAL_FIELD_COUNT);
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.avatarImage = avatarImage;
		this.itemContainer = itemContainer;
		this.timeText = timeText;
		this.statusText = statusText;
		this.badgeContainer = badgeContainer;
	}
	
	/**
	 * The abstract setters are the only way this type declares for filling viewModel and listener.
	 */
	public abstract void setViewModel(NotificationLikeAdapter.NotificationLikeViewHolder viewModel);
	public abstract void setListener(NotificationLikeAdapter.NotificationLikeItem listener);
}
