package magic

import cn.pelrodor.ai.config.api.model.Magic

/**
 * The magic tools used while the server has sent none. The tree bundles no tool list, so it is
 * empty.
 */
class MagicToolsDefaults {
    val defaultTools: List<Magic> = emptyList()
}
