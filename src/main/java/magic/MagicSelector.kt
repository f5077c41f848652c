/*
 * Keeps a value selected from an allowed list and updates it from EventBus ContentTypeEvent posts
 * on the main thread.
 */
package magic

import app.event.ContentTypeEvent
import app.task.ActivityCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MagicSelector {

    var allowedValues: ArrayList<String>? = null
    var selectedValue: String? = null
    var host: ActivityCallback? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUseMagic(event: ContentTypeEvent) {
        // When allowedValues is null or lacks the event type, selectedValue stays as it was.
        allowedValues?.let {
            if (it.contains(event.type)) {
                selectedValue = event.type
            }
        }
    }
}
