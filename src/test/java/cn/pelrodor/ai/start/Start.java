package cn.pelrodor.ai.start;

import cn.pelrodor.ai.common.util.ActivityStack;
import cn.pelrodor.ai.common.util.PrivacyController;
import cn.pelrodor.ai.common.util.SPUtils;
import cn.pelrodor.ai.testing.TestApp;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the start tests. The Robolectric sandbox keeps static state (MMKV stores,
 * the activity stack) from one test to the next, so a test that needs a first launch puts the
 * consent back first.
 */
public final class Start {
  private Start() {}

  /** A first launch: no consent given, "isFirst" set, no activity left over from other tests. */
  public static void firstLaunch() {
    MMKV.mmkvWithID("privacy_repo", MMKV.MULTI_PROCESS_MODE).removeValueForKey("privacy_policy_accepted");
    SPUtils.getPrefs().edit().putBoolean("isFirst", true).commit();
    clearStack();
  }

  /** A later launch: consent given as the dialog's Yes gives it. */
  public static void consented() {
    PrivacyController.INSTANCE.acceptPrivacyPolicy();
    SPUtils.getPrefs().edit().putBoolean("isFirst", false).commit();
    clearStack();
  }

  /** Activities of earlier tests stay on the app's static stack; they are gone in a new process. */
  public static void clearStack() {
    ActivityStack.INSTANCE.getActivityStack().clear();
  }

  /** The advertise events and device check-ins the backend replacement has received. */
  @SuppressWarnings("unchecked")
  public static List<JsonObject> serverEvents() {
    try {
      Field dbField = TestApp.SERVER.getClass().getDeclaredField("db");
      dbField.setAccessible(true);
      Object db = dbField.get(TestApp.SERVER);
      Field events = db.getClass().getDeclaredField("events");
      events.setAccessible(true);
      synchronized (db) {
        return new ArrayList<>((List<JsonObject>) events.get(db));
      }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
  /** Puts a file on the backend replacement and returns its download URL. */
  public static String serverFile(String name, String mime, byte[] data) {
    try {
      java.lang.reflect.Method put = TestApp.SERVER.getClass()
          .getDeclaredMethod("putFile", String.class, String.class, String.class, byte[].class);
      put.setAccessible(true);
      Object blob = put.invoke(TestApp.SERVER, "", name, mime, data);
      java.lang.reflect.Method url = TestApp.SERVER.getClass().getDeclaredMethod("fileUrl", blob.getClass());
      url.setAccessible(true);
      return (String) url.invoke(TestApp.SERVER, blob);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
