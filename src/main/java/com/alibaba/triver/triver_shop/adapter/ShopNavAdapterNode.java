/*
 * Final node type adding nothing to HashNodeBase; ShopNavParams and ShopNavExtras take it as their
 * constructor argument.
 */
package com.alibaba.triver.triver_shop.adapter;

import com.alibaba.ut.abtest.internal.util.hash.HashNodeBase;

public final class ShopNavAdapterNode extends HashNodeBase {
}
