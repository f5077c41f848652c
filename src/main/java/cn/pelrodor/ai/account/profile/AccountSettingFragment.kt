/*
 * Shows the user's name and code, each in a loading state until the view model's profile fetch
 * ends. On success the loading is cleared and the values filled in. On error only the loading is
 * cleared, so the fields keep whatever text they had.
 */
package cn.pelrodor.ai.account.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.TextViewUtils
import databinding.FragmentAccountSettingBinding

/**
 * 账户设置
 */
class AccountSettingFragment : BaseFragment() {

    /*** 布局ID */
    val layoutRes: Int = R.layout.fragment_account_setting

    /*** viewModel */
    val userProfileViewModel: UserProfileViewModel by viewModels { UserProfileViewModel.AccountSettingViewModelFactory() }

    override fun bindView(view: View) = FragmentAccountSettingBinding.bind(view).apply {
        fragment = this@AccountSettingFragment
        lifecycleOwner = viewLifecycleOwner
    }

    override fun getLayoutId() = layoutRes
    override fun getViewModel() = userProfileViewModel

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        // Both fields enter loading before the fetch, so each callback must hide both.
        binding.binding_name?.let { TextViewUtils.showLoading(it) }
        binding.binding_code?.let { TextViewUtils.showLoading(it) }

        // A null or empty code shows as "-", while a null name shows as empty text.
        userProfileViewModel.fetchProfile(
            onError = {
                binding.binding_code?.let { TextViewUtils.hideLoading(it) }
                binding.binding_name?.let { TextViewUtils.hideLoading(it) }
            },
            onSuccess = {
                binding.binding_name?.let { TextViewUtils.hideLoading(it) }
                binding.binding_code?.let { TextViewUtils.hideLoading(it) }
                binding.binding_code?.text = it?.code.takeIf { it?.isNotEmpty() == true } ?: "-"
                binding.binding_name?.text = it?.name ?: ""
            }
        )
    }

    /**
     * Casts the binding made by bindView; it throws if _binding is null or of another type.
     */
    val binding: FragmentAccountSettingBinding get() = _binding as FragmentAccountSettingBinding
}
