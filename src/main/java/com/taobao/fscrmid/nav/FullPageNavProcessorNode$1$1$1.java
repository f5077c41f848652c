/*
 * An empty string list that keeps a reference to its owning entry.
 */
package com.taobao.fscrmid.nav;

import java.util.ArrayList;

class FullPageNavProcessorNode$1$1$1 extends ArrayList<String> {
   final FullPageNavProcessorNode$1$1 this$2;

   public FullPageNavProcessorNode$1$1$1(FullPageNavProcessorNode$1$1 owner) {
      this.this$2 = owner;
   }
}
