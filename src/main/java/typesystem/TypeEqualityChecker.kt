/*
 * Single-method contract comparing two KotlinTypeMarker values; TypeSystemContext extends it.
 */
package typesystem

interface TypeEqualityChecker {
    fun equalTypes(first: KotlinTypeMarker, second: KotlinTypeMarker): Boolean
}
