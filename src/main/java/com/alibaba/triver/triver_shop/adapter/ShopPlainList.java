/*
 * String list owned by a ShopWmlCodeHolder; unlike WmlCodeList, it starts with no entries.
 */
package com.alibaba.triver.triver_shop.adapter;

import java.util.ArrayList;

class ShopPlainList extends ArrayList<String> {
   final ShopWmlCodeHolder owner;

   public ShopPlainList(ShopWmlCodeHolder holder) {
      this.owner = holder;
   }
}
