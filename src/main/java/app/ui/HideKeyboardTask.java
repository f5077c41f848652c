/*
 * Hides the soft keyboard for one EditText and, unless keepFocus is set, drops its focus. On API
 * 30 and above without animate, it goes through host.helper and leaves the focus step to
 * HideKeyboardCallback. Otherwise it asks the activity's InputMethodManager directly and clears
 * focus here.
 */
package app.ui;

import android.app.Activity;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class HideKeyboardTask implements Runnable {
   public final boolean animate;
   public final SoftInputHelper host;
   public final EditText editText;
   public final Activity activity;
   public final boolean keepFocus;

   public HideKeyboardTask(boolean animate, SoftInputHelper host, EditText editText, Activity activity, boolean keepFocus) {
      this.animate = animate;
      this.host = host;
      this.editText = editText;
      this.activity = activity;
      this.keepFocus = keepFocus;
   }

   @Override
   public void run() {
      if (Build.VERSION.SDK_INT >= 30 && !this.animate) {
         // API 30+ hides the keyboard through the helper and clears focus in the callback
         this.host.helper.hideSoftInput(this.editText, new HideKeyboardCallback(this.editText, this.keepFocus));
      } else {
         Activity activity = this.activity;
         Object service;
         // A null activity, or a service of another type, leaves manager null. The hide call is
         // then skipped, but focus is still cleared unless keepFocus is set.
         if (activity != null) {
            service = activity.getSystemService("input_method");
         } else {
            service = null;
         }

         InputMethodManager manager = null;
         if (service instanceof InputMethodManager) {
            manager = (InputMethodManager) service;
         }

         if (manager != null) {
            manager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
         }

         if (!this.keepFocus) {
            this.editText.clearFocus();
         }
      }

   }
}
