/*
 * A final HashNode subtype that adds no members to its parent.
 */
package com.alibaba.analytics;

import com.alibaba.ut.abtest.internal.util.hash.HashNode;

public final class ABTestNavProcessorNode extends HashNode {
}
