package app.mime

import com.google.zxing.oned.rss.expanded.decoders.p_2

class ByteSignature(val bytes: ByteArray) : p_2(bytes.size)
