/*
 * Robolectric tests of the account methods that an H5 page calls on the JS bridge. Each test opens
 * a page through the registered WebNavigator, calls a bridge method with TestApp.callNative and a
 * callback id, and then checks two things: the reply text, and what the call changed (started
 * activities, account listeners, the stored uid and token, EventBus events, analytics hits). Every
 * test starts signed out. @After closes the opened activities and removes any listener that
 * listen() added, so no session or listener carries over into the next test. openPage keeps the
 * started activity in page, and tests deliver activity results to it.
 */
package cn.pelrodor.ai.account;

import static cn.pelrodor.ai.account.AccountSupport.api;
import static cn.pelrodor.ai.testing.TestApp.callNative;
import static cn.pelrodor.ai.testing.TestApp.decor;
import static cn.pelrodor.ai.testing.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import accountstate.AccountStateRegistry;
import app.event.UserEditEvent;
import app.login.AccountListener;
import app.registry.ServiceRegistry;
import cn.pelrodor.ai.account.impl.login.LoginProxyActivity;
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginRepository;
import cn.pelrodor.ai.common.loginawarecontext.LoginData;
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams;
import cn.pelrodor.ai.testing.TestApp;
import com.ut.mini.UTAnalytics;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import web.bridge.WebNavigator;

/** The account methods an H5 page calls on the JS bridge (window.XinLiu.callNative). */
@RunWith(RobolectricTestRunner.class)
public class AccountBridgeTest {
  @Before
  public void signedOut() {
    // No session is carried over from an earlier test, because several tests assert on login and
    // logout transitions.
    cn.pelrodor.ai.account.AccountSupport.signOut();
  }

  @After
  public void closeActivities() {
    AccountSupport.closeAll();
    // Drops this test's listener from AccountStateRegistry's list so it cannot feed a later test;
    // the field is null when the test never called listen().
    if (listener != null) AccountStateRegistry.INSTANCE.getListeners().remove(listener);
  }

  /**
   * Set by openPage; tests hand activity results to it and check whether it is finishing.
   */
  private Activity page;

  /** Opens an H5 page in the app's web container, as the account links do; returns its WebView. */
  private WebView openPage(String path) {
    // The page URL is the navigator's base URL plus path, opened from the application context.
    WebNavigator nav = ServiceRegistry.firstOf(WebNavigator.class);
    nav.openWebPage(RuntimeEnvironment.getApplication(), nav.getBaseUrl() + path, "", false, null, true, false, null);
    // The activity that openPage's call started is taken with AccountSupport.startNext, and the
    // WebView is searched in its decor view.
    page = AccountSupport.startNext();
    WebView webView = find(decor(page), WebView.class);
    assertNotNull("page has a WebView", webView);
    return webView;
  }

  /**
   * Written by listen() and read in closeActivities; a test holds at most one.
   */
  private AccountListener listener;

  /**
   * The returned list gets "login" or "logout" appended in the order the events arrive, so tests
   * can assert both on which events came and on how many.
   */
  private List<String> listen() {
    List<String> heard = new ArrayList<>();
    listener = new AccountListener() {
      @Override public void onLogin() { heard.add("login"); }
      @Override public void onLogout() { heard.add("logout"); }
    };
    api().registerListener(listener);
    return heard;
  }

  @Test
  public void fastLoginFromPageLogsInAndTellsListeners() {
    api().saveLoginData(null);
    List<String> heard = listen();
    WebView webView = openPage("/answers");
    // The reply must carry callback id c6 and report success; the session itself only arrives once
    // the login proxy returns.
    String reply = callNative(webView, "login", "{\"type\":\"fastLogin\",\"version\":\"1\"}", "c6");
    assertTrue(reply, reply.contains("\"c6\"") && reply.contains("\"success\":true"));
    // Fast login from the page starts LoginProxyActivity, and the test then plays the proxy's
    // part.
    Intent proxy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(LoginProxyActivity.class.getName(), proxy.getComponent().getClassName());
    // the login proxy comes back with the session the user signed in with
    String phone = "13800000406";
    // A session is obtained from TestApp.SERVER by sending and then verifying an SMS code, so the
    // uid and token checked below are ones the server issued.
    String checkId = VerifyCodeLoginRepository.INSTANCE.sendVerifyCode(phone, "").getData().getId();
    LoginData data =
        VerifyCodeLoginRepository.INSTANCE.verifyCode(checkId, TestApp.SERVER.lastSmsCode(phone)).getData();
    // The proxy's answer: a LoginResultParams under the "login_result" extra, carrying the session
    // data.
    Intent result = new Intent().putExtra("login_result", new LoginResultParams<>(6, true, data, 0));
    shadowOf(page).receiveResult(proxy, Activity.RESULT_OK, result);
    // Listeners may be told later than the result is delivered, so the test waits for "login"
    // before it checks the stored uid and token.
    TestApp.waitUntil(() -> heard.contains("login"));
    assertEquals(data.getUid(), api().getUserId());
    assertEquals(data.getToken(), api().getLoginStateStore().getToken());
  }

  // a login the page waits for (no version), and one from the Mine tab
  @Test
  public void loginsWithoutVersionAndFromMineTellListeners() {
    List<String> heard = listen();
    WebView webView = openPage("/answers");
    // The same login call without a version field.
    callNative(webView, "login", "{\"type\":\"fastLogin\"}", "c12");
    LoginData data = new LoginData("t12", "u12");
    Intent result = new Intent().putExtra("login_result", new LoginResultParams<>(6, true, data, 0));
    // The result is delivered to page for the intent it started, taken from its own shadow.
    shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, result);
    AccountSupport.idle();
    // The whole list is compared, so a repeated notification would fail the test as well.
    assertEquals(List.of("login"), heard);
    // The page gets the session back as evaluated JavaScript that contains the token t12.
    assertTrue(shadowOf(webView).getLastEvaluatedJavascript(), shadowOf(webView).getLastEvaluatedJavascript().contains("t12"));

    // A second login starts from the Mine tab's statsLayout click, and it is answered with the
    // same result intent.
    Activity mine = AccountSupport.open(AccountSupport.MineHost.class, null).get();
    ((app.databinding.UserProfileFragmentBinding) TestApp.fragment((AccountSupport.MineHost) mine,
        cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment.class).getBinding()).statsLayout.performClick();
    shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivity(), Activity.RESULT_OK, result);
    AccountSupport.idle();
    // The two logins, one from the page and one from the Mine tab, reach the listener as two
    // separate events.
    assertEquals(List.of("login", "login"), heard);
  }

  @Test
  public void pageGetsTheLoginToken() {
    TestApp.login("13800000408");
    WebView webView = openPage("/community");
    String reply = callNative(webView, "getLoginToken", "{}", "c8");
    String token = api().getLoginStateStore().getToken();
    // Without a non-empty token, the contains check below would pass whatever the reply held.
    assertFalse(token.isEmpty());
    assertTrue(reply, reply.contains("\"c8\"") && reply.contains(token));
  }

  @Test
  public void pageLogoutClearsTheSession() {
    TestApp.login("13800000409");
    List<String> heard = listen();
    WebView webView = openPage("/accountSettings");
    // Clearing the tracker's hits first means the later check sees only events recorded during
    // this logout.
    UTAnalytics.getInstance().getDefaultTracker().clearHits();
    String reply = callNative(webView, "logout", "{}", "c9");
    assertTrue(reply, reply.contains("\"success\":true"));
    // The session is expected to be gone as soon as callNative returns; only the listener's
    // notification is waited for.
    assertFalse(AccountStateRegistry.isLoggedIn());
    assertEquals("", api().getUserId());
    TestApp.waitUntil(() -> heard.contains("logout"));
    assertTrue(UTAnalytics.getInstance().getDefaultTracker().getHits().toString().contains("logout_success_click"));
  }

  @Test
  public void pageReportsProfileEdit() {
    TestApp.login("13800000410");
    EditEvents subscriber = new EditEvents();
    List<UserEditEvent> events = subscriber.events;
    // The subscriber is registered before the call and unregistered in finally, so a failed
    // assertion cannot leave it on the default bus.
    EventBus.getDefault().register(subscriber);
    try {
      WebView webView = openPage("/userEdit");
      String reply = callNative(webView, "onUserInfoEdit", "{\"success\":true}", "c10");
      assertTrue(reply, reply.contains("\"success\":true"));
      // The edit page's report posts exactly one UserEditEvent, and its success flag follows the
      // argument.
      assertEquals(1, events.size());
      assertTrue(events.get(0).isSuccess());
    } finally {
      EventBus.getDefault().unregister(subscriber);
    }
  }

  @Test
  public void loginSuccessClosesTheContainer() {
    TestApp.login("13800000407");
    WebView webView = openPage("/login");
    // loginSuccess is answered with the callback id, and it also finishes the web container
    // activity.
    String reply = callNative(webView, "loginSuccess", "{\"token\":\"x\"}", "c7");
    assertTrue(reply, reply.contains("\"c7\""));
    assertTrue(page.isFinishing());
  }

  // arguments that are not JSON get the handlers' own code-2 reply
  @Test
  public void malformedLoginAndProfileEditGetCode2() {
    WebView webView = openPage("/answers");
    // Arguments that are not JSON get a reply with code "2" instead of a login.
    String reply = callNative(webView, "login", "not json", "c13");
    assertTrue(reply, reply.contains("\"c13\"") && reply.contains("\"code\":\"2\""));
    EditEvents subscriber = new EditEvents();
    EventBus.getDefault().register(subscriber);
    try {
      reply = callNative(webView, "onUserInfoEdit", "not json", "c14");
      assertTrue(reply, reply.contains("\"c14\"") && reply.contains("\"code\":\"2\""));
      // A malformed profile edit still posts one event, marked as not successful.
      assertEquals(1, subscriber.events.size());
      assertFalse(subscriber.events.get(0).isSuccess());
    } finally {
      EventBus.getDefault().unregister(subscriber);
    }
  }

  public static class EditEvents {
    final List<UserEditEvent> events = new ArrayList<>();

    @Subscribe
    public void on(UserEditEvent e) {
      events.add(e);
    }
  }
}
