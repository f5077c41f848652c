package cn.pelrodor.ai.spaces;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import app.registry.ServiceRegistry;
import app.web2.JsBridge;
import cn.pelrodor.ai.account.api.AccountApi;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the spaces tests: screens the program starts (all closed after each test), view search, the page's bridge. */
final class SpacesKit {
  private SpacesKit() {}

  private static final List<ActivityController<?>> OPENED = new ArrayList<>();

  /** Signed out, no activity left over from earlier tests to be started. */
  static void signOut() {
    ServiceRegistry.firstOf(AccountApi.class).saveLoginData(null);
    cn.pelrodor.ai.account.impl.account.AccountRepo.INSTANCE.setUserProfile(null);
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    cn.pelrodor.ai.common.util.ActivityStack.INSTANCE.getActivityStack().clear();
  }

  /** The activity that the program started last, created and resumed; kept for {@link #closeAll()}. */
  @SuppressWarnings("unchecked")
  static Activity startNext() {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (intent == null) return null;
    try {
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
      OPENED.add(c);
      return c.setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Destroys every activity the test opened, newest first. */
  static void closeAll() {
    for (int i = OPENED.size() - 1; i >= 0; i--) {
      ActivityController<?> c = OPENED.get(i);
      try {
        if (!c.get().isDestroyed()) {
          if (!c.get().isFinishing()) c.pause().stop();
          c.destroy();
        }
      } catch (RuntimeException | LinkageError e) {
        // a screen that fails while closing must not hide the test's own result
      }
    }
    OPENED.clear();
    // lets a tap's 300 ms debounce window (a process-wide flag) end before the next test
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(310));
  }

  /**
   * Taps the view as a user does: the app's debounced views take one tap per 300 ms for the whole
   * app (ClickHelper), so the clock moves on past that window after the tap.
   */
  static void click(View view) {
    view.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(310));
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static View decor(Activity a) {
    return a.getWindow().getDecorView();
  }

  /** The first view of the type under root (depth first), or null. */
  static <T extends View> T find(View root, Class<T> type) {
    if (type.isInstance(root)) return type.cast(root);
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        T t = find(g.getChildAt(i), type);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** The first TextView under root whose text contains the given text, or null. */
  static TextView findContaining(View root, String text) {
    if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView t = findContaining(g.getChildAt(i), text);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** Calls the native method as the H5 page does (window.XinLiu.callNative); returns the last script run in the page. */
  static String callNative(WebView webView, String method, String json, String callId) {
    JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("XinLiu");
    bridge.callNative(method, json, callId);
    idle();
    return shadowOf(webView).getLastEvaluatedJavascript();
  }
}
