/*
 * String list tied to a WmlCodeHolder, created holding the single key _wml_code.
 */
package com.alibaba.triver.bundle.nav;

import java.util.ArrayList;

class WmlCodeList extends ArrayList<String> {
   final WmlCodeHolder owner;

   public WmlCodeList(WmlCodeHolder holder) {
      this.owner = holder;
      this.add("_wml_code");
   }
}
