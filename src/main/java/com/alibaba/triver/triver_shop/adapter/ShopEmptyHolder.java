/*
 * Memberless final type; ShopNavParams adds one instance as its first element.
 */
package com.alibaba.triver.triver_shop.adapter;

public final class ShopEmptyHolder
{
}
