package kotlin.jvm.internal

/**
 * Implementations return a Java class from b().
 */
public interface b_2 : kotlin.reflect.f_2 {
    public fun b(): Class<*>
}
