package com.taobao.family.globalbubble;

import java.util.ArrayList;

/**
 * Its instance initializer fills it, so every new instance holds exactly one entry, at index 0.
 */
class NavFamilyBubbleProcessorNode$1 extends ArrayList<Object> {
   NavFamilyBubbleProcessorNode this$0;

   /**
    * The initializer block below runs before this body, so the list already holds its entry here.
    */
   public NavFamilyBubbleProcessorNode$1(final NavFamilyBubbleProcessorNode node) {
   }

   {
      // the requirement list of each entry is built but not kept
      NavFamilyBubbleProcessorNode$1$1 entry = new NavFamilyBubbleProcessorNode$1$1();
      // Passing the entry links the requirement list back to it through this$2.
      new NavFamilyBubbleProcessorNode$1$1$1(entry);
      // Each construction appends a fresh entry, so two lists never share an entry object.
      this.add(entry);
   }
}
