/*
 * Drives the program's start under Robolectric. Each test first sets the consent state through
 * Start, then builds SplashActivity from a launcher intent (or builds RouterActivity or
 * HomeActivity directly). It then reads what the app asked to start from the shadow application's
 * started-activity queue, and what the backend replacement recorded from Start.serverEvents.
 * Static state lives on from test to test in the sandbox, so tests reset consent, the activity
 * stack, sticky events and report flags before they act. The splash field is shared by launch and
 * tearDown, so a launched splash screen is torn down after each test.
 */
package cn.pelrodor.ai.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import appconfig.AccountInfoService;
import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.app.AppCompatDelegate;
import appevent.AppShowEvent;
import app.home.config.HomeConfigStore;
import app.jsbridge.JsBridgeDispatcher;
import app.registry.ServiceRegistry;
import cn.pelrodor.ai.common.util.ActivityStack;
import cn.pelrodor.ai.common.util.PrivacyController;
import cn.pelrodor.ai.common.util.SPUtils;
import cn.pelrodor.ai.home.impl.ui.HomeActivity;
import cn.pelrodor.ai.legal.impl.PrivacyDialog;
import cn.pelrodor.ai.logging.LoggingManager;
import cn.pelrodor.ai.network.NetworkManager;
import cn.pelrodor.ai.router.impl.RouterActivity;
import cn.pelrodor.ai.router.impl.RouterRepository;
import cn.pelrodor.ai.share.api.ShareType;
import cn.pelrodor.ai.share.impl.sharemanager.MoreShareManager;
import cn.pelrodor.ai.testing.TestApp;
import cn.pelrodor.ai.ui.SplashActivity;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.ut.mini.UTAnalytics;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import web.bridge.WebNavigator;

/** The program's start, from the Application and the launcher activity on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  static {
    // Runs once when the class is loaded, before any test method; it is the same call
    // BackendPlugin makes before each test's application is created.
    TestApp.server();
  }

  /**
   * Written by launch and read by tearDown; a test that closes the splash screen itself sets it
   * back to null so tearDown does not drive that controller again.
   */
  private ActivityController<SplashActivity> splash;

  @After
  public void tearDown() {
    // Null when the test never called launch, or when it already destroyed the splash screen
    // itself.
    if (splash != null) splash.pause().stop().destroy();
  }

  private SplashActivity launch() {
    // Action MAIN, category LAUNCHER and an explicit class name make up the intent of a tap on the
    // launcher icon, so SplashActivity starts as it would on a device.
    Intent launcher =
        new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("cn.pelrodor.ai", SplashActivity.class.getName());
    // setup() moves the activity through create, start and resume; the idle that follows runs the
    // work that is posted to the main thread, such as adding the consent dialog fragment, so tests
    // see its result at once.
    splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return splash.get();
  }

  @Test
  public void launcherAsksConsentThenOpensHome() {
    Start.firstLaunch();
    SplashActivity activity = launch();
    PrivacyDialog consent = TestApp.fragment(activity, PrivacyDialog.class);
    assertNotNull("consent dialog on first launch", consent);
    assertFalse(consent.isCancelable());
    // peek leaves the queue as it is; null here means that no activity has been started before the
    // answer.
    assertNull("home waits for consent", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

    TestApp.clickInDialog(consent, cn.pelrodor.ai.legal.impl.R.id.tv_yes);

    // Accepting must update all three stores: the controller's flag, the MMKV key that firstLaunch
    // removes, and the "isFirst" preference that firstLaunch sets to true.
    assertTrue(PrivacyController.INSTANCE.getHasAcceptedPrivacyPolicy2());
    assertTrue(MMKV.mmkvWithID("privacy_repo", MMKV.MULTI_PROCESS_MODE).decodeBool("privacy_policy_accepted"));
    assertFalse(SPUtils.getPrefs().getBoolean("isFirst", true));
    // Unlike peek, getNextStartedActivity takes the intent off the queue, so a later check does
    // not see it again.
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("accepting goes on", next);
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    assertNotNull(next.getBundleExtra("key_arguments"));
    assertTrue(activity.isFinishing());
  }

  // later launch: consent given, straight on to home
  @Test
  public void laterLaunchGoesHomeWithoutDialog() {
    Start.consented();
    SplashActivity activity = launch();
    assertNull(TestApp.fragment(activity, PrivacyDialog.class));
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull(next);
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
  }

  // the policy and agreement links open in the browser, at the configured pages
  @Test
  public void consentLinksOpenPolicyAndAgreement() {
    Start.firstLaunch();
    SplashActivity activity = launch();
    PrivacyDialog consent = TestApp.fragment(activity, PrivacyDialog.class);
    TextView content = consent.getPrivacyContentView();
    Spanned text = (Spanned) content.getText();
    // Exactly two clickable spans are expected; the intents are gathered and checked with
    // contains, so the order of the spans in the text does not matter.
    ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
    assertEquals(2, links.length);
    List<String> opened = new ArrayList<>();
    for (ClickableSpan link : links) {
      link.onClick(content);
      Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertNotNull(view);
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      opened.add(view.getDataString());
    }
    AccountInfoService settings = ServiceRegistry.firstOf(AccountInfoService.class);
    assertTrue(opened.toString(), opened.contains(settings.getPrivacyUrl()));
    assertTrue(opened.toString(), opened.contains(settings.getAgreementUrl()));
    assertTrue(settings.getPrivacyUrl().startsWith("https://"));
    // Opening either link leaves the consent dialog in place.
    assertNotNull(TestApp.fragment(activity, PrivacyDialog.class));
  }

  // No: asked once more, then every screen closes
  @Test
  public void decliningTwiceClosesTheApp() {
    Start.firstLaunch();
    SplashActivity activity = launch();
    PrivacyDialog first = TestApp.fragment(activity, PrivacyDialog.class);
    TestApp.clickInDialog(first, cn.pelrodor.ai.legal.impl.R.id.tv_no);
    // Moves the main-thread clock on by 600 ms, so delayed work that is posted after the first No,
    // such as showing the dialog again, runs before the check.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

    PrivacyDialog again = TestApp.fragment(activity, PrivacyDialog.class);
    assertNotNull("asked again after No", again);
    // The second dialog must not be the first-launch variant, or the test could not tell it apart
    // from the first one.
    assertFalse(again.isFirstLaunch());
    TestApp.clickInDialog(again, cn.pelrodor.ai.legal.impl.R.id.tv_no);

    assertTrue(activity.isFinishing());
    assertFalse(PrivacyController.INSTANCE.getHasAcceptedPrivacyPolicy2());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
  }

  @Test
  public void consentGateHoldsTasksAndLinks() {
    Start.firstLaunch();
    AtomicBoolean ran = new AtomicBoolean();
    // A task queued before consent is held; it must stay unrun until acceptPrivacyPolicy is called
    // below, which must run it.
    PrivacyController.INSTANCE.runAfterPrivacyAccepted(() -> { ran.set(true); return null; });
    assertFalse(ran.get());

    // A deep link that arrives before consent: RouterActivity finishes at once and starts
    // SplashActivity, not the link's target.
    Intent link = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class)
        .putExtra("schema_key", "xinliu://launch?tab=mine");
    Activity router = Robolectric.buildActivity(RouterActivity.class, link).setup().get();
    assertTrue(router.isFinishing());
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("a link before consent opens the entry screen", next);
    assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

    PrivacyController.INSTANCE.acceptPrivacyPolicy();
    assertTrue(ran.get());
  }

  @Test
  public void networkInitPointsTheClientAtTheBackend() throws Exception {
    // the base URL is the setting (TestApp points it at the backend replacement), not the default
    assertEquals(System.getProperty(NetworkManager.BASE_URL_PROPERTY), NetworkManager.INSTANCE.getConfig().getBaseUrl());
    // Posts a real request through the configured client; the call passes only if the backend
    // replacement answers with success and also stores the event under this unique type.
    JsonObject body = new JsonObject();
    body.addProperty("eventType", "START_TEST");
    String answer = NetworkManager.INSTANCE.getHttpRequest()
        .post("/api/advertise/event/log", new java.util.HashMap<>(), body, new java.util.HashMap<>())
        .execute().body();
    assertNotNull(answer);
    assertTrue(answer, answer.contains("\"success\":true"));
    assertTrue(Start.serverEvents().stream().anyMatch(e -> e.toString().contains("START_TEST")));
  }

  @Test
  public void lifecycleTasksTrackScreensAndForceLightMode() {
    Start.consented();
    SplashActivity activity = launch();
    // After launch, the app's activity stack has the splash screen on top, and the default night
    // mode is forced to light.
    assertSame(activity, ActivityStack.INSTANCE.getTopActivity());
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
  }

  @Test
  public void notificationIconIsTheLauncherIcon() {
    assertEquals(cn.pelrodor.ai.R.mipmap.ic_launcher,
        ServiceRegistry.firstOf(HomeConfigStore.class).getIcon());
  }

  @Test
  public void consentReadsTheDeviceId() {
    Start.consented();
    // After consent, the device id the controller reads is not empty.
    assertFalse(PrivacyController.INSTANCE.getUtdid().isEmpty());
  }

  @Test
  public void consentStartsAnalytics() {
    // The first-open time is already set before consent is given, because it comes from
    // application start-up.
    assertTrue(LoggingManager.INSTANCE.getFirstOpenTime() > 0);
    Start.consented();
    assertSame(RuntimeEnvironment.getApplication(), UTAnalytics.getInstance().getApplication());
    // the device id (OAID) is read once and kept: the first-open report waits for it
    TestApp.waitUntil(() -> !"oaid_not_retrieved".equals(LoggingManager.INSTANCE.getOaid()));
  }

  // a new install opened from the launcher: consent, then home shows; reported once
  @Test
  public void firstOpenIsReportedOnceWhenHomeShows() {
    Start.firstLaunch();
    LoggingManager.INSTANCE.setFirstOpenReported(false);
    // a new process: earlier tests' screens were never stopped, and their event is not on the bus
    ActivityStack.INSTANCE.getLifecycleCallbacks().setStartedCount(0);
    EventBus.getDefault().removeStickyEvent(AppShowEvent.class);
    // Only events after this index belong to this test, because the store keeps the events of
    // earlier tests as well.
    int before = Start.serverEvents().size();
    SplashActivity activity = launch();
    TestApp.clickInDialog(TestApp.fragment(activity, PrivacyDialog.class), cn.pelrodor.ai.legal.impl.R.id.tv_yes);
    Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, open).setup();
    // The splash screen is destroyed here, as it would be after home takes over; clearing the
    // field keeps tearDown from destroying it twice.
    splash.pause().stop().destroy();
    splash = null;
    TestApp.waitUntil(() -> LoggingManager.INSTANCE.getFirstOpenReported());
    // Home is stopped and shown again; a second showing must not add a second FIRST_OPEN_APP
    // report, so exactly one is expected.
    home.pause().stop().start().resume();
    shadowOf(Looper.getMainLooper()).idle();
    List<JsonObject> reports = new ArrayList<>();
    List<JsonObject> events = Start.serverEvents();
    for (JsonObject e : events.subList(before, events.size())) {
      if ("FIRST_OPEN_APP".equals(e.get("eventType").getAsString())) reports.add(e);
    }
    assertEquals(1, reports.size());
    // The report carries the OAID that LoggingManager kept, the value that consentStartsAnalytics
    // waits for.
    assertEquals(LoggingManager.INSTANCE.getOaid(), reports.get(0).get("oaid").getAsString());
    home.pause().stop().destroy();
  }

  // the start-up settings fetch and the main thread look the same service up at once
  @Test
  public void registryLookupFromTwoThreadsAtOnce() throws Exception {
    // Two threads race in 500 rounds; each round drops the cached WebNavigator so that both
    // lookups try to create it at once, and assertSame fails if they end with two different
    // instances.
    ExecutorService pool = Executors.newFixedThreadPool(2);
    Callable<Object> lookup = () -> ServiceRegistry.firstOf(WebNavigator.class);
    for (int i = 0; i < 500; i++) {
      ServiceRegistry.instances.remove(WebNavigator.class);
      List<Future<Object>> got = pool.invokeAll(List.of(lookup, lookup));
      assertSame(got.get(0).get(), got.get(1).get());
    }
    pool.shutdown();
  }

  @Test
  public void consentStartsCrashReporting() {
    Start.consented();
    // Crash reporting is switched on only by consent, which this check follows.
    assertTrue(MotuCrashReporter.getInstance().isEnabled());
  }

  @Test
  public void consentStartsSharing() {
    Start.consented();
    // Consent registers the share handlers with the JS bridge: a MoreShareManager for MORE and a
    // handler for SAVE_IMAGE.
    assertTrue(JsBridgeDispatcher.handlers.get(ShareType.MORE) instanceof MoreShareManager);
    assertTrue(JsBridgeDispatcher.handlers.containsKey(ShareType.SAVE_IMAGE));
  }

  @Test
  public void consentRegistersPushAndChecksIn() {
    Start.consented();
    // Push registration fills the device token in the background, so the test waits for it; the
    // check-in must then reach the backend with that token and a non-empty utdId.
    TestApp.waitUntil(() -> !RouterRepository.INSTANCE.getDeviceToken().isEmpty());
    String token = RouterRepository.INSTANCE.getDeviceToken();
    TestApp.waitUntil(() -> Start.serverEvents().stream().anyMatch(
        e -> "CHECKIN".equals(e.get("eventType").getAsString())
            && token.equals(e.get("deviceId").getAsString())
            && !e.get("utdId").getAsString().isEmpty()));
  }
}
