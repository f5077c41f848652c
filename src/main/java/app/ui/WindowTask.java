/*
 * Runs one of three window or session actions chosen by kind, with mode as its integer argument
 * and payload cast to the type that kind expects. Kind 0 applies mode as the current activity's
 * soft input mode. Kind 1 passes mode to each e3_2 in a LinkedHashSet, in insertion order. Any
 * other kind hands mode and a ReactRoot to ReactInstanceManager.e.
 */
package app.ui;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.camera.camera2.internal.e3_2;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.ReactRoot;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class WindowTask implements Runnable {
   public final int kind;
   public final Object payload;
   public final int mode;

   public WindowTask(int mode, int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
      this.mode = mode;
   }

   @Override
   public void run() {
      switch(this.kind) {
      case 0:
         SoftInputHelper helper = (SoftInputHelper) this.payload;
         // A missing activity, window or attributes reads as mode 0, so a requested mode of 0 then
         // does nothing.
         int currentMode = 0;
         Activity activity = helper.reactContext.getCurrentActivity();
         if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
               WindowManager.LayoutParams attributes = window.getAttributes();
               if (attributes != null) {
                  currentMode = attributes.softInputMode;
               }
            }
         }

         // Only touch the window when the soft input mode actually changes
         if (currentMode != this.mode) {
            // The activity is fetched again rather than reused, and a null here simply skips the
            // change.
            activity = helper.reactContext.getCurrentActivity();
            if (activity != null) {
               Window window = activity.getWindow();
               if (window != null) {
                  window.setSoftInputMode(this.mode);
               }
            }
         }
         break;
      case 1:
         Iterator iterator = ((LinkedHashSet) this.payload).iterator();

         while(iterator.hasNext()) {
            ((e3_2) iterator.next()).d(this.mode);
         }
         break;
      default:
         ReactInstanceManager.e(this.mode, (ReactRoot) this.payload);
      }

   }

   /**
    * Constructor for the ReactRoot case: kind 2 reaches the default branch.
    */
   public WindowTask(int mode, ReactRoot root) {
      this.kind = 2;
      this.mode = mode;
      this.payload = root;
   }
}
