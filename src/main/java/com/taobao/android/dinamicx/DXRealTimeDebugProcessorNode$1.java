/*
 * A list of objects whose constructor fills it with one new entry object, so it starts at size
 * one.
 */
package com.taobao.android.dinamicx;

import java.util.ArrayList;

class DXRealTimeDebugProcessorNode$1 extends ArrayList<Object> {
   DXRealTimeDebugProcessorNode this$0;

   public DXRealTimeDebugProcessorNode$1(DXRealTimeDebugProcessorNode node) {
      DXRealTimeDebugProcessorNode$1$1 entry = new DXRealTimeDebugProcessorNode$1$1();
      new DXRealTimeDebugProcessorNode$1$1$1(entry);
      add(entry);
   }
}
