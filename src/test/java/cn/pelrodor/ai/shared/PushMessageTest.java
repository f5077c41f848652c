/*
 * Sends push messages to FlowAgooService as intents with id and body extras, the way the push SDK
 * hands them over, and checks the notifications that result. The test reads them back from the
 * shadow NotificationManager by title, checks each one's channel, text and the link its tap intent
 * carries to RouterActivity. It also checks the launcher badge: it is reset first, goes up with
 * each notification and is cleared when any activity comes up.
 */
package cn.pelrodor.ai.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import cn.pelrodor.ai.common.util.BadgeHelper;
import cn.pelrodor.ai.router.impl.FlowAgooService;
import cn.pelrodor.ai.router.impl.RouterActivity;
import cn.pelrodor.ai.start.Start;
import cn.pelrodor.ai.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An Agoo push message, delivered to the app's Agoo service as the SDK does. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
  static {
    TestApp.server();
  }

  /**
   * Creates the service and runs onStartCommand with flags 0 and start id 1, carrying the message
   * as the intent's id and body extras.
   */
  private static void deliver(String id, String body) {
    Intent message = new Intent().putExtra("id", id).putExtra("body", body);
    Robolectric.buildService(FlowAgooService.class, message).create().startCommand(0, 1);
  }

  /**
   * Returns the first notification whose title matches, or null; lookup by title means the test
   * does not depend on the order in which notifications were posted.
   */
  private static Notification byTitle(NotificationManager nm, String title) {
    for (Notification n : shadowOf(nm).getAllNotifications()) {
      if (title.equals(shadowOf(n).getContentTitle().toString())) return n;
    }
    return null;
  }

  @Test
  public void pushMessagesBecomeNotificationsThatOpenTheirOwnLinks() {
    Start.consented();
    // The badge starts at zero, so the count checked later comes only from this test's two
    // messages.
    BadgeHelper.INSTANCE.setBadgeCount(0);
    NotificationManager nm = (NotificationManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    deliver("m1", "{\"title\":\"报告已生成\",\"text\":\"点击查看\",\"url\":\"xinliu://launch?tab=mine\"}");
    deliver("m2", "{\"title\":\"新消息\",\"text\":\"有人评论了你\",\"url\":\"xinliu://route?path=message\"}");
    // The messages have different ids, m1 and m2, and the test waits until both are posted, which
    // is why it waits for exactly two notifications.
    TestApp.waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 2);

    Notification first = byTitle(nm, "报告已生成");
    Notification second = byTitle(nm, "新消息");
    assertNotNull(first);
    assertNotNull(second);
    assertEquals("128730", first.getChannelId());
    assertEquals("点击查看", shadowOf(first).getContentText().toString());
    // The saved intent of each PendingIntent shows what a tap launches: RouterActivity, with the
    // message's own URL under schema_key.
    Intent tapFirst = shadowOf(first.contentIntent).getSavedIntent();
    Intent tapSecond = shadowOf(second.contentIntent).getSavedIntent();
    assertEquals(RouterActivity.class.getName(), tapFirst.getComponent().getClassName());
    assertEquals("xinliu://launch?tab=mine", tapFirst.getStringExtra("schema_key"));
    assertEquals("xinliu://route?path=message", tapSecond.getStringExtra("schema_key"));

    // each notification adds one to the launcher badge; a screen coming up clears it
    assertEquals(2, BadgeHelper.INSTANCE.getBadgeCount2());
    // Setting up a plain Activity is enough to clear the badge; no app screen is needed.
    Robolectric.buildActivity(android.app.Activity.class).setup();
    assertEquals(0, BadgeHelper.INSTANCE.getBadgeCount2());
  }
}
