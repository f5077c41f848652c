/*
 * An empty list of strings that keeps a reference to the entry object passed to its constructor.
 */
package com.taobao.android.detail2.core.framework;

import java.util.ArrayList;

class NewDetailInnerNavProcessorNode$1$1$1 extends ArrayList<String> {

   final NewDetailInnerNavProcessorNode$1$1 this$2;

   public NewDetailInnerNavProcessorNode$1$1$1(NewDetailInnerNavProcessorNode$1$1 outer) {
      this.this$2 = outer;
   }
}
