/*
 * Calls the JS-bridge methods an H5 settings page uses, by finding the handler that a
 * WebBridgeFactory registers under the method name. Replies come back through a callback and are
 * collected after the main looper is idled. The test checks their effects on the theme, on the
 * analytics hits and on the update dialog. Helpers are package-visible for reuse, and the
 * dark-mode test resets the night mode in finally because AppCompatDelegate's default is global.
 */
package cn.pelrodor.ai.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import androidx.appcompat.app.AppCompatDelegate;
import app.registry.ServiceRegistry;
import app.web.bridge.JsCallResult;
import app.web.bridge.WebBridgeFactory;
import app.web.bridge.WebRequestHandler;
import cn.pelrodor.ai.common.util.ThemeUtils;
import cn.pelrodor.ai.testing.TestApp;
import cn.pelrodor.ai.web.WebPages;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** JS-bridge methods an H5 settings page calls (window.XinLiu.callNative). */
@RunWith(RobolectricTestRunner.class)
public class SettingsBridgeTest {
  static {
    TestApp.server();
  }

  /** The handler the app's JsBridge registers for a method name (from every WebBridgeFactory slot). */
  static WebRequestHandler handler(String method, WebView page) {
    for (WebBridgeFactory f : ServiceRegistry.getInstances(WebBridgeFactory.class)) {
      if (method.equals(f.getBridgeName())) return f.provideMethodHandler(() -> page);
    }
    throw new AssertionError("no bridge method " + method);
  }

  static List<JsCallResult> call(String method, String paramsJson) {
    return call(method, paramsJson, null);
  }

  /** Calls the method as a page in the given WebView does (null: a page no longer shown). */
  static List<JsCallResult> call(String method, String paramsJson, WebView page) {
    List<JsCallResult> replies = new ArrayList<>();
    // The callback id cb1 is fixed and every reply is collected into the list, so a test can
    // assert that exactly one came back.
    handler(method, page).handleData(paramsJson, "cb1", r -> { replies.add(r); return Unit.INSTANCE; });
    // Idling the main looper runs any reply posted to it, so the list is complete when the method
    // returns.
    ShadowLooper.idleMainLooper();
    return replies;
  }

  /**
   * The loop overwrites found on each match, so the latest hit for the page and control is
   * returned, or null if there is none.
   */
  static Map<String, String> lastHit(String page, String control) {
    Map<String, String> found = null;
    for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getHits()) {
      if (page.equals(hit.get(UTHitBuilders.UTHitBuilder.FIELD_PAGE))
          && control.equals(hit.get(UTHitBuilders.UTHitBuilder.FIELD_ARG1))) found = hit;
    }
    return found;
  }

  @Test
  public void setDarkModeKeepsAndAppliesTheChoice() {
    try {
      // Mode 2 must be kept as the choice and mapped to MODE_NIGHT_YES; mode 1 later maps to
      // MODE_NIGHT_NO.
      List<JsCallResult> replies = call("setDarkMode", "{\"mode\":2}");
      assertEquals(1, replies.size());
      assertTrue(replies.get(0).getSuccess());
      assertEquals(2, ThemeUtils.INSTANCE.getDarkModeChoice2());
      assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
      Map<String, String> hit = lastHit("mine", "setting_dark_mode_click");
      assertNotNull(hit);
      // The hit records the chosen mode as a string, so the expected value is "2" rather than 2.
      assertEquals("2", hit.get("mode"));

      call("setDarkMode", "{\"mode\":1}");
      assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    } finally {
      // The stored choice and the process-wide night mode are both reset, even if an assertion
      // fails, so later tests start in light mode.
      ThemeUtils.INSTANCE.setDarkModeChoice(0);
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
  }

  // from a page in an app screen the check offers the server's newer version
  @Test
  public void checkUpdateAnswersIsCountedAndOffersTheNewerVersion() {
    // The WebView is built on a PageHostActivity, giving the handler a page inside an app screen
    // to show the update dialog over.
    WebView page = new WebView(Robolectric.buildActivity(WebPages.PageHostActivity.class).setup().get());
    List<JsCallResult> replies = call("checkUpdate", "{}", page);
    assertEquals(1, replies.size());
    assertTrue(replies.get(0).getSuccess());
    Map<String, String> hit = lastHit("mine", "update_version_click");
    assertNotNull(hit);
    assertEquals("1.19.0", hit.get("version"));
    // The dialog that comes up must carry the server's update description, checked with the same
    // helpers as the Settings version row.
    assertEquals(HomeConfigTest.serverUpdateDescription(), HomeConfigTest.updateOffered());
  }
}
