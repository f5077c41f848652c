package cn.pelrodor.ai.testing;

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
  }
}
