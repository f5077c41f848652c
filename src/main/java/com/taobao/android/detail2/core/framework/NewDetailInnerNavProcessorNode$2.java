/*
 * A list of objects whose constructor adds nothing, so each instance starts empty.
 */
package com.taobao.android.detail2.core.framework;

import java.util.ArrayList;

class NewDetailInnerNavProcessorNode$2 extends ArrayList<Object> {

   NewDetailInnerNavProcessorNode this$0;

   public NewDetailInnerNavProcessorNode$2(NewDetailInnerNavProcessorNode node) {
   }
}
