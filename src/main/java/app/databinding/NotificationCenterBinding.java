/*
 * Exposes the notification center screen's views: back and refresh buttons, four tabs (comment,
 * like, system, audit) each with a layout and an icon, a ViewPager2, four red-dot badges and a
 * title. NotificationCenterBindingImpl marks the icon of the tab held in the view model's
 * selectedTab LiveData as selected, and forwards button and tab clicks to the fragment. Setting
 * the view model makes the tab icons follow the selection. Setting the fragment makes the clicks
 * take effect.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerTextView;

public abstract class NotificationCenterBinding extends ViewDataBinding {
	
	public static final int LOCAL_FIELD_COUNT = 0;
	
	/**
	 * The Impl wires back and refresh to click ids 2 and 1.
	 */
	public final ImageView backButton;
	public final ImageView refreshButton;
	public final ConstraintLayout commentTabLayout;
	public final ImageView commentTabIcon;
	public final ViewPager2 viewPager;
	public final ConstraintLayout likeTabLayout;
	public final ImageView likeTabIcon;
	public final ConstraintLayout systemTabLayout;
	public final ImageView systemTabIcon;
	/**
	 * Each tab has a layout and an icon. The layout receives the click, and the icon's selected
	 * state shows which tab is active.
	 */
	public final ConstraintLayout auditTabLayout;
	public final ImageView auditTabIcon;
	/**
	 * The Impl sets no value on the four red dots; they are only exposed here.
	 */
	public final RoundCornerTextView commentRedDot;
	public final RoundCornerTextView likeRedDot;
	public final RoundCornerTextView remindRedDot;
	public final RoundCornerTextView reviewRedDot;
	public final TextView titleText;
	public NotificationCenterFragment.NotificationViewModel viewModel;
	public NotificationCenterFragment fragment;
	
	public NotificationCenterBinding(DataBindingComponent component,
	    View root, ImageView backButton, ImageView refreshButton,
	    ConstraintLayout commentTabLayout, ImageView commentTabIcon,
	    ViewPager2 viewPager, ConstraintLayout likeTabLayout,
	    ImageView likeTabIcon, ConstraintLayout systemTabLayout,
	    ImageView systemTabIcon, ConstraintLayout auditTabLayout,
	    ImageView auditTabIcon, RoundCornerTextView commentRedDot,
	    RoundCornerTextView likeRedDot, RoundCornerTextView remindRedDot,
	    RoundCornerTextView reviewRedDot, TextView titleText) {
		// One local field slot is reserved for the selectedTab LiveData, which the Impl registers
		// at index 0.
		super(component, root, 1);
		this.backButton = backButton;
		this.refreshButton = refreshButton;
		this.commentTabLayout = commentTabLayout;
		this.commentTabIcon = commentTabIcon;
		this.viewPager = viewPager;
		this.likeTabLayout = likeTabLayout;
		this.likeTabIcon = likeTabIcon;
		this.systemTabLayout = systemTabLayout;
		this.systemTabIcon = systemTabIcon;
		this.auditTabLayout = auditTabLayout;
		this.auditTabIcon = auditTabIcon;
		this.commentRedDot = commentRedDot;
		this.likeRedDot = likeRedDot;
		this.remindRedDot = remindRedDot;
		this.reviewRedDot = reviewRedDot;
		this.titleText = titleText;
	}
	
	/**
	 * The Impl reads selectedTab from this view model to choose the selected icon. A null view
	 * model leaves all four icons unselected.
	 */
	public abstract void setViewModel(NotificationCenterFragment.NotificationViewModel viewModel);
	/**
	 * The fragment receives refresh, back and tab-selection clicks. While it is null, those clicks
	 * do nothing.
	 */
	public abstract void setFragment(NotificationCenterFragment fragment);

    public static NotificationCenterBinding bind(android.view.View view) {
        // The cast expects notification_center_fragment to be registered to a subclass of this
        // binding.
        return (NotificationCenterBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.notification_center_fragment);
    }

    public static NotificationCenterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (NotificationCenterBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.notification_center_fragment, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
