package app.event

/**
 * The history list holds only a lone day header.
 */
class EmptyTimeTagEvent
