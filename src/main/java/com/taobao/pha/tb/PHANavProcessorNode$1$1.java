/*
 * An empty final type with no members; PHANavProcessorNode$1 keeps one instance in its list.
 */
package com.taobao.pha.tb;

public final class PHANavProcessorNode$1$1 {
}
