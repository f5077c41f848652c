/*
 * Checks the shared download path against the test server that the static block starts: a text
 * file fetched with DownloadFileUtil, and a forced update fetched from the version dialog and
 * handed to the installer. Each test records consent, serves its bytes with Start.serverFile and
 * polls with TestApp.waitUntil, because the result is not ready when the starting call returns.
 * The first test checks where the file lands and that its bytes are intact. The second follows the
 * update from the dialog button to the install intent and reads the APK back through its content
 * URI.
 */
package cn.pelrodor.ai.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingActivity;
import cn.pelrodor.ai.config.api.model.VersionCheck;
import cn.pelrodor.ai.config.impl.version.VersionChecker;
import cn.pelrodor.ai.doc.impl.DownloadFileUtil;
import cn.pelrodor.ai.start.Start;
import cn.pelrodor.ai.testing.TestApp;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A file download through the shared OkHttp download stack (as documents are fetched). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  static {
    // A static initializer runs once, before any test in the class, so the server is up before a
    // test registers files on it with Start.serverFile.
    TestApp.server();
  }

  @Test
  public void fileIsDownloadedIntoAppStorage() throws Exception {
    Start.consented();
    String text = "# 周报\n本周完成了三件事。";
    String url = Start.serverFile("weekly.md", "text/markdown", text.getBytes(StandardCharsets.UTF_8));
    AtomicReference<File> got = new AtomicReference<>();
    // The callback only stores the saved File; the lambda returns null because the callback's
    // declared return type must be satisfied. The test thread then waits on the reference.
    DownloadFileUtil.INSTANCE.downloadFileWithCallback(url, f -> { got.set(f); return null; }, null);
    TestApp.waitUntil(() -> got.get() != null);
    // The assertion message is the absolute path, so a file that lands in the wrong folder shows
    // where it went.
    assertTrue(got.get().getAbsolutePath(), got.get().getParentFile().getName().equals("manus"));
    // The sample text is not ASCII, so comparing the decoded text proves the UTF-8 bytes came
    // through unchanged.
    assertEquals(text, new String(Files.readAllBytes(got.get().toPath()), StandardCharsets.UTF_8));
  }
  // a forced update: download, md5 check, the installer gets the APK
  @Test
  public void forcedUpdateHandsTheCheckedApkToTheInstaller() throws Exception {
    Start.consented();
    ThemeSettingActivity activity = Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
    byte[] apk = new byte[20_000];
    // A fixed seed of 19 makes the 20,000 random bytes the same on every run, so a failure can be
    // reproduced.
    new Random(19).nextBytes(apk);
    String url = Start.serverFile("update.apk", "application/vnd.android.package-archive", apk);
    // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it to 32 hex
    // digits; a digest whose first byte is 0x0a would otherwise print only 31 digits.
    String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
    VersionChecker.INSTANCE.showUpdateDialog(activity, new VersionCheck(1, "9.0.0", url, "新版本", md5, 1000L), null, true);
    // Pressing the dialog's right button starts the download; nothing is fetched until then.
    ShadowDialog.getLatestDialog().findViewById(cn.pelrodor.ai.common.util.R.id.btn_dialog_right).performClick();

    AtomicReference<Intent> install = new AtomicReference<>();
    // getNextStartedActivity removes each intent it returns, so every started activity is
    // inspected once and any that is not ACTION_VIEW is passed over until the installer intent
    // shows up.
    TestApp.waitUntil(() -> {
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install.set(next);
      return install.get() != null;
    });
    assertEquals("application/vnd.android.package-archive", install.get().getType());
    // The data URI comes from the version file provider, so the installer gets a content URI
    // rather than a raw file path.
    assertEquals("cn.pelrodor.ai.version.fileprovider", install.get().getData().getAuthority());
    // Reading back through the content resolver proves that the installer is handed exactly the
    // served bytes, the same bytes whose checksum was given to the dialog.
    try (InputStream in = activity.getContentResolver().openInputStream(install.get().getData())) {
      assertArrayEquals(apk, in.readAllBytes());
    }
  }
}
