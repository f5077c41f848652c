/*
 * A string list that keeps a reference to its owning entry and starts with the single element
 * "nav_source_id".
 */
package com.taobao.message.util;

import java.util.ArrayList;

class MessageNavProcessorV2Node$1$6$1 extends ArrayList<String> {
   final MessageNavProcessorV2Node$1$6 this$2;

   public MessageNavProcessorV2Node$1$6$1(MessageNavProcessorV2Node$1$6 owner) {
      this.this$2 = owner;
      this.add("nav_source_id");
   }
}
