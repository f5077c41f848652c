/*
 * Runs one of three unrelated actions picked by kind: refocusing the EditText remembered in
 * FocusTracker.focusRef, showing an upload-failure toast, or setting every entry of
 * JsBridge.readyBridges to true.
 */
package app.ui;

import android.widget.EditText;

import cn.pelrodor.ai.common.util.R;
import cn.pelrodor.ai.common.util.ToastUtils;

import com.facebook.react.views.textinput.ReactEditText;

import app.web2.JsBridge;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Map;

import za.FocusTracker;

public final class MainThreadTask implements Runnable {
   public final int kind;

   public MainThreadTask(int kind) {
      this.kind = kind;
   }

   @Override
   public void run() {
      switch(this.kind) {
      case 0:
         Reference reference = FocusTracker.focusRef;
         // If the reference or its target is gone, nothing is focused. A ReactEditText is focused
         // through requestFocusFromJS instead of requestFocus.
         if (reference != null) {
            EditText editText = (EditText) reference.get();
            if (editText != null) {
               if (editText instanceof ReactEditText) {
                  ((ReactEditText) editText).requestFocusFromJS();
               } else {
                  editText.requestFocus();
               }
            }
         }
         break;
      case 1:
         ToastUtils.showToast(R.string.upload_photo_failed);
         break;
      default:
         // Mark every known bridge as ready
         Iterator iterator = JsBridge.readyBridges.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            JsBridge bridge = (JsBridge) entry.getKey();
            // Replacing the value of a key already in the map leaves the key set unchanged during
            // iteration.
            JsBridge.readyBridges.put(bridge, Boolean.TRUE);
         }
      }

   }
}
