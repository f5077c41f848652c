/*
 * Empty RigidTypeMarker subtype; captureStatus and unwrapSimpleType take it.
 */
package typesystem

interface SimpleTypeMarker : RigidTypeMarker
