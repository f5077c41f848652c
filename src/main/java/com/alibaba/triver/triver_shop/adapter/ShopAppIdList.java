/*
 * String list tied to a ShopAppIdHolder, created holding the single key _ariver_appid.
 */
package com.alibaba.triver.triver_shop.adapter;

import java.util.ArrayList;

class ShopAppIdList extends ArrayList<String> {
   final ShopAppIdHolder owner;

   public ShopAppIdList(ShopAppIdHolder holder) {
      this.owner = holder;
      this.add("_ariver_appid");
   }
}
