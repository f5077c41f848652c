/*
 * Tests how links are routed through RouterActivity and what each link starts. route() builds the
 * router with a schema_key extra and drains the main looper. It then asserts that the router
 * finished and takes the next started activity from the application shadow, which is null when
 * routing opens no screen. The static block starts TestApp's server once for the class, so page
 * URLs can be built on its base URL. setUp records consent before each test, and link parameters
 * are encoded with Uri.encode so that nested URLs stay inside one query parameter.
 */
package cn.pelrodor.ai.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import app.registry.ServiceRegistry;
import cn.pelrodor.ai.account.impl.profile.ui.AboutActivity;
import cn.pelrodor.ai.home.impl.ui.HomeActivity;
import cn.pelrodor.ai.router.impl.RouterActivity;
import cn.pelrodor.ai.router.impl.push.AgooMfrActivity;
import cn.pelrodor.ai.scan.impl.ui.TempActivity;
import cn.pelrodor.ai.start.Start;
import cn.pelrodor.ai.testing.TestApp;
import cn.pelrodor.ai.web.impl.ui.WebActivity;
import cn.pelrodor.ai.web.impl.ui.WebDialogFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import push.message.PushNotifier;

/** Links that enter through RouterActivity, as a push tap delivers them. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
  static {
    TestApp.server();
  }

  @Before
  public void setUp() {
    Start.consented();
  }

  /** Opens the router with a schema, as a notification tap does; returns the activity it started. */
  private static Intent route(String schema) {
    // The schema goes in as a plain string extra, which is how a notification tap hands it over.
    Intent link = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class)
        .putExtra("schema_key", schema);
    Activity router = Robolectric.buildActivity(RouterActivity.class, link).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("the router closes after routing", router.isFinishing());
    // getNextStartedActivity removes the intent it returns, so each call yields the next started
    // screen.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  private static String enc(String s) {
    return Uri.encode(s);
  }

  @Test
  public void webLinkOpensTheWebPage() {
    String page = TestApp.SERVER.baseUrl() + "/answers";
    // The title is encoded as well as the page URL, so characters outside ASCII arrive unchanged
    // in the arguments.
    Intent next = route("xinliu://web?url=" + enc(page) + "&title=" + enc("答案"));
    assertNotNull(next);
    assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    Bundle args = next.getBundleExtra("key_arguments");
    // The router appends a flag to the page URL, turning <base>/answers into
    // <base>/answers?isShowBack=false.
    assertEquals(page + "?isShowBack=false", args.getString("url"));
    assertEquals("答案", args.getString("title"));
    assertTrue(args.getBoolean("hasTitle"));
  }

  // no link at all: home
  @Test
  public void routerWithoutALinkOpensHome() {
    Intent bare = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class);
    // The looper is not idled here; the router finishes and starts Home during setup.
    Activity router = Robolectric.buildActivity(RouterActivity.class, bare).setup().get();
    assertTrue(router.isFinishing());
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("home opens", next);
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
  }

  // panel: shown on the screen the link was opened over
  @Test
  public void panelLinkShowsOnTheScreenBeneath() {
    // About is open first so it becomes the screen beneath; the panel link starts no activity, so
    // route returns null.
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    String page = TestApp.SERVER.baseUrl() + "/answers";
    assertNull(route("xinliu://web?target=panel&url=" + enc(page) + "&title=" + enc("答案")));
    WebDialogFragment panel = TestApp.fragment(about, WebDialogFragment.class);
    assertNotNull("the panel is on About", panel);
    // The panel gets the page URL under key_url without the isShowBack flag that the full page
    // link receives.
    assertEquals(page, panel.requireArguments().getString("key_url"));
  }

  @Test
  public void redirectLinkIsRoutedAgain() {
    // The inner link is encoded once, so its own ?tab=mine stays inside the redirect parameter.
    Intent link = new Intent(RuntimeEnvironment.getApplication(), RouterActivity.class)
        .putExtra("schema_key", "xinliu://open?redirect=" + enc("xinliu://launch?tab=mine"));
    Robolectric.buildActivity(RouterActivity.class, link).setup();
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull(next);
    assertEquals(RouterActivity.class.getName(), next.getComponent().getClassName());
    // The router starts itself again and passes the decoded inner link in a bundle_key bundle.
    assertEquals("xinliu://launch?tab=mine",
        next.getBundleExtra("bundle_key").getString("schema_key"));
  }

  @Test
  public void tabLinkOpensHomeOnThatTab() {
    Intent next = route("xinliu://launch?tab=mine");
    assertNotNull(next);
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("mine", next.getStringExtra("key_tab_name"));
  }

  @Test
  public void scanLoginLinkNeedsACode() {
    // Without a qrCodeId no screen opens, and a toast shows the refresh_code text instead.
    assertNull(route("xinliu://scanlogin?device=PC"));
    assertEquals(RuntimeEnvironment.getApplication().getString(cn.pelrodor.ai.R.string.refresh_code),
        ShadowToast.getTextOfLatestToast());

    Intent next = route("xinliu://scanlogin?qrCodeId=qr1");
    assertNotNull(next);
    assertEquals(TempActivity.class.getName(), next.getComponent().getClassName());
    Bundle args = next.getBundleExtra("key_arguments");
    assertEquals("scanlogin", args.getString("tempType"));
    assertEquals("qr1", args.getString("qrCodeId"));
    assertEquals("PC", args.getString("device"));
    // The link has no location parameter, so the router fills in this value itself.
    assertEquals("中国", args.getString("location"));
  }

  @Test
  public void routeLinkGoesThroughTheTempScreen() {
    // path and shareId from the link are copied into the temp screen's arguments.
    Intent next = route("xinliu://route?path=knowledge&type=notebook&shareId=s1");
    assertNotNull(next);
    assertEquals(TempActivity.class.getName(), next.getComponent().getClassName());
    Bundle args = next.getBundleExtra("key_arguments");
    assertEquals("route", args.getString("tempType"));
    assertEquals("knowledge", args.getString("path"));
    assertEquals("s1", args.getString("shareId"));
  }

  @Test
  public void appBuilderLinkCarriesTheBundleUrl() {
    String bundle = TestApp.SERVER.baseUrl() + "/files/app.zip";
    // Encoded twice, so a slash becomes %2F and then %252F; one round of query decoding still
    // leaves it encoded, yet the arguments hold the plain URL.
    Intent next = route("xinliu://appbuilder?androidBundleUrl=" + enc(enc(bundle)));
    assertNotNull(next);
    assertEquals(TempActivity.class.getName(), next.getComponent().getClassName());
    Bundle args = next.getBundleExtra("key_arguments");
    assertEquals("appbuilder", args.getString("tempType"));
    assertEquals(bundle, args.getString("androidBundleUrl"));
  }

  @Test
  public void schemaRouterOpensTheRouterAndHomeWhenLast() {
    PushNotifier notifier = ServiceRegistry.firstOf(PushNotifier.class);
    // This screen is the only one built in the test, so it counts as the last screen when it is
    // closed below.
    Activity only = Robolectric.buildActivity(cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingActivity.class).setup().get();
    // Showing the notification here starts the router right away, with the link in bundle_key.
    notifier.showNotification(only, "xinliu://launch?tab=mine");
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(RouterActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("xinliu://launch?tab=mine", next.getBundleExtra("bundle_key").getString("schema_key"));

    // Clearing notifications with the last screen starts Home in a new task.
    notifier.clearNotifications(only);
    Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("the last screen closing opens home", home);
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void vendorPushClickOpensItsLink() {
    // The click body is JSON, and its url field is the link that the router receives.
    Intent click = new Intent(RuntimeEnvironment.getApplication(), AgooMfrActivity.class)
        .putExtra("body", "{\"title\":\"t\",\"text\":\"x\",\"url\":\"xinliu://launch?tab=mine\"}");
    Activity activity = Robolectric.buildActivity(AgooMfrActivity.class, click).setup().get();
    assertTrue(activity.isFinishing());
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull(next);
    assertEquals(RouterActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("xinliu://launch?tab=mine", next.getBundleExtra("bundle_key").getString("schema_key"));
  }
}
