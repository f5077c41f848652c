package cn.pelrodor.ai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import cn.pelrodor.ai.legal.impl.PrivacyDialog;
import cn.pelrodor.ai.testing.TestApp;
import cn.pelrodor.ai.ui.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: `mvn test -Dtest=AppStart` starts the program under Robolectric (its Android
 * host here) against the backend replacement, from the launcher activity on: it accepts the
 * privacy consent, follows each activity that the program starts, prints it and saves a picture
 * of it under target/screens/. Left out of the ordinary test run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  static {
    TestApp.server();
  }

  @Test
  public void start() throws IOException {
    Intent launcher =
        new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("cn.pelrodor.ai", SplashActivity.class.getName());
    Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    show(activity, 0);
    shadowOf(Looper.getMainLooper()).idle();
    PrivacyDialog consent = TestApp.fragment((FragmentActivity) activity, PrivacyDialog.class);
    if (consent != null) {
      System.out.println("AppStart: privacy consent shown; accepting");
      TestApp.clickInDialog(consent, cn.pelrodor.ai.legal.impl.R.id.tv_yes);
    }
    for (int step = 1; step <= 5; step++) {
      Activity next = TestApp.startNext();
      if (next == null) break;
      show(next, step);
    }
  }

  private static void show(Activity activity, int step) throws IOException {
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView().getRootView();
    int w = root.getWidth() > 0 ? root.getWidth() : 1080;
    int h = root.getHeight() > 0 ? root.getHeight() : 1920;
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(bitmap));
    File dir = new File("target/screens");
    dir.mkdirs();
    File file = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("AppStart: " + activity.getClass().getName() + " shown -> " + file);
  }
}
