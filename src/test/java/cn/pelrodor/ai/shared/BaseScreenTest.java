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
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingFragment;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingActivity;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import cn.pelrodor.ai.start.Start;
import cn.pelrodor.ai.testing.TestApp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;
import w5.NetworkMonitor;

/** P1.25, P1.33, P1.34, P1.35: the shared base screens, in a settings page the app opens. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
  static {
    TestApp.server();
  }

  private static ThemeSettingActivity open() {
    Start.consented();
    ThemeSettingActivity activity = Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  // P1.34 P1.25
  @Test
  public void containerHostsItsFragmentWhichHearsTheNetwork() {
    ThemeSettingActivity activity = open();
    ThemeSettingFragment fragment = TestApp.fragment(activity, ThemeSettingFragment.class);
    assertNotNull(fragment);
    assertSame(fragment, activity.getFragment());
    assertNotNull(fragment.getView());

    ConnectivityManager cm = (ConnectivityManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    assertTrue("the app listens from start", shadowOf(cm).getNetworkCallbacks().contains(NetworkMonitor.INSTANCE));
    BaseFragment base = fragment;
    NetworkMonitor.INSTANCE.onLost(ShadowNetwork.newInstance(1));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    assertEquals(Boolean.FALSE, base.getSharedViewModel().getLoadingState().getValue());
    NetworkMonitor.INSTANCE.onAvailable(ShadowNetwork.newInstance(1));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Boolean.TRUE, base.getSharedViewModel().getLoadingState().getValue());
  }

  // P1.33
  @Test
  public void permissionAskedOnceThenPermanentDenialReported() {
    ThemeSettingActivity activity = open();
    List<String> results = new ArrayList<>();
    String[] audio = {Manifest.permission.RECORD_AUDIO};
    activity.requestPermissionsWithCallback(activity, audio, true,
        (perms, grants) -> results.add(perms[0] + "=" + grants[0]));
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertNotNull("the system is asked", asked);
    assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
    assertTrue(results.isEmpty());

    // the user denies with "don't ask again" (no rationale left)
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(List.of(Manifest.permission.RECORD_AUDIO + "=-2"), results);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    activity.requestPermissionsWithCallback(activity, audio, true,
        (perms, grants) -> results.add(perms[0] + "=" + grants[0]));
    assertEquals(Manifest.permission.RECORD_AUDIO + "=" + PackageManager.PERMISSION_GRANTED, results.get(1));
  }

  // P1.35
  @Test
  public void loadingOverlayShowsAndGoes() {
    ThemeSettingActivity activity = open();
    assertNull(activity.getLoadingView());
    activity.showLoadingView(true);
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(activity.getLoadingView());
    assertNotNull("attached to the screen", activity.getLoadingView().getView().getParent());
    assertTrue(activity.hasTag("LoadingView"));

    activity.dismissLoadingView();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.hasTag("LoadingView") && activity.getLoadingView().getView().getParent() != null);
  }
}
