/*
 * String list bound to a ShopOtherHolder owner; it starts with no entries.
 */
package com.alibaba.triver.triver_shop.adapter;

import java.util.ArrayList;

class ShopOtherList extends ArrayList<String> {
   final ShopOtherHolder owner;

   public ShopOtherList(ShopOtherHolder holder) {
      this.owner = holder;
   }
}
