/*
 * An empty string list that keeps a reference to the entry object given to its constructor.
 */
package com.taobao.android.interactive;

import java.util.ArrayList;

class VideoListNavProcessorNode$1$1$1 extends ArrayList<String> {

   final VideoListNavProcessorNode$1$1 this$2;

   public VideoListNavProcessorNode$1$1$1(VideoListNavProcessorNode$1$1 outer) {
      this.this$2 = outer;
   }
}
