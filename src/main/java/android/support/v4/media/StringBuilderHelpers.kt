/*
 * Static helpers build text from strings, ints and a Class, returning either the finished String
 * or a StringBuilder that callers can keep appending to. Some take the caller's builder and append
 * to it in place, and the companion functions share no state with one another or with an
 * instance's kind.
 */
package android.support.v4.media

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KProperty1

/**
 * Outlined string-builder helpers.
 */
class StringBuilderHelpers(@JvmField val kind: Int) {

    companion object {
        @JvmStatic
        fun hashCombine(i: Int, i2: Int, s: String): Int {
            // Int arithmetic wraps on overflow; for example, hashCombine(1, 31, "") gives (1 + 0) * 31 = 31.
            return (i + s.hashCode()) * i2
        }

        @JvmStatic
        fun concatInt(i: Int, i2: Int, s: String): String {
            // The Int goes to the StringBuilder constructor as capacity, so only `s` and `i2` end
            // up in the string.
            return StringBuilder(i).append(s).append(i2).toString()
        }

        @JvmStatic
        fun appendThreeAndBuild(sb: StringBuilder, s1: String, s2: String, s3: String): String {
            // This appends to the caller's builder, so the three strings remain in it after the
            // return.
            sb.append(s1).append(s2).append(s3)
            return sb.toString()
        }

        @JvmStatic
        fun builderWithCapacity(i: Int, s: String): StringBuilder {
            // As in concatInt, `i` only sets the initial capacity, so the builder holds just `s`.
            return StringBuilder(i).append(s)
        }

        @JvmStatic
        fun appendIntAndBuild(sb: StringBuilder, i: Int, s: String): String {
            // The Int is appended as decimal text before `s`. For example, a builder holding "n="
            // with 5 and ";" gives "n=5;".
            sb.append(i)
            sb.append(s)
            return sb.toString()
        }

        @JvmStatic
        fun formatClassBetween(s1: String, c: Class<*>, s2: String): String {
            // The Class is appended via its toString, so a class reads "class …" and an interface
            // reads "interface …".
            return StringBuilder(s1).append(c).append(s2).toString()
        }

        @JvmStatic
        fun builderOf(s: String): StringBuilder {
            return StringBuilder().append(s)
        }

        @JvmStatic
        fun propertyRef(c: Class<*>, s: String, s2: String, i: Int, k: ReflectionFactory): KProperty1<*, *> {
            // The class, strings and flag are passed to PropertyReference1Impl unchanged, and the
            // factory produces the returned KProperty1.
            return k.property1(PropertyReference1Impl(c, s, s2, i))
        }
    }
}
