package spaces.adapter

/**
 * A list row that can be checked in multi-select mode; its checked state is [checkedState].
 */
interface SelectableItem : CheckableItem
