/*
 * A list of objects whose constructor fills it with one new entry object, so every instance starts
 * with exactly one element.
 */
package com.taobao.android.interactive;

import java.util.ArrayList;

class VideoListBeforeNavProcessorNode$1 extends ArrayList<Object> {
   VideoListBeforeNavProcessorNode this$0;

   public VideoListBeforeNavProcessorNode$1(VideoListBeforeNavProcessorNode node) {
      VideoListBeforeNavProcessorNode$1$1 entry = new VideoListBeforeNavProcessorNode$1$1();
      new VideoListBeforeNavProcessorNode$1$1$1(entry);
      add(entry);
   }
}
