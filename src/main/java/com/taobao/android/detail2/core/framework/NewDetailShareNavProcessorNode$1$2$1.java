/*
 * A string list that records the second entry object passed to its constructor and starts with the
 * single value hybrid_nd.
 */
package com.taobao.android.detail2.core.framework;

import java.util.ArrayList;

class NewDetailShareNavProcessorNode$1$2$1 extends ArrayList<String> {

   final NewDetailShareNavProcessorNode$1$2 this$2;

   public NewDetailShareNavProcessorNode$1$2$1(NewDetailShareNavProcessorNode$1$2 outer) {
      this.this$2 = outer;
      this.add("hybrid_nd");
   }
}
