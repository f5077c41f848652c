/*
 * Tests the app's shared base activity and fragment behaviour, with ThemeSettingActivity as the
 * concrete screen. The behaviour covered is network changes reaching the fragment's shared view
 * model, permission requests and their callbacks, the loading overlay, the camera launch, bubble
 * drawing and file type detection. The static block calls TestApp.server() once when the class
 * loads. open() builds the activity through Robolectric's setup and then drains the main looper,
 * so work posted during start-up is done before any assertion. The network tests call the app-wide
 * NetworkMonitor directly with ShadowNetwork instances and move the fake clock before reading the
 * loading state.
 */
package cn.pelrodor.ai.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import androidx.core.content.FileProvider;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingFragment;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingActivity;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import app.mime.FileTypeDetector;
import app.mime.FileTypeSpec;
import app.mime.JpegType;
import app.mime.PngType;
import cn.pelrodor.ai.common.ui.view.bubble.BubbleRelativeLayout;
import cn.pelrodor.ai.common.util.AudioPermissionChecker;
import cn.pelrodor.ai.common.util.PhotoUtils;
import cn.pelrodor.ai.common.util.mime.MimeMainType;
import cn.pelrodor.ai.start.Start;
import cn.pelrodor.ai.testing.TestApp;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;
import w5.NetworkMonitor;

/** The shared base screens, in a settings page the app opens. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
  static {
    TestApp.server();
  }

  private static ThemeSettingActivity open() {
    Start.consented();
    // setup() takes the activity through create, start, resume and making it visible.
    ThemeSettingActivity activity = Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void containerHostsItsFragmentWhichHearsTheNetwork() {
    ThemeSettingActivity activity = open();
    ThemeSettingFragment fragment = TestApp.fragment(activity, ThemeSettingFragment.class);
    assertNotNull(fragment);
    // getFragment must return the very fragment the FragmentManager holds, not a second instance.
    assertSame(fragment, activity.getFragment());
    assertNotNull(fragment.getView());

    ConnectivityManager cm = (ConnectivityManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // The monitor is already registered with ConnectivityManager before this test touches it.
    assertTrue("the app listens from start", shadowOf(cm).getNetworkCallbacks().contains(NetworkMonitor.INSTANCE));
    BaseFragment base = fragment;
    // After a loss the clock is moved 1100 ms, so any delayed report of the loss has run. In these
    // tests getLoadingState holds FALSE after the loss and TRUE once a network is back.
    NetworkMonitor.INSTANCE.onLost(ShadowNetwork.newInstance(1));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    assertEquals(Boolean.FALSE, base.getSharedViewModel().getLoadingState().getValue());
    NetworkMonitor.INSTANCE.onAvailable(ShadowNetwork.newInstance(1));
    // A returning network takes effect with a plain idle, with no extra time.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Boolean.TRUE, base.getSharedViewModel().getLoadingState().getValue());
  }

  // switching networks: the new one comes up, then the old one is lost; the screen stays connected
  @Test
  public void networkSwitchKeepsTheScreenConnected() {
    ThemeSettingActivity activity = open();
    BaseFragment base = TestApp.fragment(activity, ThemeSettingFragment.class);
    // Network 2 comes up before network 1 is lost, and the state has to stay TRUE. Only losing
    // network 2, the last one up, turns it to FALSE, so networks are tracked one by one and not as
    // a single flag.
    NetworkMonitor.INSTANCE.onAvailable(ShadowNetwork.newInstance(2));
    NetworkMonitor.INSTANCE.onLost(ShadowNetwork.newInstance(1));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    assertEquals(Boolean.TRUE, base.getSharedViewModel().getLoadingState().getValue());
    NetworkMonitor.INSTANCE.onLost(ShadowNetwork.newInstance(2));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    assertEquals(Boolean.FALSE, base.getSharedViewModel().getLoadingState().getValue());
  }

  @Test
  public void permissionAskedOnceThenPermanentDenialReported() {
    ThemeSettingActivity activity = open();
    List<String> results = new ArrayList<>();
    String[] audio = {Manifest.permission.RECORD_AUDIO};
    // The callback records each answer as "permission=grant value", which keeps the assertions
    // below down to string comparisons.
    activity.requestPermissionsWithCallback(activity, audio, true,
        (perms, grants) -> results.add(perms[0] + "=" + grants[0]));
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertNotNull("the system is asked", asked);
    assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
    // Nothing is reported until the system answers the request.
    assertTrue(results.isEmpty());

    // the user denies with "don't ask again" (no rationale left)
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    // With no rationale left, the denial reaches the callback as -2 and not as PERMISSION_DENIED,
    // which is -1.
    assertEquals(List.of(Manifest.permission.RECORD_AUDIO + "=-2"), results);

    // Once the permission is granted, a new request is answered at once with PERMISSION_GRANTED;
    // no onRequestPermissionsResult call is needed before results.get(1) is read.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    activity.requestPermissionsWithCallback(activity, audio, true,
        (perms, grants) -> results.add(perms[0] + "=" + grants[0]));
    assertEquals(Manifest.permission.RECORD_AUDIO + "=" + PackageManager.PERMISSION_GRANTED, results.get(1));
  }

  // a single permission request asks the system for that permission
  @Test
  public void singlePermissionAsksForTheOneRequested() {
    ThemeSettingActivity activity = open();
    List<Boolean> denied = new ArrayList<>();
    // Java passes the Kotlin callbacks as lambdas that must return Unit.INSTANCE; the first
    // receives whether the denial is permanent.
    activity.requestSinglePermission(activity, Manifest.permission.RECORD_AUDIO, true,
        permanent -> { denied.add(permanent); return Unit.INSTANCE; }, () -> Unit.INSTANCE);
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertNotNull("the system is asked", asked);
    assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    // A denial with no rationale left is reported as permanent, true.
    assertEquals(List.of(true), denied);
  }

  // the microphone is granted after a first look; the next look sees it
  @Test
  public void audioPermissionCheckerSeesALaterGrant() {
    open();
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
    // Both answers come from the same instance, so the checker reads the permission on every call
    // instead of keeping its first answer.
    assertFalse(AudioPermissionChecker.getInstance().getRecordAudioGranted());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    assertTrue(AudioPermissionChecker.getInstance().getRecordAudioGranted());
  }

  // a bubble layout without a background draws its white bubble
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void bubbleLayoutDrawsItsBubble() {
    ThemeSettingActivity activity = open();
    Bitmap drawn = drawn(new BubbleRelativeLayout(activity));
    // The centre pixel of the 200 by 200 drawing is white, so the bubble fills the middle even
    // without a background.
    assertEquals(Color.WHITE, drawn.getPixel(100, 100));
  }

  // the view drawn in a 200 x 200 parent
  private static Bitmap drawn(View view) {
    // The view is measured with EXACTLY 200 in both directions, laid out at (0, 0, 200, 200) and
    // drawn into an ARGB bitmap. Pixels only hold real colours under NATIVE graphics mode, which
    // both callers set.
    FrameLayout parent = new FrameLayout(view.getContext());
    parent.addView(view, new FrameLayout.LayoutParams(200, 200));
    int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
    parent.measure(exactly, exactly);
    parent.layout(0, 0, 200, 200);
    Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    parent.draw(new Canvas(drawn));
    return drawn;
  }

  // a bubble layout whose direction is NONE draws its bubble without the left leg
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void bubbleLayoutWithDirectionNoneDrawsNoLeg() {
    ThemeSettingActivity activity = open();
    android.util.AttributeSet none = Robolectric.buildAttributeSet()
        .addAttribute(cn.pelrodor.ai.common.util.R.attr.bubble_direction, "4").build();
    Bitmap drawn = drawn(new BubbleRelativeLayout(activity, none));
    assertEquals(Color.WHITE, drawn.getPixel(100, 100));
    // the left leg's tip would stand at (0, 60), outside the bubble's 30px padding
    assertTrue(drawn.getPixel(10, 60) != Color.WHITE);
  }

  @Test
  public void loadingOverlayShowsAndGoes() {
    ThemeSettingActivity activity = open();
    // No overlay exists before the first show.
    assertNull(activity.getLoadingView());
    activity.showLoadingView(true);
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(activity.getLoadingView());
    assertNotNull("attached to the screen", activity.getLoadingView().getView().getParent());
    // The overlay is attached as a fragment tagged "LoadingView".
    assertTrue(activity.hasTag("LoadingView"));

    activity.dismissLoadingView();
    shadowOf(Looper.getMainLooper()).idle();
    // After dismissal, either the tag is gone or the overlay's view is detached.
    assertFalse(activity.hasTag("LoadingView") && activity.getLoadingView().getView().getParent() != null);
  }
  // a camera app is installed; the screen asks for CAMERA, then opens the camera
  @Test
  public void cameraPickerStartsTheCameraOnceGranted() {
    ThemeSettingActivity activity = open();
    ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "com.example.camera";
    camera.activityInfo.name = "com.example.camera.Capture";
    // The package manager is given an activity that answers ACTION_IMAGE_CAPTURE, so the picker
    // finds a camera to start.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    // Request code 2 must come back unchanged as the request code of the started capture intent.
    PhotoUtils.INSTANCE.checkPermissionsAndLaunch(activity, 2);
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
    // The grant is made on the application as well as passed in the result, so any later
    // permission check also sees CAMERA as granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED});
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertNotNull("the camera opens", started);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
    assertEquals(2, started.requestCode);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void fileTypesAreToldByTheirLeadingBytes() throws Exception {
    ThemeSettingActivity activity = open();
    // With no MIME or type hints (both null), PNG and JPEG are told apart by their content.
    assertTrue(FileTypeDetector.detect(activity, image(activity, "a.png", Bitmap.CompressFormat.PNG), null, null) instanceof PngType);
    assertTrue(FileTypeDetector.detect(activity, image(activity, "a.jpg", Bitmap.CompressFormat.JPEG), null, null) instanceof JpegType);
    File text = new File(activity.getCacheDir(), "notes.png");
    Files.write(text.toPath(), "only some text".getBytes(StandardCharsets.UTF_8));
    // A text file named .png is not taken for an image, even when the caller hints that an image
    // is expected.
    assertNull("text is no image", FileTypeDetector.detect(activity, Uri.fromFile(text), MimeMainType.Image, null));
  }

  // a presentation shares its ZIP header with Word and Excel files; its MIME type tells it
  @Test
  public void zipBasedDocumentIsToldByItsMimeType() throws Exception {
    ThemeSettingActivity activity = open();
    // FileProvider keeps its path strategies in a private static map. Clearing it by reflection
    // stops a strategy cached for an earlier application instance from being used for this
    // activity.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
    String pptx = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    // The shadow MimeTypeMap is given the pptx mapping so the provider can report that type for
    // the file.
    shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pptx", pptx);
    File slides = new File(activity.getCacheDir(), "slides.pptx");
    // One entry named [Content_Types].xml is enough to give the file a ZIP header, which it shares
    // with Word and Excel files.
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(slides))) {
      zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
      zip.closeEntry();
    }
    // A content Uri from the FileProvider is used so the type comes through the provider's MIME
    // type and not from a file path.
    Uri uri = FileProvider.getUriForFile(activity, "cn.pelrodor.ai.fileprovider", slides);
    FileTypeSpec type = FileTypeDetector.detect(activity, uri, null, null);
    assertEquals(pptx, type.getMimeTypes()[0]);
  }

  /**
   * Writes an 8 by 8 bitmap in the given format at quality 90 to the cache directory and returns
   * its file Uri.
   */
  private static Uri image(Context context, String name, Bitmap.CompressFormat format) throws Exception {
    File file = new File(context.getCacheDir(), name);
    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(format, 90, out);
    }
    return Uri.fromFile(file);
  }
}
