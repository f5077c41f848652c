/*
 * Memberless final type; ShopNavParams adds one instance as its third element, and ShopPlainList
 * keeps one as its owner.
 */
package com.alibaba.triver.triver_shop.adapter;

public final class ShopWmlCodeHolder
{
}
