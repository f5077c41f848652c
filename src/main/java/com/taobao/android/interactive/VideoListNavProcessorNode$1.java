/*
 * A list of objects whose constructor fills it with one new entry object, giving it size one.
 */
package com.taobao.android.interactive;

import java.util.ArrayList;

class VideoListNavProcessorNode$1 extends ArrayList<Object> {
   VideoListNavProcessorNode this$0;

   public VideoListNavProcessorNode$1(VideoListNavProcessorNode node) {
      VideoListNavProcessorNode$1$1 entry = new VideoListNavProcessorNode$1$1();
      new VideoListNavProcessorNode$1$1$1(entry);
      add(entry);
   }
}
