/*
 * Memberless final type; NavParams adds one instance as its third element.
 */
package com.alibaba.triver.bundle.nav;

public final class WmlCodeHolder
{
}
