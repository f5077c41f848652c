package cn.pelrodor.ai.testing;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * React Native's maps on the JVM (registered in robolectric.properties): Arguments.createMap and
 * createArray give WritableNativeMap/Array, whose HybridData needs fbjni's native library, so here
 * they give RN's own JVM forms, JavaOnlyMap and JavaOnlyArray (what RN's unit tests use in their
 * place). The native modules' answers (IFlowNativeBridgeModule) and the launch options of
 * DynamicReactNativeActivity are built with these.
 */
@Implements(Arguments.class)
public class ShadowArguments {
  @Implementation
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  @Implementation
  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
