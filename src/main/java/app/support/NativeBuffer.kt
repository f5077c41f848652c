/*
 * Contract for a closable byte buffer that exposes an address and a size, single-byte and bulk
 * array access, and copying into another buffer.
 */
package app.support

interface NativeBuffer {
    fun getAddress(): Long

    fun getSize(): Int

    fun copyTo(destination: NativeBuffer, offset: Int)

    fun isClosed(): Boolean

    fun close()

    fun getByte(index: Int): Byte

    fun read(offset: Int, length: Int, bufferOffset: Int, buffer: ByteArray): Int

    fun write(offset: Int, length: Int, bufferOffset: Int, buffer: ByteArray): Int
}
