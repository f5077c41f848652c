/*
 * An object list that starts empty; its constructor sets no fields.
 */
package com.taobao.fscrmid.nav;

import java.util.ArrayList;

class FullPageNavProcessorNode$2 extends ArrayList<Object> {
   FullPageNavProcessorNode this$0;

   public FullPageNavProcessorNode$2(final FullPageNavProcessorNode node) {
   }
}
