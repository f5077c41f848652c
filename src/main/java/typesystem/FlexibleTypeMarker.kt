/*
 * Empty subtype of TypeMarker; lowerBound and upperBound take it.
 */
package typesystem

interface FlexibleTypeMarker : TypeMarker
