package event

/**
 * Posted (EventBus) when a login has succeeded, after the SMS-code step or a login-gated tool.
 */
class LoginSuccessEvent
