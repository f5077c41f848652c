package events

/**
 * A notebook (collection) was deleted; posted on EventBus with its id before the notebook closes.
 */
class DeleteCollectionEvent(val collectionId: String)
