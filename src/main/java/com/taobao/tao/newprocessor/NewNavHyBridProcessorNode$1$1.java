/*
 * An empty final type whose instances serve as entries in NewNavHyBridProcessorNode$1.
 */
package com.taobao.tao.newprocessor;

public final class NewNavHyBridProcessorNode$1$1 {}
