/*
 * Hosts a SpacesEditFragment and passes it the space id, name and description from the launching
 * intent, stored under the fragment's own argument keys.
 */
package cn.pelrodor.ai.spaces.impl.ui.edit

import androidx.core.os.bundleOf

import cn.pelrodor.ai.common.ui.activity.ContainerActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class SpacesEditActivity : ContainerActivity() {

  companion object {
    const val DEFAULT_INT = 0
  }

  @JvmField
  val backEnabled = true

  override fun createFragment(): BaseFragment {
    // If the intent has no extras or no nested bundle, bundle is null, so each field below becomes
    // an empty string.
    val bundle = intent.extras?.getBundle("space_data")
    val spaceId = bundle?.getString("space_id") ?: ""
    val spaceName = bundle?.getString("space_name") ?: ""
    val spaceDesc = bundle?.getString("space_desc") ?: ""
    val fragment = SpacesEditFragment()
    fragment.arguments = bundleOf(
      "space_id_bundle_key" to spaceId,
      "space_name_bundle_key" to spaceName,
      "space_desc_bundle_key" to spaceDesc
    )
    return fragment
  }

  override fun isBackEnabled(): Boolean = backEnabled
}
