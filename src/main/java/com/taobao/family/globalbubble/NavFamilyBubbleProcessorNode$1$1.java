/*
 * A final class with no fields, methods or state of its own.
 */
package com.taobao.family.globalbubble;

public final class NavFamilyBubbleProcessorNode$1$1 {
}
