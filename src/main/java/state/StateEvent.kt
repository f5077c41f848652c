package state

/** A page-state change delivered to BaseFragment.onStateEvent. */
class StateEvent
