/*
 * Memberless final type; NavParams adds one instance, and AppIdList keeps one as its owner.
 */
package com.alibaba.triver.bundle.nav;

public final class AppIdHolder
{
}
