/*
 * A signature segment constructed with no arguments and carrying no bytes.
 */
package app.mime


class WildcardSignature : SignatureSegment()
