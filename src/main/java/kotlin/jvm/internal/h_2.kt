/*
 * Declares a Kotlin type that also yields its Java reflection Type.
 */
package kotlin.jvm.internal

import java.lang.reflect.Type

public interface h_2 : kotlin.reflect.KType {
    public fun a(): Type
}
