/*
 * Declares a declaration container that exposes its Java class through b.
 */
package kotlin.jvm.internal

public interface b_2 : kotlin.reflect.KDeclarationContainer {
    public fun b(): Class<*>
}
