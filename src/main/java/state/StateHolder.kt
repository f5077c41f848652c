package state

/**
 * The page state a BaseFragment reads in onStateEvent: whether its host is active.
 */
class StateHolder {
    var active: Boolean = false

    /**
     * BaseFragment's activity holder: [b] holds the StateHolder, [c] the fragment that owns it
     * (set in onCreate).
     */
    class Slot(val kind: Int) {
        var b: Any? = StateHolder()
        var c: Any? = null
    }
}
