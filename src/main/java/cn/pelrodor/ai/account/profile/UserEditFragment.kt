/*
 * Shows the signed-in user's name and avatar. Both views start with a placeholder text and a
 * shimmer animation, then a profile fetch through the fragment-scoped view model fills them in. In
 * onAttach the host context is taken as the listener and the fragment registers with the default
 * EventBus. Profile update events are then passed to that listener as a name.
 */
package cn.pelrodor.ai.account.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.util.startShimmerAnim
import cn.pelrodor.ai.common.util.stopShimmerAnim
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.k_2
import com.bumptech.glide.request.RequestOptions
import databinding.FragmentEditProfileBinding
import event.ProfileUpdateEvent
import image.ImageLoadOptions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserEditFragment : BaseFragment() {

    private var listener: ProfileEditListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_edit_profile

    override fun createBinding(view: View): ViewBinding {
        return FragmentEditProfileBinding.bind(view).apply {
            setFragment(this@UserEditFragment)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun getViewModel(): BaseViewModel  = userViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement ProfileEditListener, and onEdit then does
        // nothing.
        listener = context as? ProfileEditListener

        //注册订阅者
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN mode delivers the event on the main thread, so the listener can update UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEdit(event: ProfileUpdateEvent) {
        listener?.onProfileEdited(event.name)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Safe calls skip either view when the binding holds null for it.
        getBinding().tvName?.apply {
            text = getString(cn.pelrodor.ai.common.util.R.string.not_login)
        }
        getBinding().tvName?.startShimmerAnim()
        getBinding().ivAvatar?.startShimmerAnim()
        // Passing true makes the first result or failure stop the shimmer started above.
        fetch(true)
    }

    // On the first load the loading animation is stopped once a result arrives
    private fun fetch(isFirst: Boolean) {
        // On failure only the shimmer stops, so the placeholder text stays in place.
        userViewModel.fetchProfile(onSuccess = { userInfo ->
            if (isFirst) {
                getBinding().tvName?.stopShimmerAnim()
                getBinding().ivAvatar?.stopShimmerAnim()
            }
            getBinding().tvName?.apply {
                // A null userInfo sets the text to null, which clears the placeholder.
                text = userInfo?.nickname
            }
            userInfo?.avatar?.takeIf { it.isNotEmpty() }?.let { url ->
                val hostActivity = activity
                getBinding().apply {
                    // The avatar loads only for a non-empty URL while an activity is attached, and
                    // the Glide request is tied to that activity.
                    if (hostActivity != null) {
                        ivAvatar?.let { avatarView ->
                            val options = RequestOptions().k(0).error(0)
                            Glide.with(hostActivity).load(url).apply(options)
                                .t(DownsampleStrategy.b, k_2())
                                .K(ImageLoadOptions.transition())
                                .into(avatarView)
                        }
                    }
                }
            }
        }, onFailure = {
            if (isFirst) {
                getBinding().tvName?.stopShimmerAnim()
                getBinding().ivAvatar?.stopShimmerAnim()
            }
        })
    }

    /**
     * The cast holds because createBinding always returns a FragmentEditProfileBinding.
     */
    fun getBinding(): FragmentEditProfileBinding = getViewBinding() as FragmentEditProfileBinding

    /**
     * Created lazily by the Factory on first access and kept for this fragment's lifetime.
     * getViewModel hands the same instance to the base class.
     */
    private val userViewModel by viewModels<UserProfileViewModel> {
        UserProfileViewModel.Factory()
    }

}
