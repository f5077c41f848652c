/*
 * Memberless final type; ShopNavParams adds one instance, and ShopAppIdList keeps one as its
 * owner.
 */
package com.alibaba.triver.triver_shop.adapter;

public final class ShopAppIdHolder
{
}
