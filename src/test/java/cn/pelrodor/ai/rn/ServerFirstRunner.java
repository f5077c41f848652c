package cn.pelrodor.ai.rn;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Loads TestApp (backend replacement, base-URL settings) in the sandbox before the application is
 * created: the app reads its base URL once, when it starts (as home's HomeRunner does).
 */
public class ServerFirstRunner extends RobolectricTestRunner {
  public ServerFirstRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    Class.forName("cn.pelrodor.ai.testing.TestApp", true, sandbox.getRobolectricClassLoader());
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }
}
