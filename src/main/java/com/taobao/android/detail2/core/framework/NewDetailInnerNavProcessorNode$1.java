/*
 * A list of objects whose constructor fills it with one new entry object, so every instance starts
 * with exactly one element.
 */
package com.taobao.android.detail2.core.framework;

import java.util.ArrayList;

class NewDetailInnerNavProcessorNode$1 extends ArrayList<Object> {
   NewDetailInnerNavProcessorNode this$0;

   public NewDetailInnerNavProcessorNode$1(NewDetailInnerNavProcessorNode node) {
      NewDetailInnerNavProcessorNode$1$1 entry = new NewDetailInnerNavProcessorNode$1$1();
      new NewDetailInnerNavProcessorNode$1$1$1(entry);
      this.add(entry);
   }
}
