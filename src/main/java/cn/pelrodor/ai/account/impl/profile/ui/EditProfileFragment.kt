/*
 * Edits the user's nickname and avatar and sends each change to ProfileRepository. The fragment
 * reads the edit widgets and calls the ViewModel. The ViewModel does the repository work on the IO
 * dispatcher and reports back on the main dispatcher through callbacks. The avatar and the name
 * are linked: a new avatar is uploaded first, and only then is the name update sent, so that the
 * update carries the new image URL. Each finished name update goes to handleEditProfileResult.
 */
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.util.ToastUtils
import app.databinding.EditProfileFragmentBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

class EditProfileFragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.edit_profile_layout
    /**
     * The ViewModel is seeded from the profile that EditProfileContract passes (a Parcelable under
     * "user_info_bean_bundle_key"); without arguments requireArguments() throws.
     */
    @get:JvmName("sharedViewModelValue")
    val sharedViewModel: ViewModel by viewModels {
        // This lambda runs the first time sharedViewModel is read, so the arguments must already
        // be set by then.
        ViewModel.ProfileViewModelFactory(
            requireArguments().getParcelable<UserProfileBean>("user_info_bean_bundle_key") as UserProfileBean
        )
    }

    /**
     * Gives BaseFragment the same instance that the delegate keeps.
     */
    override fun getSharedViewModel(): ViewModel = sharedViewModel

    /**
     * 选取头像图片
     */
    lateinit var avatarPickerLauncher: ActivityResultLauncher<String>

    class ViewModel : FragmentViewModel {
        val userProfileLiveData: MutableLiveData<UserProfileBean>
        // The given avatar until an upload succeeds, and updateUserProfile sends whatever it holds at
        // that moment.
        var avatarUrl: String = ""

        // avatarUrl starts from the initial profile, or from an empty string when the LiveData
        // holds no value.
        constructor(userProfileLiveData: MutableLiveData<UserProfileBean>) : super() {
            this.userProfileLiveData = userProfileLiveData
            this.avatarUrl = userProfileLiveData.value?.avatarUrl ?: ""
        }

        // Success only builds a new UserProfileBean from name and avatarUrl for the callback;
        // userProfileLiveData is not written.
        fun updateUserProfile(name: String, onEnd: (success: Boolean, profile: UserProfileBean?) -> Unit) {
            viewModelScope.launch(MainDispatchers.mainDispatcher) {
                val resp = withContext(MainDispatchers.ioDispatcher) {
                    ProfileRepository.updateUserProfile(name, avatarUrl)
                }
                if (!resp.isSuccess()) {
                    onEnd(false, null)
                } else {
                    val newUserProfile = UserProfileBean(name, avatarUrl)
                    onEnd(true, newUserProfile)
                }
            }
        }

        // Works in two stages: it decodes the content URI into a bitmap, then uploads that bitmap.
        // Any exception while decoding, or a null result from BitmapFactory, gives a null bitmap.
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
                // A failed decode reports false and never reaches the upload.
                if (bitmap == null) {
                    onEnd(false)
                    return@launch
                }
                val response = withContext(MainDispatchers.ioDispatcher) {
                    ProfileRepository.uploadAvatarImage(bitmap)
                }
                if (response.isSuccess() && !response?.data.isNullOrEmpty()) {
                    // The avatarUrl parameter hides the property here, so the qualifier is needed
                    // to update the field. The field changes only when the response succeeds and
                    // carries non-empty data.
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
                // Every ViewModel this factory creates gets a fresh MutableLiveData that wraps the
                // same profile.
                return (ViewModel(MutableLiveData(userProfile)) as T)
            }
        }
    }

    override fun createAnimator(view: View): ViewBinding {
        // The layout gets the fragment and the ViewModel as variables. Setting viewLifecycleOwner
        // lets LiveData-bound expressions refresh while the view is alive.
        val b = EditProfileFragmentBinding.bind(view)
        b.setFragment(this)
        b.setListener(sharedViewModel)
        b.lifecycleOwner = viewLifecycleOwner
        return b
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        (binding as EditProfileFragmentBinding).nicknameEditText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    updateProfileName()
                }
            }
        })
        // avatarPickerLauncher is lateinit, so launching it before this line has run throws.
        avatarPickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
            // Shows the chosen image at once. The picker result is null when the user cancels, and
            // it is passed on unchanged.
            EditUserAvatarBottomSheetDialogFragment.setupAvatar(it, (binding as EditProfileFragmentBinding).avatarImage)
            if (it != null) {
                sharedViewModel.uploadUserAvatar({ success ->
                    if (success) {
                        showSaveSuccessTips()
                    }
                    // Shows the avatarUrl as it stands after the upload: the uploaded URL on
                    // success, otherwise the earlier one, so a failed upload brings back the old
                    // image.
                    EditUserAvatarBottomSheetDialogFragment.setupAvatar(
                        sharedViewModel.avatarUrl,
                        (binding as EditProfileFragmentBinding).avatarImage,
                    )
                    // The name update comes after the upload so that it sends the avatarUrl the
                    // upload just set.
                    updateProfileName()
                }, it.toString(), requireContext().contentResolver)
            } else {
                // Even a cancelled pick still saves the current nickname.
                updateProfileName()
            }
        }
    }

    fun updateProfileName() {
        // Sends whatever text the field holds, with no trimming and no empty check.
        val nickname = (binding as EditProfileFragmentBinding).nicknameEditText.text.toString()
        sharedViewModel.updateUserProfile(nickname) { success, newUserProfile ->
            handleEditProfileResult(success, newUserProfile)
        }
    }

    /**
     * The outcome of a profile update: on success the edited profile goes back to the caller.
     */
    fun handleEditProfileResult(success: Boolean, profile: UserProfileBean?) {
        // A new handler is made for each result and bound to this fragment.
        EditProfileResultHandler(this).invoke(success, profile)
    }

    fun showSaveSuccessTips() {
        // The text comes from the common util module's resources, not from this module's R.
        ToastUtils.showToastText(getString(cn.pelrodor.ai.common.util.R.string.save_success))
    }

    /**
     * The profile has no gender field in this tree (UserProfileBean), so the gender row changes
     * nothing.
     */
    fun updateProfileGender() {
    }
}
