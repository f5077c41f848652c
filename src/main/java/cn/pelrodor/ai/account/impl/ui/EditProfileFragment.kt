/*
 * Lets the user edit a nickname and avatar for a profile passed in through the fragment arguments,
 * then hands the saved profile back to the calling activity. The fragment builds its ViewModel
 * from the argument bean, binds both into the layout, and passes user actions on to the ViewModel.
 * An avatar is first decoded from a content URI and uploaded, which replaces the ViewModel's
 * avatarUrl. A later save sends the nickname with whatever avatarUrl holds at that moment. Both
 * ViewModel operations run their work on the io dispatcher and call back on main.
 */
package cn.pelrodor.ai.account.impl.ui

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.account.AccountRepo
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.UserProfileBean
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.util.LiveDataUtils
import cn.pelrodor.ai.common.util.finishPage
import contract.GetImageContract
import databinding.EditProfileLayoutBinding
import dispatcher.DispatcherHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ResponseHelper

class EditProfileFragment : BaseFragment() {

    private val layoutId = R.layout.edit_profile_layout
    /**
     * The factory reads the bean stored under the same key that onConfirmClick uses for its
     * result. A missing or wrong-typed argument gives a LiveData holding null and an empty
     * avatarUrl.
     */
    private val viewModel by viewModels<ViewModel> {
        ViewModel.ProfileViewModelFactory(
            arguments?.get("user_info_bean_bundle_key") as? UserProfileBean
        )
    }

    /**
     * Only usable after initViews assigns it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var avatarPickerLauncher: ActivityResultLauncher<String>

    class ViewModel(
        val userProfileLiveData: MutableLiveData<UserProfileBean>
    ) : BaseViewModel() {

        // The given avatar until an avatar upload succeeds, so a save without an upload keeps the
        // avatar.
        var avatarUrl: String = userProfileLiveData.value?.avatarUrl ?: ""

        class ProfileViewModelFactory(
            val userProfile: UserProfileBean?
        ) : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                // The requested modelClass is ignored, so this factory can only produce this
                // ViewModel.
                return ViewModel(MutableLiveData<UserProfileBean>(userProfile)) as T
            }
        }

        // onEnd gets true with a new bean built from the given name and the current avatarUrl, or
        // false with null when the response is not a success. userProfileLiveData is left
        // unchanged either way.
        fun updateUserProfile(
            name: String,
            onEnd: (Boolean, UserProfileBean?) -> Unit
        ) {
            viewModelScope.launch(DispatcherHolder.main) {
                val resp = withContext(DispatcherHolder.io) {
                    AccountRepo.updateUserProfile(name, avatarUrl)
                }
                if (!ResponseHelper.isSuccess(resp)) {
                    onEnd.invoke(false, null)
                } else {
                    onEnd.invoke(true, UserProfileBean(name, avatarUrl))
                }
            }
        }

        // The avatarUrl parameter is the content URI of the picked image, not the stored field,
        // which is why the assignment below is qualified with this@ViewModel.
        fun uploadUserAvatar(
            onEnd: (Boolean) -> Unit,
            avatarUrl: String,
            contentResolver: ContentResolver
        ) {
            viewModelScope.launch(DispatcherHolder.main) {
                val uploadBitmap = withContext(DispatcherHolder.io) {
                    // A failure to open or decode the stream is caught and yields null, and
                    // decodeStream also returns null for undecodable data. Both cases end in
                    // onEnd(false) with avatarUrl untouched.
                    try {
                        val uri = Uri.parse(avatarUrl)
                        val inputStream = contentResolver.openInputStream(uri)
                        val bitmap = BitmapFactory.decodeStream(inputStream)
                        inputStream?.close()
                        return@withContext bitmap
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return@withContext null
                }
                if (uploadBitmap == null) {
                    onEnd.invoke(false)
                    return@launch
                }
                val result = withContext(DispatcherHolder.io) {
                    AccountRepo.uploadAvatarImage(uploadBitmap)
                }
                // A success response whose data is null or empty still counts as a failure, so
                // avatarUrl only ever changes to a non-empty server value.
                if (ResponseHelper.isSuccess(result) && !result?.data.isNullOrEmpty()) {
                    this@ViewModel.avatarUrl = result?.data ?: ""
                    onEnd.invoke(true)
                } else {
                    onEnd.invoke(false)
                }
            }
        }

    }

    override fun getViewModel(): ViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createBinding(view: View): ViewBinding {
        val viewBinding = EditProfileLayoutBinding.bind(view)
        // Handing the fragment and ViewModel to the binding lets layout expressions reach them.
        // The lifecycle owner lets bound LiveData refresh the views.
        viewBinding.setFragment(this)
        viewBinding.setViewModel(getViewModel())
        viewBinding.lifecycleOwner = viewLifecycleOwner
        return viewBinding
    }

    fun getBinding(): EditProfileLayoutBinding {
        return baseBinding as EditProfileLayoutBinding
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        getBinding().nicknameEdit.onFocusChangeListener =
            ProfileFocusListener(this)
        // The Activity Result API requires registration before the fragment is started.
        avatarPickerLauncher = registerForActivityResult(
            GetImageContract(),
            PickImageResultCallback(this, 0)
        )
    }

    fun onConfirmClick() {
        val nickname = getBinding().nicknameEdit.text.toString()
        // The nickname is sent as typed, with no trimming or empty check. On failure nothing
        // happens and the page stays open.
        getViewModel().updateUserProfile(nickname) { success, bean ->
            if (success) {
                activity?.let {
                    val intent = Intent()
                    intent.extras
                    intent.putExtra("user_info_bean_bundle_key", bean)
                    it.setResult(Activity.RESULT_OK, intent)
                }
                finishPage()
            }
        }
    }

    /**
     * Matches the onEnd shape of uploadUserAvatar. On true it pushes a copy of the current profile
     * carrying avatarUrl into userProfileLiveData so bound views update. If the LiveData holds
     * null, the value passed is null.
     */
    internal class ProfileSaveCallback(
        private val fragment: EditProfileFragment
    ) : (Boolean) -> Unit {
        override fun invoke(canFinish: Boolean) {
            if (canFinish) {
                val viewModel = fragment.getViewModel()
                LiveDataUtils.setValueSafely(
                    viewModel.userProfileLiveData,
                    viewModel.userProfileLiveData.value?.copy(
                        avatar = viewModel.avatarUrl
                    )
                )
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
