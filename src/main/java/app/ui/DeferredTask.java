package app.ui;

import android.view.View;
import android.widget.EditText;

import cn.pelrodor.ai.home.impl.ui.CodeFragment;

import com.airbnb.lottie.LottieCompositionFactory;

import java.io.InputStream;

/**
 * kind 0 clears the EditText's focus unless flag is set. kind 1 passes flag to enterSession. Any
 * other kind closes the stream when flag is set (LottieCompositionFactory's fromJsonInputStream).
 */
public final class DeferredTask implements Runnable {
   public final int kind;
   public final boolean flag;
   public final Object target;

   public DeferredTask(int kind, Object target, boolean flag) {
      this.kind = kind;
      this.flag = flag;
      this.target = target;
   }

   @Override
   public void run() {
      switch(this.kind) {
      case 0:
         View view = (EditText) this.target;
         // A true flag keeps focus, matching keepFocus in HideKeyboardTask.
         if (!this.flag) {
            view.clearFocus();
         }
         break;
      case 1:
         ((CodeFragment) this.target).enterSession(this.flag);
         break;
      default:
         if (this.flag) com.airbnb.lottie.utils.Utils.closeQuietly((InputStream) this.target);
      }

   }

   /**
    * Shortcut for kind 1.
    */
   public DeferredTask(CodeFragment fragment, boolean flag) {
      this.kind = 1;
      this.target = fragment;
      this.flag = flag;
   }
}
