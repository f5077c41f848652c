/*
 * Binds a review detail screen to a ReviewDetailViewModel and a NotificationReviewDetailFragment.
 * Each setter records its change as a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under a lock, then reads the view model, its review and the
 * review's extra bean, checking each level for null. It writes texts, visibility, a text colour
 * and the cover image to the views. The thumbnail's debounced click listener is attached only on a
 * full invalidation, and its click handler reads the fragment when the click happens, not when the
 * views are bound.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.bean.NotificationReviewBean;
import cn.pelrodor.ai.account.impl.bean.NotificationReviewExtraBean;
import cn.pelrodor.ai.account.impl.notification.ui.NotificationReviewDetailFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.common.util.ClickHelper;
import cn.pelrodor.ai.common.util.FragmentUtils;

import app.common.binding.ImageBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class NotificationReviewDetailBindingImpl extends NotificationReviewDetailBinding
        implements ClickListener.Listener {

    /**
     * Maps the two layout ids that carry no binding expression to their slots in the array built
     * by mapBindings: topBar to slot 10 and titleTv to slot 11.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.topBar, 10);
        sparseIntArray.put(cn.pelrodor.ai.account.impl.R.id.titleTv, 11);
    }
    /**
     * Slot 8 of the bindings array, kept only in this class; executeBindings hides it whenever the
     * audit reason is null or empty.
     */
    public final android.widget.LinearLayout mboundView8;
    /**
     * The single click callback, created with id 1. It is attached to thumbnailImage on a full
     * invalidation, and its clicks arrive in onClick.
     */
    public final ClickListener mCallback2;
    /**
     * Bits: 0x1 means the view model changed, 0x2 means the fragment changed and 0x4 means a full
     * invalidation. invalidateAll in the constructor replaces the initial -1 with 0x4.
     */
    public long mDirtyFlags = -1L;

    /**
     * Builds the 12-slot array of views found under root, using sViewsWithIds for the id-only
     * views, and hands it to the private constructor.
     */
    public NotificationReviewDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    /**
     * Nine slots go to the superclass. Slot 0 is the root ConstraintLayout, slot 8 stays here as
     * mboundView8, and slot 10 (topBar) is not kept anywhere.
     */
    private NotificationReviewDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView) bindings[2]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[11]
                );
        // Clears the tags the layout used so that mapBindings could find each bound view.
        this.thumbnailImage.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        this.nameText.setTag(null);
        this.coverImage.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.contentText.setTag(null);
        this.sourceText.setTag(null);
        this.actionText.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 1);
        // Runs last, once every view and the callback exist, so the first pass, with flag 0x4,
        // binds every view and attaches the listener.
        invalidateAll();
    }
    @Override
    public final boolean hasPendingBindings() {
        // Reads the flags under the same lock that the setters and executeBindings use. Any set
        // bit, including the 0x4 left by construction, means a bind is still pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, so any pending view-model or fragment bits are dropped.
            // That loses nothing, because 0x4 on its own passes both masks that executeBindings
            // tests, 0x5 and 0x4.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field id, so no observed-field change triggers a rebind from
        // here.
        return false;
    }

    @Override
    public final void setViewModel(NotificationReviewDetailFragment.ReviewDetailViewModel ViewModel) {
        // The field is written before the flag, so the pass the flag schedules sees the new view
        // model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 3, then schedules the pass that handles flag 0x1.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setFragment(NotificationReviewDetailFragment Fragment) {
        // Only the fragment field and flag 0x2 change here. executeBindings tests only the masks
        // 0x5 and 0x4, so 0x2 alone binds nothing, and the new fragment is read only when the
        // thumbnail is clicked.
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them in one locked step. A setter that runs
            // during the pass sets fresh bits and schedules another pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the field into a local so the whole pass uses one view model, even if
        // setViewModel runs meanwhile.
        NotificationReviewDetailFragment.ReviewDetailViewModel viewModel = this.viewModel;
        java.lang.String ViewModelPublishedText = null;
        int ViewModelAuditReasonIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String ViewModelAuditTimeText = null;
        java.lang.String viewModelReviewTitle = null;
        cn.pelrodor.ai.account.impl.bean.NotificationReviewBean viewModelReview = null;
        java.lang.String viewModelAuditReason = null;
        boolean viewModelReviewAuditStatusPositive = false;
        java.lang.String viewModelReviewExtraContentSummary = null;
        int sourceTextAndroidColorGreenSourceTextAndroidColorRed = 0;
        boolean viewModelReviewShowCoverImage = false;
        int viewModelReviewExtraPublishTimeIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String viewModelReviewExtraContentTitle = null;
        java.lang.String viewModelReviewCover = null;
        boolean viewModelAuditReasonIsEmpty = false;
        boolean viewModelReviewExtraPublishTimeIsEmpty = false;
        boolean viewModelReviewHideCoverImage = false;
        cn.pelrodor.ai.account.impl.bean.NotificationReviewExtraBean viewModelReviewExtra = null;
        java.lang.String viewModelReviewExtraPublishTime = null;

        // Either 0x1 or 0x4 (mask 0x5) recomputes every value. With a null view model, every read
        // stays null or false. The result is a red sourceText, the reason row and timeText both
        // GONE, and a null cover passed to loadImage.
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                // read viewModel.publishedText
                ViewModelPublishedText = viewModel.publishedText;
                // read viewModel.auditTimeText
                ViewModelAuditTimeText = viewModel.auditTimeText;
                // read viewModel.review
                viewModelReview = viewModel.getReview();
                // read viewModel.auditReason
                viewModelAuditReason = viewModel.auditReason;
            }
            // The review is read only when the view model is non-null, so these defaults still
            // hold when either one is null.
            if (viewModelReview != null) {
                // read viewModel.review.auditStatusPositive
                viewModelReviewAuditStatusPositive = viewModelReview.isAuditStatusPositive();
                // read viewModel.review.title
                viewModelReviewTitle = viewModelReview.getTitle();
                // read viewModel.review.hideCoverImage
                viewModelReviewHideCoverImage = viewModelReview.getHideCoverImage();
                // read viewModel.review.extra
                viewModelReviewExtra = viewModelReview.getExtra();
            }
            // The branch bits set in this block go into the local copy only, never into
            // mDirtyFlags, so they last for this pass alone.
            if (viewModelReviewAuditStatusPositive) {
                dirtyFlags |= 0x40L;
            }
            else {
                dirtyFlags |= 0x20L;
            }

            // read android.text.TextUtils.isEmpty(viewModel.auditReason)
            viewModelAuditReasonIsEmpty = android.text.TextUtils.isEmpty(viewModelAuditReason);

            // Example: a review whose isAuditStatusPositive() returns true gets the green colour
            // resource. A false status, or a missing review, gets red.
            if (viewModelReviewAuditStatusPositive) {
                sourceTextAndroidColorGreenSourceTextAndroidColorRed = ViewDataBinding.getColorFromResource(this.sourceText, cn.pelrodor.ai.common.util.R.color.green);
            }
            else {
                sourceTextAndroidColorGreenSourceTextAndroidColorRed = ViewDataBinding.getColorFromResource(this.sourceText, cn.pelrodor.ai.common.util.R.color.red);
            }

            // read !viewModel.review.hideCoverImage
            viewModelReviewShowCoverImage = !viewModelReviewHideCoverImage;
            // The 0x10 bit set here is what later allows the cover URL to be read. 0x8 marks the
            // hidden-cover case, in which getCover() is never called.
            if (viewModelReviewShowCoverImage) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }
            // The same test chooses visibility below: a null or empty audit reason hides
            // mboundView8, and any other text shows it.
            if (!viewModelAuditReasonIsEmpty) {
                dirtyFlags |= 0x400L;
            }
            else {
                dirtyFlags |= 0x200L;
            }

            // The extra bean may be null. In that case the summary, content title and publish time
            // all stay null.
            if (viewModelReviewExtra != null) {
                // read viewModel.review.extra.contentSummary
                viewModelReviewExtraContentSummary = viewModelReviewExtra.getContentSummary();
                // read viewModel.review.extra.contentTitle
                viewModelReviewExtraContentTitle = viewModelReviewExtra.getContentTitle();
                // read viewModel.review.extra.publishTime
                viewModelReviewExtraPublishTime = viewModelReviewExtra.getPublishTime();
            }

            // read android.text.TextUtils.isEmpty(viewModel.auditReason) ? View.GONE : View.VISIBLE
            ViewModelAuditReasonIsEmptyViewGONEViewVISIBLE = ((viewModelAuditReasonIsEmpty) ? (View.GONE) : (View.VISIBLE));

            // read android.text.TextUtils.isEmpty(viewModel.review.extra.publishTime)
            viewModelReviewExtraPublishTimeIsEmpty = android.text.TextUtils.isEmpty(viewModelReviewExtraPublishTime);
            // TextUtils.isEmpty treats null and an empty string alike, so a missing extra bean
            // also hides timeText.
            if (viewModelReviewExtraPublishTimeIsEmpty) {
                dirtyFlags |= 0x100L;
            }
            else {
                dirtyFlags |= 0x80L;
            }

            // read android.text.TextUtils.isEmpty(viewModel.review.extra.publishTime) ? View.GONE : View.VISIBLE
            viewModelReviewExtraPublishTimeIsEmptyViewGONEViewVISIBLE = ((viewModelReviewExtraPublishTimeIsEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // the cover is only read when it is shown
        if ((dirtyFlags & 0x10L) != 0 && viewModelReview != null) {
            // read viewModel.review.cover
            viewModelReviewCover = viewModelReview.getCover();
        }
        java.lang.String viewModelReviewCoverViewModelReviewHideCoverImageViewVISIBLEViewGONE = null;
        // When the cover is hidden this is null, so loadImage below receives a null URL together
        // with the placeholder drawable.
        if ((dirtyFlags & 0x5L) != 0) {

                // read !viewModel.review.hideCoverImage ? viewModel.review.cover : null
                viewModelReviewCoverViewModelReviewHideCoverImageViewVISIBLEViewGONE = ((viewModelReviewShowCoverImage) ? (viewModelReviewCover) : (null));
        }

        // Only a full invalidation attaches the listener. mCallback2 is final, so later passes
        // have no reason to attach it again.
        if ((dirtyFlags & 0x4L) != 0) {
            ClickHelper.setDebouncedClickListener(this.thumbnailImage, mCallback2);
        }
        // All writes to views happen outside the lock, after every value has been computed.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelReviewExtraContentSummary);
            // The visibility of timeText depends on the extra bean's publish time, while its text
            // comes from the view model's publishedText.
            this.timeText.setVisibility(viewModelReviewExtraPublishTimeIsEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.timeText, ViewModelPublishedText);
            TextViewBindingAdapter.setText(this.nameText, viewModelReviewExtraContentTitle);
            // The placeholder drawable is resolved from coverImage's context on every pass under
            // mask 0x5. The URL is the cover, or null when the cover is hidden.
            ImageBindingAdapter.loadImage(this.coverImage, viewModelReviewCoverViewModelReviewHideCoverImageViewVISIBLEViewGONE, AppCompatResources.getDrawable(this.coverImage.getContext(), R.drawable.notification_audit_failed_img_placeholder), 0);
            this.mboundView8.setVisibility(ViewModelAuditReasonIsEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.contentText, viewModelAuditReason);
            TextViewBindingAdapter.setText(this.sourceText, viewModelReviewTitle);
            // Applies the colour chosen above: the green resource for a positive audit status, red
            // otherwise.
            this.sourceText.setTextColor(sourceTextAndroidColorGreenSourceTextAndroidColorRed);
            TextViewBindingAdapter.setText(this.actionText, ViewModelAuditTimeText);
        }
    }
    // callback impls
    @Override
    public final void onClick(int callbackArg_0) {
        // localize variables for thread safety
        // fragment
        cn.pelrodor.ai.account.impl.notification.ui.NotificationReviewDetailFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // Reads the fragment as it is at click time. Before setFragment runs, or after it is given
        // null, the click does nothing.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            // The callback id is not checked, because this binding creates only one listener.
            FragmentUtils.withActivity(fragment);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variable id, so callers must use setViewModel and setFragment directly.
        return false;
    }
}
