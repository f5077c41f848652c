/*
 * An empty final type with no members; H5NavProcessNode$1 keeps one instance in its list.
 */
package com.taobao.pha.tb;

public final class H5NavProcessNode$1$1 {
}
