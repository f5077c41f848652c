package event

/**
 * A notebook (collection) was renamed; posted on the EventBus with its id and new name after the
 * server accepted the name.
 */
class CollectionRenamedEvent(val collectionId: String, val name: String)
