/*
 * Memberless final type; NavParams adds one instance as its first element.
 */
package com.alibaba.triver.bundle.nav;

public final class EmptyHolder
{
}
