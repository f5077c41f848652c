package cn.pelrodor.ai.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.web2.JsBridge;
import android.widget.TextView;
import android.webkit.WebView;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import app.home.config.HomeConfigStore;
import app.registry.ServiceRegistry;
import appconfig.AccountInfoService;
import cn.pelrodor.ai.account.api.AccountApi;
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginRepository;
import cn.pelrodor.ai.account.login.model.SendCodeResponse;
import cn.pelrodor.ai.common.loginawarecontext.LoginData;
import cn.pelrodor.ai.network.model.ResponseData;
import stubs.server.BackendServer;

/**
 * What the tests share: the backend replacement (stubs/server), started once on this machine
 * before the application is created, with the app's base-URL settings pointed at it; waiting for
 * background work; and starting the activities that the program itself starts.
 */
public final class TestApp {
  public static final BackendServer SERVER = new BackendServer();

  private static final String BASE = SERVER.start();

  private TestApp() {}

  /**
   * Points the app's base-URL settings at this sandbox's server; BackendPlugin calls it before each
   * application is created (each Robolectric sandbox has its own server and its own app classes).
   */
  public static BackendServer server() {
    System.setProperty("cn.pelrodor.ai.baseUrl", BASE);
    System.setProperty("cn.pelrodor.ai.webBaseUrl", BASE);
    return SERVER;
  }

  /**
   * Signs the phone number in with an SMS code, through the app's own login calls (the code is the
   * one the server made), and keeps the login as the login screen does; returns the user id.
   */
  public static String login(String phone) {
    ResponseData<SendCodeResponse> sent = VerifyCodeLoginRepository.INSTANCE.sendVerifyCode(phone, "");
    ResponseData<LoginData> checked =
        VerifyCodeLoginRepository.INSTANCE.verifyCode(sent.getData().getId(), SERVER.lastSmsCode(phone));
    ServiceRegistry.firstOf(AccountApi.class).saveLoginData(checked.getData());
    return checked.getData().getUid();
  }

  /** Runs the main looper until the condition holds (background calls post their results back). */
  public static void waitUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Runs the main looper until the settings the program fetches at its start (ConfigTask) have been
   * handed on: the config to HomeConfigStore, the app settings (creation options ...) to
   * AccountInfoService.
   */
  public static void awaitSettings() {
    waitUntil(() -> ServiceRegistry.firstOf(HomeConfigStore.class).getCurrentConfig() != null
        && !ServiceRegistry.firstOf(AccountInfoService.class).getCreationOptions().isEmpty());
  }

  /** The activity that the program started last, created and resumed; null when none was started. */
  @SuppressWarnings("unchecked")
  public static Activity startNext() {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (intent == null) return null;
    try {
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      return Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** The first fragment of the given type that the activity shows, dialogs included. */
  public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    return null;
  }

  /** Clicks a view of a shown dialog fragment by id. */
  public static void clickInDialog(DialogFragment dialog, int id) {
    View view = dialog.getDialog().findViewById(id);
    if (view == null) view = dialog.requireView().findViewById(id);
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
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
}
