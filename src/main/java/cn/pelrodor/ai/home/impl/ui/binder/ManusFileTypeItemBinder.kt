/*
 * Quick-tools binder for file-type choices. The parent constructor receives null, but the parent
 * reads the overridden onClick, so this callback reaches every holder.
 */
package cn.pelrodor.ai.home.impl.ui.binder

import cn.pelrodor.ai.home.impl.bean.ManusFileType

class ManusFileTypeItemBinder(
    override val onClick: ((QuickToolsItemBinder.Item) -> Unit)?,
) : QuickToolsItemBinder() {

    class Item(
        val manusFileType: ManusFileType,
    ) : QuickToolsItemBinder.Item(
        iconResId = manusFileType.iconResId,
        title = manusFileType.displayName,
    )

}
