package chatevent

/**
 * The signed-in user's profile changed.
 */
class UserInfoUpdateEvent
