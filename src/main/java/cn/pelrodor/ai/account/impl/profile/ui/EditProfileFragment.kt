package cn.pelrodor.ai.account.impl.profile.ui

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.profile.ProfileRepository
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.network.model.isSuccess
import contract.PickContentContract
import app.databinding.EditProfileFragmentBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

class EditProfileFragment : BaseFragment<EditProfileFragmentBinding, EditProfileFragment.ViewModel>() {
    override val layoutResId: Int = R.layout.edit_profile_layout
    /**
     * The ViewModel is seeded from the "userProfile" argument; without it requireArguments()
     * throws, and a missing or other-typed value fails the cast.
     */
    override val sharedViewModel: ViewModel by viewModels {
        ViewModel.ProfileViewModelFactory(
            requireArguments().getSerializable("userProfile") as UserProfileBean
        )
    }

    /**
     * 选取头像图片
     */
    lateinit var avatarPickerLauncher: ActivityResultLauncher<String>

    class ViewModel : FragmentViewModel {
        val userProfileLiveData: MutableLiveData<UserProfileBean>
        // Stays empty until an upload succeeds, and updateUserProfile sends whatever it holds at
        // that moment.
        var avatarUrl: String = ""

        constructor(userProfileLiveData: MutableLiveData<UserProfileBean>) : super() {
            this.userProfileLiveData = userProfileLiveData
        }

        fun updateUserProfile(name: String, onEnd: (success: Boolean, profile: UserProfileBean?) -> Unit) {
            // Launched on the main dispatcher, so onEnd may touch views; the network work moves to
            // IO.
            viewModelScope.launch(MainDispatchers.mainDispatcher) {
                val resp = withContext(MainDispatchers.ioDispatcher) {
                    ProfileRepository().updateUserProfile(name, avatarUrl)
                }
                if (!resp.isSuccess) {
                    onEnd(false, null)
                } else {
                    // Built from the values just sent, not from the response body.
                    val newUserProfile = UserProfileBean(name, avatarUrl)
                    onEnd(true, newUserProfile)
                }
            }
        }

        fun uploadUserAvatar(onEnd: (success: Boolean) -> Unit,
                             avatarUrl: String, contentResolver: ContentResolver) {
            viewModelScope.launch(MainDispatchers.mainDispatcher) {
                val bitmap = withContext(MainDispatchers.ioDispatcher) {
                    try {
                        val uri = Uri.parse(avatarUrl)
                        val inputStream = contentResolver.openInputStream(uri)
                        val bitmap = BitmapFactory.decodeStream(inputStream)
                        inputStream?.close()
                        bitmap
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                // A null stream, undecodable data or an exception all end here as a failure,
                // without uploading.
                if (bitmap == null) {
                    onEnd(false)
                    return@launch
                }
                val response = withContext(MainDispatchers.ioDispatcher) {
                    ProfileRepository().uploadAvatarImage(bitmap)
                }
                // avatarUrl is replaced only when the upload succeeds with a non-empty URL, so a
                // failure keeps the previous value.
                if (response.isSuccess && !response?.data.isNullOrEmpty()) {
                    this@ViewModel.avatarUrl = response?.data ?: ""
                    onEnd(true)
                } else {
                    onEnd(false)
                }
            }
        }

        class ProfileViewModelFactory(
            val userProfile: UserProfileBean
        ) : ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored; this factory always builds this ViewModel.
                return (ViewModel(MutableLiveData(userProfile)) as T)
            }
        }
    }

    override fun createAnimator(view: View): EditProfileFragmentBinding {
        val b = EditProfileFragmentBinding.bind(view)
        b.fragment = this
        b.listener = sharedViewModel
        b.lifecycleOwner = viewLifecycleOwner
        return b
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        binding.nicknameEditText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Leaving the nickname field saves the name.
                if (!hasFocus) {
                    updateProfileName()
                }
            }
        })
        // Shows the picked image right away, before any upload; a null result (nothing picked)
        // only re-sends the name.
        avatarPickerLauncher = registerForActivityResult(PickContentContract()) {
            EditUserAvatarBottomSheetDialogFragment.setupAvatar(it, binding.avatarImageView)
            if (it != null) {
                // Once the upload finishes, successful or not, the preview is reset from the
                // ViewModel's avatarUrl. A failed upload therefore shows the previous avatar
                // again, and the name update is still sent.
                sharedViewModel.uploadUserAvatar({ success ->
                    if (success) {
                        showSaveSuccessTips()
                    }
                    EditUserAvatarBottomSheetDialogFragment.setupAvatar(
                        sharedViewModel.avatarUrl,
                        binding.avatarImageView,
                    )
                    updateProfileName()
                }, it.toString(), requireContext().contentResolver)
            } else {
                updateProfileName()
            }
        }
    }

    fun updateProfileName() {
        val nickname = binding.nicknameEditText.text.toString()
        sharedViewModel.updateUserProfile(nickname) { success, newUserProfile ->
            handleEditProfileResult(success, newUserProfile)
        }
    }
}
