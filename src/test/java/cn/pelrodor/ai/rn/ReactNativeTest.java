/*
 * Tests the mini-app code around React Native, which cannot run here, under Robolectric. Page-side
 * calls go through handler and call: they find a WebBridgeFactory by bridge name in
 * ServiceRegistry and collect its replies after the main looper drains. Native-module calls go
 * through awaitPromise, which blocks until a PromiseImpl resolves. Every screen a test opens is
 * kept in opened so that closeAll can tear it down. The default uncaught-exception handler is
 * saved before each test and restored after it, because the mini-app screen replaces it. closeAll
 * also clears the AppBootstrap language state, which generateApp fills with the bundle URL, so
 * that no test sees another test's value.
 */
package cn.pelrodor.ai.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import app.init.AppBootstrap;
import app.registry.ServiceRegistry;
import app.web.bridge.JsCallResult;
import app.web.bridge.WebBridgeFactory;
import app.web.bridge.WebRequestHandler;
import cn.pelrodor.ai.rn.impl.CustomReanimatedPackage;
import cn.pelrodor.ai.rn.impl.DynamicReactNativeActivity;
import cn.pelrodor.ai.rn.impl.apikey.RNAuthPackage;
import cn.pelrodor.ai.rn.impl.jsbridge.IFlowNativeBridgeModule;
import cn.pelrodor.ai.rn.impl.jsbridge.IFlowNativeBridgePackage;
import cn.pelrodor.ai.testing.TestApp;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The React Native mini-app, as the H5 page (JS bridge) and the RN JS (native modules) reach
 * it. React Native's native runtime can't run here; what is tested is the app's own code around it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeTest {
  /**
   * Holds the controllers of every screen built through open(), in the order they were built;
   * closeAll walks this list.
   */
  private final List<ActivityController<?>> opened = new ArrayList<>();
  /**
   * The crash tests install their own default handler, and the mini-app screen wraps whatever
   * handler is default, so this saved value lets closeAll stop one test's chain from reaching the
   * next test.
   */
  private Thread.UncaughtExceptionHandler uncaught;

  @Before
  public void keepUncaughtHandler() {
    uncaught = Thread.getDefaultUncaughtExceptionHandler();
  }

  /** Destroys the screens a test opened and undoes what the mini-app screen sets process-wide. */
  @After
  public void closeAll() {
    // setup() left each screen resumed, so pause, stop and destroy run its lifecycle back down in
    // that order.
    for (ActivityController<?> c : opened) c.pause().stop().destroy();
    Thread.setDefaultUncaughtExceptionHandler(uncaught);
    // generateApp stores the bundle URL in this state; resetting it to an empty string gives the
    // next test's equality check a fresh start.
    ServiceRegistry.firstOf(AppBootstrap.class).getLanguageState().setValue("");
  }

  <T extends Activity> T open(Class<T> type, Intent intent) {
    // setup() runs the activity through create, start and resume, so the returned activity is
    // already resumed and visible.
    ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
    opened.add(c);
    return c.get();
  }

  /**
   * Scans every registered factory and uses the first one whose bridge name equals method; the
   * supplier hands over webView, which may be null for methods that need no page.
   */
  static WebRequestHandler handler(String method, WebView webView) {
    for (WebBridgeFactory f : ServiceRegistry.getInstances(WebBridgeFactory.class)) {
      if (method.equals(f.getBridgeName())) return f.provideMethodHandler(() -> webView);
    }
    throw new AssertionError("no bridge method " + method);
  }

  /**
   * Runs one bridge method with the callback id cb1 and returns all the replies it sent; the list
   * may be empty or hold several replies, and the tests assert the count themselves.
   */
  static List<JsCallResult> call(String method, WebView webView, String json) {
    List<JsCallResult> replies = new ArrayList<>();
    // The reply callback has a Kotlin function type, so the lambda must return Unit.INSTANCE.
    handler(method, webView).handleData(json, "cb1", r -> { replies.add(r); return Unit.INSTANCE; });
    // Replies posted to the main thread only arrive once the looper is idled, so the list is read
    // after this step.
    ShadowLooper.idleMainLooper();
    return replies;
  }

  static ReactApplicationContext reactContext() {
    // Each call builds a new context on the Robolectric application, so modules created from
    // different calls share no context.
    return new BridgeReactContext(RuntimeEnvironment.getApplication());
  }

  /** Calls a native module's promise method as RN JS would; returns [resolved value] or fails on reject. */
  static Object awaitPromise(java.util.function.Consumer<PromiseImpl> call) {
    // One-element arrays let the promise lambdas write results that this method then reads.
    Object[] got = new Object[1];
    boolean[] done = new boolean[1];
    // A resolve keeps only its first argument, or null when it has none; a reject calls fail,
    // which throws on whatever thread rejected.
    call.accept(new PromiseImpl(args -> { got[0] = args.length > 0 ? args[0] : null; done[0] = true; },
        args -> fail("rejected: " + java.util.Arrays.toString(args))));
    // The module may resolve from another thread, so this waits for the done flag before
    // returning.
    TestApp.waitUntil(() -> done[0]);
    return got[0];
  }

  static NativeModule module(List<NativeModule> modules, String name) {
    for (NativeModule m : modules) if (name.equals(m.getName())) return m;
    throw new AssertionError("no native module " + name);
  }

  @Test
  public void generateAppHandsTheBundleUrlToTheLauncher() {
    String url = "https://apps.example/a1/bundle.zip";
    // No WebView is passed because generateApp needs no page.
    List<JsCallResult> replies = call("generateApp", null, "{\"androidBundleUrl\":\"" + url + "\"}");
    assertEquals(1, replies.size());
    assertTrue(replies.get(0).getSuccess());
    assertEquals(url, ServiceRegistry.firstOf(AppBootstrap.class).getLanguageState().getValue());

    // A page call without the bundle URL: a failure reply, not a crash.
    replies = call("generateApp", null, "{}");
    assertEquals(1, replies.size());
    assertFalse(replies.get(0).getSuccess());
  }

  @Test
  public void previewAppDownloadsTheBundleAndOpensTheMiniApp() throws Exception {
    // Builds a zip in memory with three entries: the JS bundle, an entry whose name starts with
    // ../ and so climbs one folder up, and one asset.
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream zos = new ZipOutputStream(zip)) {
      zos.putNextEntry(new ZipEntry("dist/index.android.bundle"));
      zos.write("console.log('hi');".getBytes(StandardCharsets.UTF_8));
      zos.closeEntry();
      zos.putNextEntry(new ZipEntry("../escape.txt"));
      zos.write("x".getBytes(StandardCharsets.UTF_8));
      zos.closeEntry();
      zos.putNextEntry(new ZipEntry("dist/assets/a.txt"));
      zos.write("a".getBytes(StandardCharsets.UTF_8));
      zos.closeEntry();
    }
    byte[] bytes = zip.toByteArray();
    // Port 0 lets the system pick a free port, which is read back with getAddress().getPort() to
    // build the URL.
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/app.zip", ex -> {
      // The declared length equals the byte count, so the body is sent with a fixed length.
      ex.sendResponseHeaders(200, bytes.length);
      try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    });
    http.start();
    try {
      String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/app.zip";
      // A plain Activity hosts the WebView, and previewApp starts the mini-app from that page's
      // activity.
      Activity page = open(Activity.class, null);
      List<JsCallResult> replies = call("previewApp", new WebView(page), "{\"androidBundleUrl\":\"" + url + "\"}");
      assertEquals(1, replies.size());
      assertTrue(replies.get(0).getSuccess());

      // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take the
      // same intent below to open the screen.
      Intent next = org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity();
      assertNotNull(next);
      assertEquals(DynamicReactNativeActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(url, next.getStringExtra("bundleUrl"));
      assertEquals("/", next.getStringExtra("route"));

      Activity rn = open(DynamicReactNativeActivity.class,
          org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
      // The bundle is unpacked into rn_bundles/<url.hashCode()>/ under the external files folder,
      // and keeps the entry's own path dist/index.android.bundle.
      File bundle = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
          "rn_bundles/" + url.hashCode() + "/dist/index.android.bundle");
      // Three steps up from the bundle pass dist and the hash folder and end at rn_bundles; a ../
      // entry unpacked from the hash folder would land right here.
      File bundles = bundle.getParentFile().getParentFile().getParentFile();
      // the downloaded zip is removed once unpacked
      File zipFile = new File(bundles, url.hashCode() + ".zip");
      // Download and unpacking run off the main thread, so this waits until the bundle exists and
      // the zip has been deleted.
      TestApp.waitUntil(() -> bundle.isFile() && !zipFile.exists());
      assertEquals("console.log('hi');", new String(java.nio.file.Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
      // an entry that points out of the bundle's folder is not written
      assertFalse(new File(bundles, "escape.txt").exists());
      // After queued main-thread work runs, the screen must still be open, so a successful load
      // does not finish it.
      ShadowLooper.idleMainLooper();
      assertFalse(rn.isFinishing());
    } finally {
      // Stopping in finally frees the port even when an assertion fails.
      http.stop(0);
    }
  }

  // the screen needs a bundle URL
  @Test
  public void miniAppWithoutBundleUrlCloses() {
    // The intent carries no bundleUrl extra.
    Activity rn = open(DynamicReactNativeActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), DynamicReactNativeActivity.class));
    assertTrue(rn.isFinishing());
  }

  // crash dialog: an uncaught error from React Native code shows the crash dialog
  // instead of ending the app; other errors go on to the handler that was there before.
  @Test
  public void reactNativeCrashShowsTheErrorDialog() {
    Throwable[] passedOn = new Throwable[1];
    // Records whatever the screen passes on, instead of letting it reach the real handler.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
    // The bundle URL points at a local port that this test does not serve.
    Activity rn = open(DynamicReactNativeActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), DynamicReactNativeActivity.class)
            .putExtra("bundleUrl", "http://127.0.0.1:9/none.zip"));
    // Waits until a dialog has appeared; the handler read on the next line is the one in place at
    // that point.
    TestApp.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    RuntimeException rnError = new RuntimeException("boom");
    // Two things mark this error as React Native's: its single stack frame is from a
    // com.facebook.react class, and the thread it runs on is named mqt_native_modules.
    rnError.setStackTrace(new StackTraceElement[] {
        new StackTraceElement("com.facebook.react.bridge.JavaMethodWrapper", "invoke", "JavaMethodWrapper.java", 1)});
    handler.uncaughtException(new Thread("mqt_native_modules"), rnError);
    ShadowLooper.idleMainLooper();
    // A React Native error off the main thread is not passed on to the earlier handler.
    assertNull(passedOn[0]);
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof app.ui.widget.PopupDialog);
    assertTrue(dialog.isShowing());
    // The dialog text starts with the fixed prefix and contains the error's message, boom in this
    // case.
    String message = ((android.widget.TextView) dialog.findViewById(cn.pelrodor.ai.R.id.tv_dialog_message)).getText().toString();
    assertTrue(message, message.startsWith("React Native runtime error") && message.contains("boom"));
    // The left button closes the mini-app screen.
    dialog.findViewById(cn.pelrodor.ai.R.id.btn_dialog_left).performClick();
    assertTrue(rn.isFinishing());

    // This error has no React Native frame and is raised on the test thread, so it goes to the
    // earlier handler unchanged.
    RuntimeException appError = new RuntimeException("app");
    handler.uncaughtException(Thread.currentThread(), appError);
    assertSame(appError, passedOn[0]);
  }

  // crash dialog: on the main thread the screen can't go on, so the error goes on to the
  // handler that was there before.
  @Test
  public void reactNativeCrashOnTheMainThreadIsPassedOn() {
    Throwable[] passedOn = new Throwable[1];
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
    open(DynamicReactNativeActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), DynamicReactNativeActivity.class)
            .putExtra("bundleUrl", "http://127.0.0.1:9/none.zip"));
    RuntimeException rnError = new RuntimeException("boom");
    // This frame is also from React Native, but the error is raised on the main looper's thread,
    // so it is passed on and no dialog is shown.
    rnError.setStackTrace(new StackTraceElement[] {
        new StackTraceElement("com.facebook.react.uimanager.UIImplementation", "updateView", "UIImplementation.java", 1)});
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(android.os.Looper.getMainLooper().getThread(), rnError);
    assertSame(rnError, passedOn[0]);
  }

  @Test
  public void authModuleGivesRnTheUserId() {
    ReactApplicationContext ctx = reactContext();
    NativeModule m = module(new RNAuthPackage().createNativeModules(ctx), "RNAuthModule");
    // TestApp.login returns the user id of the account it logs in.
    String uid = TestApp.login("13800000861");
    cn.pelrodor.ai.rn.impl.apikey.RNAuthModule auth = (cn.pelrodor.ai.rn.impl.apikey.RNAuthModule) m;
    // The module gives the same id twice: once as the initialToken constant and once through the
    // getToken promise.
    assertEquals(uid, auth.getConstants().get("initialToken"));
    assertEquals(uid, awaitPromise(auth::getToken));
  }

  @Test
  public void nativeBridgeRunsAWebBridgeHandlerByName() {
    ReactApplicationContext ctx = reactContext();
    IFlowNativeBridgeModule bridge = (IFlowNativeBridgeModule)
        module(new IFlowNativeBridgePackage().createNativeModules(ctx), "iFlowNativeBridge");
    String url = "https://apps.example/rn/bundle.zip";
    // callNativeMethod resolves with a map that holds success and the callId sent in; an unknown
    // method also resolves, with success false and an error text, and does not reject.
    ReadableMap ok = (ReadableMap) awaitPromise(p ->
        bridge.callNativeMethod("generateApp", JavaOnlyMap.of("androidBundleUrl", url), "c1", p));
    assertTrue(ok.getBoolean("success"));
    assertEquals("c1", ok.getString("callId"));
    assertEquals(url, ServiceRegistry.firstOf(AppBootstrap.class).getLanguageState().getValue());

    ReadableMap missing = (ReadableMap) awaitPromise(p ->
        bridge.callNativeMethod("noSuchMethod", null, "c2", p));
    assertFalse(missing.getBoolean("success"));
    assertEquals("c2", missing.getString("callId"));
    assertEquals("JSB method 'noSuchMethod' not found", missing.getString("error"));
  }

  // previewApp called from a running mini-app: the bridge has no WebView, so the screen on top
  // opens the next mini-app.
  @Test
  public void nativeBridgePreviewAppOpensTheMiniApp() {
    // The bridge has no WebView, so the mini-app screen is opened first and the new screen is read
    // from its shadow.
    Activity rn = open(DynamicReactNativeActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), DynamicReactNativeActivity.class)
            .putExtra("bundleUrl", "http://127.0.0.1:9/none.zip"));
    IFlowNativeBridgeModule bridge = (IFlowNativeBridgeModule)
        module(new IFlowNativeBridgePackage().createNativeModules(reactContext()), "iFlowNativeBridge");
    String url = "https://apps.example/rn/next.zip";
    ReadableMap ok = (ReadableMap) awaitPromise(p ->
        bridge.callNativeMethod("previewApp", JavaOnlyMap.of("androidBundleUrl", url), "c3", p));
    assertTrue(ok.getBoolean("success"));
    Intent next = org.robolectric.Shadows.shadowOf(rn).getNextStartedActivity();
    assertNotNull("no mini-app opened", next);
    assertEquals(DynamicReactNativeActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(url, next.getStringExtra("bundleUrl"));
  }

  @Test
  public void reanimatedAsksForTheInstanceManagerOnlyWhenNeeded() {
    int[] asked = new int[1];
    // The supplier counts its calls and returns null; building the package does not call it, and
    // the first getReactInstanceManager call asks for it once and throws IllegalStateException on
    // the null result.
    CustomReanimatedPackage pkg = new CustomReanimatedPackage(() -> { asked[0]++; return null; });
    assertEquals(0, asked[0]);
    try {
      pkg.getReactInstanceManager(reactContext());
      fail("no instance manager yet");
    } catch (IllegalStateException e) {
      assertEquals(1, asked[0]);
    }
  }
}
