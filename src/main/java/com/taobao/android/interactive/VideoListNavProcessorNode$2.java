/*
 * A list of objects whose constructor adds nothing; it starts empty.
 */
package com.taobao.android.interactive;

import java.util.ArrayList;

class VideoListNavProcessorNode$2 extends ArrayList<Object> {

   VideoListNavProcessorNode this$0;

   public VideoListNavProcessorNode$2(VideoListNavProcessorNode node) {
   }
}
