package cn.pelrodor.ai.spaces.impl.ui

import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * Hosts the space chat page. The intent's extras (space_id_bundle_key, space_name_bundle_key,
 * attachment_bundle_key, spaceSessionId) become the fragment's arguments; the result carries
 * "spaceSessionId" once the page has a session.
 */
class SpaceAnswerActivity : SingleFragmentActivity<BaseFragment>() {

    override fun createFragment(): BaseFragment = SpaceAnswerFragment().apply {
        arguments = intent.extras
    }
}
