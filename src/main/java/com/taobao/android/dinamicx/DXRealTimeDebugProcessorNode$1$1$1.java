/*
 * A string list that records the entry object passed to its constructor and starts with the single
 * value dx_debugger.
 */
package com.taobao.android.dinamicx;

import java.util.ArrayList;

class DXRealTimeDebugProcessorNode$1$1$1 extends ArrayList<String> {

   final DXRealTimeDebugProcessorNode$1$1 this$2;

   public DXRealTimeDebugProcessorNode$1$1$1(DXRealTimeDebugProcessorNode$1$1 outer) {
      this.this$2 = outer;
      this.add("dx_debugger");
   }
}
