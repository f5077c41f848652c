/*
 * Empty ConstructorMarker subtype; getParameterDescriptor accepts it.
 */
package typesystem

interface TypeParameterMarker : ConstructorMarker
