/*
 * Declares the binding base for the review-detail notification screen. It keeps nine views, plus
 * the fragment and its ReviewDetailViewModel as binding variables, and provides static bind and
 * inflate methods tied to the notification_review_detail_fragment layout. Subclasses fill the
 * views through the positional constructor and implement the two setters. Both factory methods use
 * the default DataBindingComponent and cast the library's result to this type.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.notification.ui.NotificationReviewDetailFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;

public abstract class NotificationReviewDetailBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final TextView actionText;
    public final TextView contentText;
    public final RoundCornerImageView coverImage;
    public final TextView footerText;
    public final TextView nameText;
    public NotificationReviewDetailFragment fragment;
    public final TextView sourceText;
    public final ImageView thumbnailImage;
    public final TextView timeText;
    public final TextView titleText;
    public NotificationReviewDetailFragment.ReviewDetailViewModel viewModel;

    public abstract void setFragment(NotificationReviewDetailFragment fragment);

    public abstract void setViewModel(NotificationReviewDetailFragment.ReviewDetailViewModel viewModel);

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Arguments are positional. The ImageView becomes thumbnailImage and the RoundCornerImageView
     * becomes coverImage. The seven TextViews become, in turn, titleText, timeText, nameText,
     * contentText, sourceText, actionText and footerText, so a subclass that swaps two TextViews
     * still compiles but binds the wrong views.
     */
    public NotificationReviewDetailBinding(DataBindingComponent fVar, View view, ImageView imageView, TextView textView, TextView textView2, TextView textView3, RoundCornerImageView roundCornerImageView, TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
        // The 0 tells ViewDataBinding there are no observed local fields to register.
        super(fVar, view, 0);
        this.thumbnailImage = imageView;
        this.titleText = textView;
        this.timeText = textView2;
        this.nameText = textView3;
        this.coverImage = roundCornerImageView;
        this.contentText = textView4;
        this.sourceText = textView5;
        this.actionText = textView6;
        this.footerText = textView7;
    }

    /**
     * Binds an already inflated view, and throws ClassCastException if that layout maps to a
     * different binding class.
     */
    public static NotificationReviewDetailBinding bind(android.view.View view) {
        return (NotificationReviewDetailBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.notification_review_detail_fragment);
    }

    /**
     * Inflates the layout into parent, attaching it only when attachToParent is true.
     */
    public static NotificationReviewDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (NotificationReviewDetailBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.notification_review_detail_fragment, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
