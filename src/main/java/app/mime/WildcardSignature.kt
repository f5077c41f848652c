package app.mime

import com.google.zxing.oned.rss.expanded.decoders.p_2

class WildcardSignature : p_2()
