/*
 * Declares an empty class whose only content is a deprecation marker.
 */
package legacy;

/**
 * Code that uses this class gets compiler deprecation warnings.
 */
@Deprecated
public class DeprecatedStub {
}
