/*
 * An object list that starts empty; its constructor sets no fields and adds nothing.
 */
package com.taobao.family.globalbubble;

import java.util.ArrayList;

class NavFamilyBubbleProcessorNode$2 extends ArrayList<Object> {
   NavFamilyBubbleProcessorNode this$0;

   public NavFamilyBubbleProcessorNode$2(final NavFamilyBubbleProcessorNode node) {
   }
}
