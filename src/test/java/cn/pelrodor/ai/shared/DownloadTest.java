package cn.pelrodor.ai.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.pelrodor.ai.doc.impl.DownloadFileUtil;
import cn.pelrodor.ai.start.Start;
import cn.pelrodor.ai.testing.TestApp;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P1.23: a file download through the shared OkHttp download stack (as documents are fetched). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  static {
    TestApp.server();
  }

  // P1.23
  @Test
  public void fileIsDownloadedIntoAppStorage() throws Exception {
    Start.consented();
    String text = "# 周报\n本周完成了三件事。";
    String url = Start.serverFile("weekly.md", "text/markdown", text.getBytes(StandardCharsets.UTF_8));
    AtomicReference<File> got = new AtomicReference<>();
    DownloadFileUtil.INSTANCE.downloadFileWithCallback(url, f -> { got.set(f); return null; }, null);
    TestApp.waitUntil(() -> got.get() != null);
    assertTrue(got.get().getAbsolutePath(), got.get().getParentFile().getName().equals("manus"));
    assertEquals(text, new String(Files.readAllBytes(got.get().toPath()), StandardCharsets.UTF_8));
  }
}
