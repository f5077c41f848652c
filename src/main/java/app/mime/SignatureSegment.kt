package app.mime

/**
 * One segment of a file-type signature: [length] bytes at the current offset of the file's head.
 */
abstract class SignatureSegment(val length: Int = 0)
