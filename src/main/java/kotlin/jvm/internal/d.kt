/*
 * Copies a collection's elements into arrays. a returns a fresh Object array. b fills the caller's
 * array when it is large enough, and otherwise a new array of the same component type. Both start
 * from collection.size but follow the iterator, so the result holds exactly the elements the
 * iterator produced. For empty input, a returns the shared empty array, and b returns the caller's
 * array with slot 0 set to null.
 */
package kotlin.jvm.internal

object d {
    @JvmField
    val a = arrayOfNulls<Any?>(0)

    @JvmStatic
    fun a(collection: Collection<*>): Array<Any?> {
        val size = collection.size

        if (size == 0) return a

        val it = collection.iterator()
        if (!it.hasNext()) return a

        var result = arrayOfNulls<Any?>(size)
        var i = 0

        while (true) {
            result[i++] = it.next()

            if (i >= result.size) {
                if (!it.hasNext()) {
                    return result
                }

                // grow by about half, capped just below Int.MAX_VALUE
                var newSize = (i * 3 + 1) ushr 1
                // Example: with i at 10, newSize is 15. If i*3+1 overflows, newSize is at most i
                // and the 2147483645 cap applies. An array already at that cap throws
                // OutOfMemoryError.
                if (newSize <= i) {
                    if (i >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else if (!it.hasNext()) {
                // Trims the array to the count actually iterated when the iterator ends before
                // size.
                return result.copyOf(i)
            }
        }
    }

    @JvmStatic
    fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size

        if (size == 0) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }

        val it = collection.iterator()
        if (!it.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }

        var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        var i = 0

        while (true) {
            result[i++] = it.next()

            if (i >= result.size) {
                if (!it.hasNext()) {
                    return result
                }

                // grow by about half, capped just below Int.MAX_VALUE
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    if (i >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else if (!it.hasNext()) {
                // When the caller's array held everything, the slot after the last element is set
                // to null, as Collection.toArray(T[]) specifies, and no copy is made.
                if (result === array) {
                    array[i] = null
                    return array
                }
                return result.copyOf(i)
            }
        }
    }
}
