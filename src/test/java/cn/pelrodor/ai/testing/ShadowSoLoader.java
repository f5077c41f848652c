package cn.pelrodor.ai.testing;

import android.content.Context;
import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoFileLoader;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SoLoader on the JVM (registered in robolectric.properties, as React Native's and Fresco's own
 * Robolectric tests do with their ShadowSoLoader): Robolectric's ApplicationInfo has no
 * nativeLibraryDir, so the real SoLoader.init throws a NullPointerException in
 * ApplicationSoSource, which would end FlowApplication.onCreate (and ReactInstanceManager's build).
 * Here init does nothing and loadLibrary reports the library as loaded; a native method that is
 * then called still fails with UnsatisfiedLinkError, as native code can't run here.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation
  public static void init(Context context, int flags) {}

  @Implementation
  public static void init(Context context, int flags, SoFileLoader soFileLoader) {}

  @Implementation
  public static void init(Context context, boolean nativeExopackage) {}

  @Implementation
  public static void init(Context context, ExternalSoMapping externalSoMapping) {}

  @Implementation
  public static boolean loadLibrary(String shortName) {
    return true;
  }

  @Implementation
  public static boolean loadLibrary(String shortName, int loadFlags) {
    return true;
  }
}
