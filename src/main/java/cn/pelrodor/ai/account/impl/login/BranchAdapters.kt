package cn.pelrodor.ai.account.impl.login

import android.widget.TextView
import appconfig.AccountInfoService
import cn.pelrodor.ai.community.impl.bean.CommunityCategoryTab
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.config.api.model.CommunityCategory
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationManageSheet
import databinding.ScanLoginEnsureBinding

// The forms under which the switchboards of this package reach other parts' classes.

/** The community categories of the app settings. */
internal fun AccountInfoService.categories(): List<CommunityCategory> = communityCategories

internal val CommunityCategoryTab.Companion.technology get() = CommunityCategoryTab.Technology
internal val CommunityCategoryTab.Companion.entertainment get() = CommunityCategoryTab.Entertainment
internal val CommunityCategoryTab.Companion.sports get() = CommunityCategoryTab.Sports
internal val CommunityCategoryTab.Companion.digital get() = CommunityCategoryTab.Digital
internal val CommunityCategoryTab.Companion.gaming get() = CommunityCategoryTab.Gaming
internal val CommunityCategoryTab.Companion.opinion get() = CommunityCategoryTab.Opinion
internal val CommunityCategoryTab.Companion.scholar get() = CommunityCategoryTab.Scholar

/** The community tab's page model. */
internal val CommunityContainerFragment.sharedViewModel get() = getSharedViewModel()

/** The scan-login confirm button. */
internal val ScanLoginEnsureBinding.loginButton: TextView get() = confirmBtn

/** The row positions of the selected creations. */
internal val CreationManageSheet.creationItems: List<Int>
    get() = creations.indices.filter { selectedCreations.contains(creations[it]) }
