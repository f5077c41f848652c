/*
 * Empty TypeMarker subtype used by most TypeSystemContext queries.
 */
package typesystem

interface KotlinTypeMarker : TypeMarker
