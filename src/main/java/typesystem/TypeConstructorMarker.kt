/*
 * Empty ConstructorMarker subtype declaring nothing beyond what it inherits.
 */
package typesystem

interface TypeConstructorMarker : ConstructorMarker
