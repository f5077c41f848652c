package cn.pelrodor.ai.home.impl.ui.binder

/**
 * Declares only an Item, which is a quick-tools entry built from an icon and a title.
 */
class PhoneItemBinder {


    class Item(
        override val iconResId: Int,
        override val title: String
    ) : QuickToolsItemBinder.Item(iconResId, title)
}
