/*
 * String list bound to an EmptyHolder owner; it starts with no entries.
 */
package com.alibaba.triver.bundle.nav;

import java.util.ArrayList;

class EmptyList extends ArrayList<String> {
   final EmptyHolder owner;

   public EmptyList(EmptyHolder holder) {
      this.owner = holder;
   }
}
