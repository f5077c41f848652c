/*
 * A final class with no fields, methods or state of its own.
 */
package com.taobao.message.util;

public final class MessageNavProcessorV2Node$1$6 {
}
