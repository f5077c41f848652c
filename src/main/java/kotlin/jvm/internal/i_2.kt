/*
 * Wraps a Java class as a b_2 container. Equality and hashCode follow the wrapped class, and
 * reading members throws because Kotlin reflection is unavailable.
 */
package kotlin.jvm.internal

public class i_2(jClass: Class<*>) : b_2 {
    @JvmField
    public val a: Class<*> = jClass

    override fun b(): Class<*> = a

    override val members: Collection<kotlin.reflect.KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean =
        (other is i_2) && (a == other.a)

    override fun hashCode(): Int = a.hashCode()

    override fun toString(): String = "$a (Kotlin reflection is not available)"
}
