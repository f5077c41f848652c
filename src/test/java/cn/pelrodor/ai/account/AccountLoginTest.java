/*
 * Robolectric tests of the login flows. One test follows the Mine page's login gate through
 * LoginProxyActivity to one-key login and its fall-back to SMS-code login. Others cover SMS login
 * through the captcha web page to the code step, or to the graphic-code step when the server asks
 * for one. The last checks that the stored session authorises HTTP requests. Every test starts
 * signed out and closes its activities afterwards. smsLoginPastTheCaptcha is the shared path up to
 * the captcha result, and childOf finds the step fragments nested in VerifyCodeLoginFragment.
 */
package cn.pelrodor.ai.account;

import static cn.pelrodor.ai.account.AccountSupport.api;
import static cn.pelrodor.ai.testing.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import app.databinding.UserProfileFragmentBinding;
import app.databinding.VerifyCodeLoginCodeBinding;
import app.databinding.VerifyCodeLoginImageCodeBinding;
import app.databinding.VerifyCodeLoginPhoneBinding;
import app.web2.JsBridge;
import cn.pelrodor.ai.account.AccountSupport.MineHost;
import cn.pelrodor.ai.account.impl.login.LoginProxyActivity;
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginActivity;
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginCodeFragment;
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginFragment;
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginImageCodeFragment;
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginPhoneFragment;
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment;
import cn.pelrodor.ai.account.login.onekey.OneKeyLoginActivity;
import cn.pelrodor.ai.common.util.PrivacyController;
import cn.pelrodor.ai.network.NetworkManager;
import cn.pelrodor.ai.testing.TestApp;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login: the gate, the proxy, one-key login falling back to SMS, SMS login with the captcha page, the session. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
  @Before
  public void signedOut() {
    cn.pelrodor.ai.account.AccountSupport.signOut();
  }

  @After
  public void closeActivities() {
    AccountSupport.closeAll();
  }

  @Test
  public void loginGateOpensProxyAndOneKeyFallsBackToSms() {
    // With consent given and no stored session, the Mine page opens in its logged-out state, so
    // statsLayout acts as the login gate.
    PrivacyController.INSTANCE.acceptPrivacyPolicy();
    api().saveLoginData(null);
    MineHost host = AccountSupport.open(MineHost.class, null).get();
    UserProfileFragment mine = TestApp.fragment(host, UserProfileFragment.class);
    UserProfileFragmentBinding b = (UserProfileFragmentBinding) mine.getBinding();
    b.statsLayout.performClick(); // "log in now" (shown while logged out): doAfterLogin
    // The gate starts the proxy, and the proxy starts one-key login; each startNext takes the next
    // started activity in order.
    Activity proxy = AccountSupport.startNext();
    assertTrue("login proxy opened: " + proxy, proxy instanceof LoginProxyActivity);
    Activity oneKey = AccountSupport.startNext();
    assertTrue("one-key login opened: " + oneKey, oneKey instanceof OneKeyLoginActivity);
    // the carrier SDK gives no token on this machine: SMS-code login opens instead
    TestApp.waitUntil(() -> AccountSupport.peekStarted() != null);
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(VerifyCodeLoginActivity.class.getName(), next.getComponent().getClassName());
  }

  /** The SMS login screen with the phone typed, consent given and the captcha passed; returns it. */
  private static VerifyCodeLoginActivity smsLoginPastTheCaptcha(String phone) {
    // The SMS screen is opened with the intent that the account API builds for login, given an
    // empty bundle.
    Intent intent = api().createLoginIntent(RuntimeEnvironment.getApplication(), new Bundle());
    VerifyCodeLoginActivity activity =
        AccountSupport.open(VerifyCodeLoginActivity.class, intent).get();
    VerifyCodeLoginFragment login = TestApp.fragment(activity, VerifyCodeLoginFragment.class);
    // The phone step is a child fragment of VerifyCodeLoginFragment, not of the activity's own
    // fragment manager.
    VerifyCodeLoginPhoneFragment phoneStep = childOf(login, VerifyCodeLoginPhoneFragment.class);
    VerifyCodeLoginPhoneBinding pb = (VerifyCodeLoginPhoneBinding) phoneStep.getBinding();
    // the step's title is laid out with its text
    AccountSupport.frame();
    assertTrue(pb.titleText.getHeight() > 0 && pb.titleText.getText().length() > 0);
    pb.phoneEditText.setText(phone);
    pb.privacyCheckBox.setChecked(true);
    // The last code is recorded before the click, to prove afterwards that the click alone sent
    // none.
    String before = TestApp.SERVER.lastSmsCode(phone);
    pb.loginButton.performClick();
    // The condition holds at once; the call is used only to let the click's queued work run before
    // the server is checked.
    TestApp.waitUntil(() -> true);
    assertEquals("no code is sent before the captcha", before, TestApp.SERVER.lastSmsCode(phone));
    // the captcha page (a web page in the login screen) hands its result to the app
    WebView captchaPage = find(TestApp.decor(activity), WebView.class);
    assertNotNull("captcha page shown", captchaPage);
    // The page's "Captcha" JavaScript interface is called directly with the verify param a passed
    // check hands over; after this, the server sends the SMS code.
    JsBridge captcha = (JsBridge) shadowOf(captchaPage).getJavascriptInterface("Captcha");
    captcha.getCaptchaVerifyParam("{\"certifyId\":\"c1\"}");
    return activity;
  }

  @Test
  public void smsLoginWithCaptchaFromThePage() {
    api().saveLoginData(null);
    String phone = "13800000402";
    VerifyCodeLoginActivity activity = smsLoginPastTheCaptcha(phone);
    VerifyCodeLoginFragment login = TestApp.fragment(activity, VerifyCodeLoginFragment.class);
    // The code step is added only after the captcha result is handled, and its view comes later
    // still, so the test waits for both.
    TestApp.waitUntil(() -> childOf(login, VerifyCodeLoginCodeFragment.class) != null);
    VerifyCodeLoginCodeFragment codeStep = childOf(login, VerifyCodeLoginCodeFragment.class);
    TestApp.waitUntil(() -> codeStep.getView() != null);
    // The code the server sent to this phone is the one typed in.
    String code = TestApp.SERVER.lastSmsCode(phone);
    assertNotNull(code);
    ((VerifyCodeLoginCodeBinding) codeStep.getBinding()).passwordInput.setText(code);
    // Typing the full code is expected to submit on its own: nothing is clicked, and the test only
    // waits for the activity to finish.
    TestApp.waitUntil(activity::isFinishing);
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    String token = result.getStringExtra("loginToken");
    // The returned uid must be the one the server maps the returned token to.
    assertEquals(result.getStringExtra("loginUid"), TestApp.SERVER.uidOfToken(token));
  }

  // after three codes the server asks for its graphic code, as many digits as the code field takes
  @Test
  public void graphicCodeAfterThreeSendsLeadsToTheCodeStep() throws Exception {
    api().saveLoginData(null);
    String phone = "13800000404";
    com.google.gson.JsonObject send = new com.google.gson.JsonObject();
    send.addProperty("phoneNumber", phone);
    // Three codes are requested straight from the server before the UI flow, so the screen's own
    // request is the fourth and meets the graphic-code demand.
    for (int i = 0; i < 3; i++) {
      NetworkManager.INSTANCE.getHttpRequest()
          .post("/api/login/sendCode", java.util.Collections.emptyMap(), send, java.util.Collections.emptyMap()).execute();
    }
    VerifyCodeLoginActivity activity = smsLoginPastTheCaptcha(phone);
    VerifyCodeLoginFragment login = TestApp.fragment(activity, VerifyCodeLoginFragment.class);
    // The test waits both for the image-code step and for its view before it reaches the binding.
    TestApp.waitUntil(() -> childOf(login, VerifyCodeLoginImageCodeFragment.class) != null
        && childOf(login, VerifyCodeLoginImageCodeFragment.class).getView() != null);
    VerifyCodeLoginImageCodeFragment imageStep = childOf(login, VerifyCodeLoginImageCodeFragment.class);
    ((VerifyCodeLoginImageCodeBinding) imageStep.getBinding()).passwordInput.setText(TestApp.SERVER.lastGraphCode(phone));
    // Entering the server's graphic code is expected to move the flow on to the code step.
    TestApp.waitUntil(() -> childOf(login, VerifyCodeLoginCodeFragment.class) != null);
  }

  @Test
  public void storedSessionAuthorisesRequests() throws Exception {
    // TestApp.login returns the uid of the session it stores.
    String uid = TestApp.login("13800000403");
    assertEquals(uid, api().getUserId());
    assertEquals(uid, TestApp.SERVER.uidOfToken(api().getLoginStateStore().getToken()));
    // The same request is authorised with a stored session (code 200) and refused once
    // saveLoginData(null) clears it (code 401).
    assertTrue(quota().contains("\"code\":\"200\""));
    api().saveLoginData(null);
    assertEquals("", api().getUserId());
    assertTrue(quota().contains("\"code\":\"401\""));
  }

  /** A request with no token of its own: the session goes only through the app's interceptor. */
  private static String quota() throws Exception {
    // No token is passed here, so the reply depends only on the session the app adds to requests.
    return NetworkManager.INSTANCE.getHttpRequest()
        .get("/api/user/queryCreationQuotaInfo", java.util.Collections.emptyMap()).execute().body();
  }

  /**
   * Returns the first direct child of parent that has the given type, or null when there is none
   * yet. Tests poll it inside waitUntil because the steps are added asynchronously.
   */
  static <T extends Fragment> T childOf(Fragment parent, Class<T> type) {
    for (Fragment f : parent.getChildFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    return null;
  }
}
