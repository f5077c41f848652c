package cn.pelrodor.ai.spaces.impl.ui.manage

import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import app.event.SpacesCreatedEvent
import notebook.nav.NotebookNavigator
import org.greenrobot.eventbus.EventBus
import app.registry.ServiceRegistry

/**
 * Handles the result of creating a space: on success it tracks the creation, announces the new
 * space and opens it as a notebook; otherwise it reports that the network is not available.
 */
class SpacesCreateCallback(
    val spaceName: String,
    val spaceDescription: String,
    val fragment: SpacesManageFragment
) : (Boolean, String?) -> Any {
    override fun invoke(success: Boolean, spaceId: String?): Any {
        if (success) {
            val trackingEvent = TrackingEvent("spaces_create_success")
            // A null spaceId becomes an empty string here, in the posted event and in the notebook
            // params, so none of them ever receive null.
            trackingEvent.addParam("space_id", spaceId ?: "")
            trackingEvent.sendCustomHit()
            // Subscribers such as SpacesSaveToListFragment reload their lists on this event, so it
            // is posted before navigation closes this screen.
            EventBus.getDefault().post(
                SpacesCreatedEvent(
                    SimpleSpaceInfo(spaceName, spaceId ?: "", spaceDescription, 0)
                )
            )
            val navigator = ServiceRegistry.firstOf(NotebookNavigator::class.java)
            navigator.openNotebook(
                fragment.requireContext(),
                NotebookParams(spaceId ?: "", spaceName, isFresh = true, defaultSubTab = "sources")
            )
            // Closing comes after openNotebook, because requireContext throws once the fragment is
            // detached.
            FragmentUtils.close(fragment)
        } else {
            ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
        }
        // The return value carries no outcome.
        return Unit
    }
}
