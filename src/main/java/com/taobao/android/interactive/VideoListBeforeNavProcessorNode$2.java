/*
 * A list of objects whose constructor adds nothing, so it starts empty.
 */
package com.taobao.android.interactive;

import java.util.ArrayList;

class VideoListBeforeNavProcessorNode$2 extends ArrayList<Object> {

   VideoListBeforeNavProcessorNode this$0;

   public VideoListBeforeNavProcessorNode$2(VideoListBeforeNavProcessorNode node) {
   }
}
