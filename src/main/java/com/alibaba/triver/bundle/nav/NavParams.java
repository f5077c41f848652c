package com.alibaba.triver.bundle.nav;

import java.util.ArrayList;

class NavParams extends ArrayList<Object> {
   TriverNavProcessorNode outer;

   /**
    * Always yields exactly three entries in a fixed order: the empty holder at 0, app id at 1, wml
    * code at 2.
    */
   public NavParams(TriverNavProcessorNode node) {
      // each key list is built against its holder but not kept; only the holders are added
      EmptyHolder emptyHolder = new EmptyHolder();
      new EmptyList(emptyHolder);
      this.add(emptyHolder);
      AppIdHolder appIdHolder = new AppIdHolder();
      new AppIdList(appIdHolder);
      this.add(appIdHolder);
      WmlCodeHolder wmlCodeHolder = new WmlCodeHolder();
      new WmlCodeList(wmlCodeHolder);
      this.add(wmlCodeHolder);
   }
}
