package event

/**
 * Voice input started on the code page.
 */
class VoiceInputEvent
