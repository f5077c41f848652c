/*
 * An empty list of strings that keeps a reference to the entry object passed to its constructor.
 */
package com.taobao.android.interactive;

import java.util.ArrayList;

class VideoListBeforeNavProcessorNode$1$1$1 extends ArrayList<String> {

   final VideoListBeforeNavProcessorNode$1$1 this$2;

   public VideoListBeforeNavProcessorNode$1$1$1(VideoListBeforeNavProcessorNode$1$1 outer) {
      this.this$2 = outer;
   }
}
