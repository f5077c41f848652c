/*
 * A list of objects whose constructor fills it with two new entry objects of different types, so
 * every instance starts with size two.
 */
package com.taobao.android.detail2.core.framework;

import java.util.ArrayList;

class NewDetailShareNavProcessorNode$1 extends ArrayList<Object> {
   NewDetailShareNavProcessorNode this$0;

   public NewDetailShareNavProcessorNode$1(NewDetailShareNavProcessorNode node) {
      NewDetailShareNavProcessorNode$1$1 entry = new NewDetailShareNavProcessorNode$1$1();
      new NewDetailShareNavProcessorNode$1$1$1(entry);
      add(entry);
      // Added after the first entry, so this object always sits at index 1 and the first entry at
      // index 0.
      NewDetailShareNavProcessorNode$1$2 secondEntry = new NewDetailShareNavProcessorNode$1$2();
      new NewDetailShareNavProcessorNode$1$2$1(secondEntry);
      add(secondEntry);
   }
}
