/*
 * String list bound to a ShopEmptyHolder owner; it starts with no entries.
 */
package com.alibaba.triver.triver_shop.adapter;

import java.util.ArrayList;

class ShopEmptyList extends ArrayList<String> {
   final ShopEmptyHolder owner;

   public ShopEmptyList(ShopEmptyHolder holder) {
      this.owner = holder;
   }
}
