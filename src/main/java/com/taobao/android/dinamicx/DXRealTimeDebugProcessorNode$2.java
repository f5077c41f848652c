/*
 * A list of objects whose constructor adds nothing, so it starts empty.
 */
package com.taobao.android.dinamicx;

import java.util.ArrayList;

class DXRealTimeDebugProcessorNode$2 extends ArrayList<Object> {

   DXRealTimeDebugProcessorNode this$0;

   public DXRealTimeDebugProcessorNode$2(DXRealTimeDebugProcessorNode node) {
   }
}
