/*
 * Declares an empty final class with no state or behavior of its own.
 */
package com.alibaba.analytics;

public final class ABTestNavProcessorNode$1$1 {}
