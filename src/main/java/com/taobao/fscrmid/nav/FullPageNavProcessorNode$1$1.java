/*
 * A final class with no fields, methods or state of its own.
 */
package com.taobao.fscrmid.nav;

public final class FullPageNavProcessorNode$1$1 {
}
