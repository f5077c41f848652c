package cn.pelrodor.ai.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.registry.ServiceRegistry;
import app.ui.base.SingleFragmentActivity;
import cn.pelrodor.ai.account.api.AccountApi;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the account and spaces tests (hosts, view search, the H5 page's side of the bridge). */
public final class AccountSupport {
  private AccountSupport() {}

  /** Hosts the "mine" page as the home shell's Mine tab does: AccountApi.getLoginFragment(). */
  public static class MineHost extends SingleFragmentActivity<BaseFragment> {
    @Override
    public BaseFragment createFragment() {
      return (BaseFragment) ServiceRegistry.firstOf(AccountApi.class).getLoginFragment();
    }
  }

  /** Signed out, no cached profile (the account store outlives a test in this JVM). */
  public static void signOut() {
    android.content.pm.ActivityInfo info = new android.content.pm.ActivityInfo();
    info.name = MineHost.class.getName();
    info.packageName = RuntimeEnvironment.getApplication().getPackageName();
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
    api().saveLoginData(null);
    cn.pelrodor.ai.account.impl.account.AccountRepo.INSTANCE.setUserProfile(null);
    // a debounced click of an earlier test whose 300 ms re-enable never ran leaves every debounced view dead
    cn.pelrodor.ai.common.util.ClickHelper.INSTANCE.setClickEnabled(true);
  }

  public static AccountApi api() {
    return ServiceRegistry.firstOf(AccountApi.class);
  }

  /** The first TextView under root showing exactly this text, or null. */
  public static TextView findText(View root, String text) {
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView t = findText(g.getChildAt(i), text);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** The intent of the activity started next, without taking it off the list; null when none. */
  public static Intent peekStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
  }

  private static final List<ActivityController<?>> OPENED = new ArrayList<>();

  /** Creates and resumes the activity, kept for {@link #closeAll()}. */
  public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
    ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
    OPENED.add(c);
    return c;
  }

  /** The activity that the program started last, created and resumed (as TestApp.startNext), kept for closeAll. */
  @SuppressWarnings("unchecked")
  public static Activity startNext() {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (intent == null) return null;
    try {
      return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Destroys every activity the test opened (newest first), so none hears later tests' events. */
  public static void closeAll() {
    // lets a debounced click's 300 ms re-enable (ClickHelper.clickEnabled, app-wide) run before the test ends
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
    for (int i = OPENED.size() - 1; i >= 0; i--) {
      ActivityController<?> c = OPENED.get(i);
      try {
        if (!c.get().isDestroyed()) c.pause().stop().destroy();
      } catch (RuntimeException | LinkageError e) {
        // a screen that fails while closing must not hide the test's own result
      }
    }
    OPENED.clear();
  }

  /**
   * Runs the main looper through one 16 ms frame: Robolectric's paused clock never reaches the next
   * frame by itself, so a list whose items came after the first layout is laid out only here.
   */
  public static boolean frame() {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
    return true;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
