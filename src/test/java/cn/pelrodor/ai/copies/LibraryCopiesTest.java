/*
 * Drives two app screens under Robolectric to check behaviour that comes from library code they
 * use. The first is home's share choice, fed by posted ContentTypeEvents. The second is the blur
 * view behind the battery-optimisation dialog. Each test builds its activity, records the
 * controller in opened so closeAll can destroy it if an assertion fails midway, and removes it
 * again before destroying it itself, so no controller is torn down twice. After each step that
 * posts work, idle() runs the queued main-looper tasks before the next check.
 */
package cn.pelrodor.ai.copies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import app.battery.ui.BatteryOptDialogHelperKt;
import app.event.ContentTypeEvent;
import app.registry.ServiceRegistry;
import blur.BlurCanvas;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingActivity;
import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog;
import cn.pelrodor.ai.common.ui.view.blurview.BlurView;
import cn.pelrodor.ai.home.impl.ui.HomeActivity;
import cn.pelrodor.ai.testing.TestApp;
import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import ui.main.PodcastPlayerListener;

/** Library copies that the app's own screens lean on, reached through those screens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {
  /**
   * Controllers still alive; both tests remove their own before destroying them, so by teardown
   * the list holds only screens left open by a failed assertion.
   */
  private final List<ActivityController<?>> opened = new ArrayList<>();

  /** Destroys the screens a test opened and left open. */
  @After
  public void closeAll() {
    for (ActivityController<?> c : opened) c.pause().stop().destroy();
  }
  /**
   * Runs every task already queued on the paused main looper, so posted UI work and event handling
   * finish before the next assertion.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  // magic.MagicSelector: the share choice home keeps from the magic-share dialog
  @Test
  public void homeKeepsOnlyTheAllowedMagicShareChoice() {
    // onPlayerCreate with the application is expected to start home; the intent it starts is
    // caught by the shadow application and reused to build HomeActivity, so home gets the same
    // extras.
    ServiceRegistry.firstOf(PodcastPlayerListener.class).onPlayerCreate(RuntimeEnvironment.getApplication(), null, true);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("home not started", intent);
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
    opened.add(home);
    idle();
    HomeActivity activity = home.get();
    assertEquals("", activity.getShareData().getSelectedValue());

    // "hot" leaves the selection empty while "comment" is taken, so the share data keeps only some
    // content types; idle() lets any posted handling run first.
    EventBus.getDefault().post(new ContentTypeEvent("hot"));
    idle();
    assertEquals("", activity.getShareData().getSelectedValue());

    EventBus.getDefault().post(new ContentTypeEvent("comment"));
    idle();
    assertEquals("comment", activity.getShareData().getSelectedValue());

    // Removed from opened before destroying so closeAll does not destroy it again; after destroy
    // the share data must no longer be registered with EventBus, or later posts would still reach
    // it.
    opened.remove(home);
    home.pause().stop().destroy();
    assertFalse(EventBus.getDefault().isRegistered(activity.getShareData()));
  }

  // blur/: the battery-optimisation dialog blurs the page behind it
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void bigDialogBlursThePageBehindIt() {
    // The test's NATIVE graphics mode makes Bitmap drawing real, which the pixel check below
    // depends on.
    ActivityController<ThemeSettingActivity> controller = Robolectric.buildActivity(ThemeSettingActivity.class).setup();
    opened.add(controller);
    ThemeSettingActivity page = controller.get();
    idle();
    BatteryOptDialogHelperKt.showBatteryOptDialog(page);
    idle();
    CommonBigDialog dialog = TestApp.fragment(page, CommonBigDialog.class);
    assertNotNull(dialog);
    BlurView blur = dialog.requireView().findViewById(cn.pelrodor.ai.R.id.backgroundIv);
    assertNotNull(blur);
    // The dialog's views are sized by hand to 600 by 900; the check that follows expects the blur
    // view to draw once it has a size.
    blur.measure(android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(900, android.view.View.MeasureSpec.EXACTLY));
    blur.layout(0, 0, 600, 900);
    idle();
    assertFalse("sized blur draws", blur.willNotDraw());

    // The capture of the page (a BlurCanvas) leaves the blur view itself out (its white
    // background included), so the blur never takes in its own output.
    Bitmap capture = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
    // The capture is 60 by 90 and its centre pixel (30, 45) must stay transparent, which holds
    // only if the blur view drew nothing of itself into a BlurCanvas.
    blur.draw(new BlurCanvas(capture));
    assertEquals(Color.TRANSPARENT, capture.getPixel(30, 45));

    // Closing the page with the dialog open dismisses it (BaseActivity.clearDialogs).
    opened.remove(controller);
    controller.pause().stop().destroy();
    assertFalse(dialog.isAdded());
  }
}
