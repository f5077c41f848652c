/*
 * String list tied to an AppIdHolder, created holding the single key _ariver_appid.
 */
package com.alibaba.triver.bundle.nav;

import java.util.ArrayList;

class AppIdList extends ArrayList<String> {
   final AppIdHolder owner;

   public AppIdList(AppIdHolder holder) {
      this.owner = holder;
      this.add("_ariver_appid");
   }
}
