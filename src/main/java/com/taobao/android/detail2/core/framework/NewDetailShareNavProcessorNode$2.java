/*
 * A list of objects whose constructor adds nothing, so each instance starts empty.
 */
package com.taobao.android.detail2.core.framework;

import java.util.ArrayList;

class NewDetailShareNavProcessorNode$2 extends ArrayList<Object> {

   NewDetailShareNavProcessorNode this$0;

   public NewDetailShareNavProcessorNode$2(NewDetailShareNavProcessorNode node) {
   }
}
