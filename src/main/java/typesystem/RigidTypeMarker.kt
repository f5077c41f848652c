/*
 * Empty marker narrowing KotlinTypeMarker one level further.
 */
package typesystem

interface RigidTypeMarker : KotlinTypeMarker
