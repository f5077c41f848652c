package kotlin.jvm.internal

/**
 * b is the index of the next element to return.
 */
public class a_2<T>(@JvmField val a: Array<out T>) : Iterator<T> {
    @JvmField
    var b = 0

    /**
     * Returns `true` if the iterator has more elements.
     */
    override fun hasNext(): Boolean {
        return b < a.size
    }

    /**
     * Returns the next element in the iteration.
     */
    override fun next(): T {
        try {
            return a[b++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so a failed next() leaves the position unchanged. The error
            // becomes NoSuchElementException, as the Iterator contract requires.
            b--
            throw NoSuchElementException(e.message)
        }
    }
}
