/*
 * Shows the detail of one reviewed notification. The bean comes from the fragment arguments, and a
 * factory wraps it in a view model that preformats the publish time, the audit time and the audit
 * reasons. The view model is created lazily on first access from getSharedViewModel or
 * createAnimator. It is then bound to the layout through data binding, with the fragment as
 * lifecycle owner.
 */
package cn.pelrodor.ai.account.impl.notification.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.NotificationReviewBean
import app.databinding.NotificationReviewDetailBinding
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationReviewDetailFragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.notification_review_detail_fragment

    class ReviewDetailViewModel(val review: NotificationReviewBean?) : FragmentViewModel() {
        /**
         * The time value is turned into epoch milliseconds. A missing bean or time falls back to
         * 0, which formats as the epoch start in the device's default time zone.
         */
        @JvmField
        val publishedText = "发布于 " +
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(review?.extra?.publishTime?.toLong() ?: 0L))

        @JvmField
        val auditTimeText = "审核时间：" + SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.CHINA
        ).format(Date(review?.extra?.auditTime?.toLong() ?: 0L))

        /**
         * Each reason goes on its own line. The value is null when the bean has no reason list.
         */
        @JvmField
        val auditReason = review?.extra?.auditReason?.joinToString("\n")

        class ReviewDetailViewModelFactory(val review: NotificationReviewBean?) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored and this view model is always built, so the factory serves
                // only this type.
                return ReviewDetailViewModel(review) as T
            }
        }
    }

    // The reviewed notification is handed over through the fragment arguments.
    @Suppress("DEPRECATION")
    private val viewModel by viewModels<ReviewDetailViewModel> {
        ReviewDetailViewModel.ReviewDetailViewModelFactory(
            arguments?.get("notification_review_bundle_key") as? NotificationReviewBean
        )
    }

    override fun getSharedViewModel(): FragmentViewModel = viewModel

    override fun createAnimator(view: View): ViewBinding {
        val binding = NotificationReviewDetailBinding.bind(view)
        return binding.also {
            it.setFragment(this)
            it.setViewModel(viewModel)
            // Setting the lifecycle owner lets lifecycle-aware values in the layout update while
            // the fragment is active.
            it.lifecycleOwner = this
        }
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
    }
}
