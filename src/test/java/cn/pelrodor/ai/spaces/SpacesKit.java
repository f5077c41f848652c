package cn.pelrodor.ai.spaces;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.registry.ServiceRegistry;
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

}
