/*
 * An object list that starts empty; its constructor sets no fields.
 */
package com.taobao.message.util;

import java.util.ArrayList;

class MessageNavProcessorV2Node$2 extends ArrayList<Object> {
   MessageNavProcessorV2Node this$0;

   public MessageNavProcessorV2Node$2(final MessageNavProcessorV2Node node) {
   }
}
