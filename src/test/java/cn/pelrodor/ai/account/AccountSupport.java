package cn.pelrodor.ai.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import app.registry.ServiceRegistry;
import app.ui.base.SingleFragmentActivity;
import app.web2.JsBridge;
import cn.pelrodor.ai.account.api.AccountApi;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import org.robolectric.RuntimeEnvironment;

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
  }

  public static AccountApi api() {
    return ServiceRegistry.firstOf(AccountApi.class);
  }

  /** The first view of the type under root (depth first), or null. */
  public static <T extends View> T find(View root, Class<T> type) {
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

  /** The first TextView under root whose text contains the given text, or null. */
  public static TextView findContaining(View root, String text) {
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

  public static View decor(Activity a) {
    return a.getWindow().getDecorView();
  }

  /** The intent of the activity started next, without taking it off the list; null when none. */
  public static Intent peekStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
  }

  /**
   * Calls the native method as the H5 page does (window.XinLiu.callNative(method, params, callId))
   * on the bridge the page's WebView carries; returns the script the app evaluated last in it.
   */
  public static String callNative(WebView webView, String method, String json, String callId) {
    JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("XinLiu");
    bridge.callNative(method, json, callId);
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(webView).getLastEvaluatedJavascript();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
