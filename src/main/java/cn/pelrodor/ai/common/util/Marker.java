/*
 * Declares an empty interface; implementing it adds no methods or behaviour.
 */
package cn.pelrodor.ai.common.util;

public interface Marker {
}
