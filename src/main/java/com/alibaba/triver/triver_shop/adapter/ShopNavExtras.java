/*
 * Object list whose constructor takes a shop node but adds no elements.
 */
package com.alibaba.triver.triver_shop.adapter;

import java.util.ArrayList;

class ShopNavExtras extends ArrayList<Object> {
   ShopNavAdapterNode outer;

   public ShopNavExtras(ShopNavAdapterNode node) {
   }
}
