/*
 * A signature segment of literal bytes, passing their count to the segment base.
 */
package app.mime


class ByteSignature(val bytes: ByteArray) : SignatureSegment(bytes.size)
