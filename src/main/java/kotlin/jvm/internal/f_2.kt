/*
 * Declares a function type that reports its parameter count as arity.
 */
package kotlin.jvm.internal

public interface f_2<out R> : kotlin.Function<R> {
    public val arity: kotlin.Int
}
