/*
 * An empty string list that keeps a reference to its owning entry.
 */
package com.taobao.message.util;

import java.util.ArrayList;

class MessageNavProcessorV2Node$1$4$1 extends ArrayList<String> {
   final MessageNavProcessorV2Node$1$4 this$2;

   public MessageNavProcessorV2Node$1$4$1(MessageNavProcessorV2Node$1$4 owner) {
      this.this$2 = owner;
   }
}
