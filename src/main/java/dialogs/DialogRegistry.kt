package dialogs

import app.ui.widget.BaseDialogFragment2
import app.ui.widget.DialogEntry
import app.ui.widget.Overlay
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * An activity's record of what it shows above its content: the dialog fragments, the overlays
 * added to the window (the loading view ...) and the dialogs queued until the showing one closes.
 * Everything is held weakly.
 */
class DialogRegistry {
    var dialogs: ArrayList<WeakReference<BaseDialogFragment2>?>? = null
    var overlays: ArrayList<WeakReference<Overlay>?>? = null
    var pendingDialogs: ConcurrentLinkedDeque<DialogEntry>? = null
}
