package app.flags

class ViewFlags(flags: Int = 7) {
    // Only bit 0 of the argument is read: when set, the value is -1.
    val flags: Int = if (flags and 1 != 0) -1 else 0

    /**
     * mask and limit are always -1, all bits set, whatever the argument.
     */
    val mask: Int = -1

    val limit: Int = -1
}
