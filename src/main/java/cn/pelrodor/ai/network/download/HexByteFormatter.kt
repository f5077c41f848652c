/*
 * Formats one byte as two lowercase hex digits: 10 gives "0a", -1 gives "ff".
 */
package cn.pelrodor.ai.network.download

object HexByteFormatter : Function1<Byte, CharSequence> {

    override fun invoke(byte: Byte): CharSequence = String.format("%02x", byte)
}
