package cn.pelrodor.ai.testing;

import androidx.core.content.FileProvider;
import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts the backend replacement (TestApp) and points the app at it before Robolectric creates the
 * application of a test, so that FlowApplication.onCreate already reads this machine's URL.
 * Registered in META-INF/services.
 */
public class BackendPlugin implements TestEnvironmentLifecyclePlugin {
  @Override
  public void onSetupApplicationState() {
    TestApp.server();
    forgetFileProviderFolders();
  }

  /**
   * FileProvider keeps each authority's folders in a static cache, made from the first application
   * that asked; each test's application has folders of its own, which that cache would refuse.
   */
  private static void forgetFileProviderFolders() {
    try {
      Field cache = FileProvider.class.getDeclaredField("sCache");
      cache.setAccessible(true);
      Map<?, ?> folders = (Map<?, ?>) cache.get(null);
      synchronized (folders) {
        folders.clear();
      }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
