package com.alibaba.triver.triver_shop.adapter;

import java.util.ArrayList;

class ShopNavParams extends ArrayList<Object> {
   ShopNavAdapterNode outer;

   /**
    * Always yields exactly four entries in a fixed order: empty at 0, app id at 1, wml code at 2,
    * other at 3. NavParams has one fewer entry.
    */
   public ShopNavParams(ShopNavAdapterNode node) {
      // each key list is built against its holder but not kept; only the holders are added
      ShopEmptyHolder emptyHolder = new ShopEmptyHolder();
      new ShopEmptyList(emptyHolder);
      this.add(emptyHolder);
      ShopAppIdHolder appIdHolder = new ShopAppIdHolder();
      new ShopAppIdList(appIdHolder);
      this.add(appIdHolder);
      ShopWmlCodeHolder wmlCodeHolder = new ShopWmlCodeHolder();
      new ShopPlainList(wmlCodeHolder);
      this.add(wmlCodeHolder);
      ShopOtherHolder otherHolder = new ShopOtherHolder();
      new ShopOtherList(otherHolder);
      this.add(otherHolder);
   }
}
