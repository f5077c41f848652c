package event

/**
 * Posted on the EventBus once the user accepts the privacy terms in the consent dialog.
 */
class PrivacyAcceptedEvent
