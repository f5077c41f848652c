package com.taobao.fscrmid.nav;

import java.util.ArrayList;

/**
 * Its instance initializer fills it, so every new instance holds exactly one entry, at index 0.
 */
class FullPageNavProcessorNode$1 extends ArrayList<Object> {
   FullPageNavProcessorNode this$0;

   /**
    * The initializer block below runs before this body, so the list already holds its entry here.
    */
   public FullPageNavProcessorNode$1(final FullPageNavProcessorNode node) {
   }

   {
      // the requirement list of each entry is built but not kept
      FullPageNavProcessorNode$1$1 entry = new FullPageNavProcessorNode$1$1();
      // Passing the entry links the requirement list back to it through this$2.
      new FullPageNavProcessorNode$1$1$1(entry);
      // Each construction appends a fresh entry, so two lists never share an entry object.
      this.add(entry);
   }
}
