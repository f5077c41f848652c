/*
 * Declares the binding for notification_review_item_layout. The two image views and three text
 * views are passed in once at construction and kept in final fields. The two listener fields are
 * mutable and are filled by a concrete subclass through the abstract setters. Instances come
 * either from bind on an already inflated view or from inflate, and both paths use the default
 * DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;

import account.notification.ui.NotificationReviewAdapter.NotificationCommentsItem;
import account.notification.ui.NotificationReviewAdapter.ReviewViewHolder;

public abstract class NotificationReviewBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    /**
     * Holds a ReviewViewHolder, written through setItemListener; it is null until something
     * assigns it.
     */
    public ReviewViewHolder mItemListener;
    public NotificationCommentsItem mItemActionListener;
    public final RoundCornerImageView avatarImage;
    public final RoundCornerImageView coverImage;
    public final TextView contentText;
    public final TextView timeText;
    public final TextView titleText;

    static {
        DEFAULT_VALUE = 0;
    }

    public NotificationReviewBinding(DataBindingComponent _bindingComponent, View _root, RoundCornerImageView avatarImage, RoundCornerImageView coverImage, TextView contentText, TextView timeText, TextView titleText) {
        // The 1 passed to ViewDataBinding is the count of local observable fields this binding
        // tracks.
        super(_bindingComponent, _root, 1);
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.contentText = contentText;
        this.timeText = timeText;
        this.titleText = titleText;
    }
    public abstract void setItemListener(ReviewViewHolder ItemListener);

    /**
     * Takes a NotificationCommentsItem, the type of mItemActionListener, despite the parameter name.
     */
    public abstract void setImageListener(NotificationCommentsItem ImageListener);


    /**
     * The cast assumes the view was inflated from notification_review_item_layout, because
     * ViewDataBinding.bind builds whatever binding that layout id maps to.
     */
    public static NotificationReviewBinding bind(android.view.View view) {
        return (NotificationReviewBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.notification_review_item_layout);
    }

    /**
     * Inflates notification_review_item_layout under parent, attaches the new view only when
     * attachToParent is true, and returns its binding.
     */
    public static NotificationReviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (NotificationReviewBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.notification_review_item_layout, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
