/*
 * An empty string list that keeps a reference to its owning entry, passed in at construction.
 */
package com.taobao.family.globalbubble;

import java.util.ArrayList;

class NavFamilyBubbleProcessorNode$1$1$1 extends ArrayList<String> {
   final NavFamilyBubbleProcessorNode$1$1 this$2;

   public NavFamilyBubbleProcessorNode$1$1$1(NavFamilyBubbleProcessorNode$1$1 owner) {
      this.this$2 = owner;
   }
}
