/*
 * A generic abstract type whose only concrete subclass binds it to Void.
 */
package platform.compat;

public abstract class Placeholder<T> {
    public static final class VoidPlaceholder extends Placeholder<Void> { }
}
