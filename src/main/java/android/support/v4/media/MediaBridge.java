/*
 * Groups small static helpers that build strings, maps and log lines, with one object that serves
 * several framework callback interfaces. Several callbacks forward straight to another component.
 * Only e(Bundle) looks at kind, using it to choose which object to rebuild from a Bundle whose
 * keys are small integers written in base 36. The static helpers share no state, and the instance
 * holds only the kind fixed at construction.
 */
package android.support.v4.media;

import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.camera.camera2.internal.r0_2;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.a2_2;
import androidx.transition.h_2;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.quinoxless.IInitCallback;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.bridge.UIManagerProvider;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.i0_2;
import com.google.android.exoplayer2.k0_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.v0_2;
import com.huawei.hms.support.log.HMSLog;
import com.vivo.push.util.u_2;

import gi.BuildInfo;
import gi.ClassLoaderAnchor;
import gi.PushRouter;

import app.runnables.BundleRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.z_2;

import org.webrtc.utils.AlivcLog;

public final class MediaBridge implements r0_2.f_2.a_2, UIManagerProvider, PushRouter.Event, f_2.a_2, h_2.e_2, IInitCallback {
   /**
    * Set at construction and never changed. e(Bundle) switches on it: 17, 18 and 19 pick the three
    * special rebuilds, and any other value falls through to BundleRecord.
    */
   public final int kind;

   public MediaBridge(int kind) {
      this.kind = kind;
   }

   /**
    * Adds the boolean's hash to base before multiplying, and int overflow wraps. Boolean.hashCode
    * gives 1231 for true and 1237 for false, so base 0, multiplier 31 and true yield 38161.
    */
   public static int hashCombine(int base, int multiplier, boolean flag) {
      return (Boolean.hashCode(flag) + base) * multiplier;
   }

   /**
    * Places the number between the two strings, e.g. (5, "id=", ";") gives "id=5;".
    */
   public static String formatIntBetween(int value, String prefix, String suffix) {
      return (new StringBuilder(prefix)).append(value).append(suffix).toString();
   }

   public static String concatLong(long value, String suffix) {
      return value + suffix;
   }

   /**
    * StringBuilder.append(Object) writes the Uri's toString after the prefix, or "null" for a null
    * uri.
    */
   public static String appendUri(Uri uri, String prefix) {
      return (new StringBuilder(prefix)).append(uri).toString();
   }

   public static String appendObject(Object value, String prefix) {
      return (new StringBuilder(prefix)).append(value).toString();
   }

   public static String concat3(String first, String second, String third) {
      return (new StringBuilder(first)).append(second).append(third).toString();
   }

   public static String concat4(String first, String second, String third, String fourth) {
      return (new StringBuilder(first)).append(second).append(third).append(fourth).toString();
   }

   public static String concat5(String first, String second, String third, String fourth, String fifth) {
      return (new StringBuilder(first)).append(second).append(third).append(fourth).append(fifth).toString();
   }

   /**
    * Mutates the caller's builder. The number is appended before suffix despite the parameter
    * order, and the whole builder content is returned, not just the new part.
    */
   public static String appendLongAndString(StringBuilder builder, String suffix, long value) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   /**
    * The number goes after third and before suffix, e.g. (7, "a", "b", "c", "!") builds "abc7!".
    * The builder is returned unfinished so callers can keep appending.
    */
   public static StringBuilder buildPrefixed(int value, String first, String second, String third, String suffix) {
      return (new StringBuilder(first)).append(second).append(third).append(value).append(suffix);
   }

   /**
    * Returns a new mutable HashMap holding exactly one entry, from type to value.
    */
   public static HashMap newClassMap(Class type, com.google.android.gms.internal.mlkit_vision_common.c_2 value) {
      HashMap map = new HashMap();
      map.put(type, value);
      return map;
   }

   public static Map singletonStringMap(String key, String value) {
      return z_2.U(new Pair(key, value));
   }

   /**
    * Argument order differs from message order: the logged text is prefix followed by value, at
    * info level under tag.
    */
   public static void logWithValue(int value, String prefix, String tag) {
      AlivcLog.i(tag, (new StringBuilder(prefix)).append(value).toString());
   }

   /**
    * The first type and size pair is added to the combination before the second, so the
    * combination receives them in that order.
    */
   public static void addTwoConfigs(SurfaceConfig.ConfigType firstType, SurfaceConfig.ConfigSize firstSize, a2_2 combination,
         SurfaceConfig.ConfigType secondType, SurfaceConfig.ConfigSize secondSize) {
      combination.a(SurfaceConfig.a(firstType, firstSize));
      combination.a(SurfaceConfig.a(secondType, secondSize));
   }

   /**
    * Appends to and logs the caller's own builder, so the builder still holds the message
    * afterwards. A null exception message is appended as "null".
    */
   public static void reportError(Exception exception, StringBuilder builder, String tag) {
      builder.append(exception.getMessage());
      HMSLog.e(tag, builder.toString());
   }

   public static void logConcat(String value, String prefix, TraceLogger logger, String tag) {
      // String.valueOf turns a null value into "null", so concat does not throw when value is
      // null.
      logger.info(tag, prefix.concat(String.valueOf(value)));
   }

   public static void logDebug(String prefix, String message, String tag) {
      Log.d(tag, (new StringBuilder(prefix)).append(message).toString());
   }

   /**
    * Writes onto the caller's builder without returning it, e.g. (sb, 3, "x", 4, "]") adds "3x4]".
    */
   public static void appendPair(StringBuilder builder, int first, String separator, int second, String suffix) {
      builder.append(first);
      builder.append(separator);
      builder.append(second);
      builder.append(suffix);
   }

   public static void makeUnmodifiable(HashMap map) {
      Collections.unmodifiableMap(new HashMap(map));
   }

   /**
    * Works the same way as reportError, but hands the text to u_2.a instead of HMSLog.
    */
   public static void reportVivoError(Exception exception, StringBuilder builder, String tag) {
      builder.append(exception.getMessage());
      u_2.a(tag, builder.toString());
   }

   @Override
   public boolean c(TotalCaptureResult result) {
      // Forwards the capture result to r0_2.b with the flag fixed to true.
      return r0_2.b(result, true);
   }

   @Override
   public UIManager createUIManager(ReactApplicationContext context) {
      return ReactNativeHost.a(context);
   }

   @Override
   public void invoke(v0_2.b_2 listener) {
      listener.getClass();
   }

   // Bundle keys are field indices written in base 36
   @Override
   public f_2 e(Bundle bundle) {
      // Every branch reads keys made by Integer.toString(n, 36), so index 10 is key "a", 22 is "m"
      // and 29 is "t". A missing key falls back to the given default instead of failing.
      switch(this.kind) {
      case 17:
         i0_2.a_2 builder = new i0_2.a_2();
         if (bundle != null) {
            // Setting the class loader before any getParcelable call lets the Metadata and
            // DrmInitData entries below be unparceled with the loader of ClassLoaderAnchor.
            ClassLoader classLoader = ClassLoaderAnchor.class.getClassLoader();
            int sdkInt = BuildInfo.sdkInt;
            bundle.setClassLoader(classLoader);
         }

         // Each string field takes the value from the shared defaults in i0_2.G when its key is
         // absent or holds null.
         String value = bundle.getString(Integer.toString(0, 36));
         i0_2 defaults = i0_2.G;
         builder.a = value == null ? defaults.a : value;
         value = bundle.getString(Integer.toString(1, 36));
         builder.b = value == null ? defaults.b : value;
         value = bundle.getString(Integer.toString(2, 36));
         builder.c = value == null ? defaults.c : value;
         builder.d = bundle.getInt(Integer.toString(3, 36), defaults.d_3);
         builder.e = bundle.getInt(Integer.toString(4, 36), defaults.e);
         builder.f = bundle.getInt(Integer.toString(5, 36), defaults.f);
         builder.g = bundle.getInt(Integer.toString(6, 36), defaults.g);
         value = bundle.getString(Integer.toString(7, 36));
         builder.h = value == null ? defaults.i : value;
         Metadata metadata = (Metadata) bundle.getParcelable(Integer.toString(8, 36));
         builder.i = metadata == null ? defaults.j : metadata;
         value = bundle.getString(Integer.toString(9, 36));
         builder.j = value == null ? defaults.k : value;
         value = bundle.getString(Integer.toString(10, 36));
         builder.k = value == null ? defaults.l : value;
         builder.l = bundle.getInt(Integer.toString(11, 36), defaults.m);
         // Key 12 is never read through Integer.toString here. The init data entries use keys from
         // i0_2.d(index) instead, collected in index order.
         ArrayList initData = new ArrayList();
         int index = 0;

         // Read byte arrays until the first missing index
         while(true) {
            // A gap ends the scan. With arrays stored at indexes 0, 1 and 3, only the first two
            // are kept, and with none at 0 the list stays empty.
            byte[] bytes = bundle.getByteArray(i0_2.d(index));
            if (bytes == null) {
               // All remaining fields are read only after the scan ends, so this branch is the
               // loop's single exit and builds the result.
               builder.m = initData;
               // Unlike the other fields, keys 13 and 20 have no default from i0_2.G and stay null
               // when absent.
               builder.n = (DrmInitData) bundle.getParcelable(Integer.toString(13, 36));
               builder.o = bundle.getLong(Integer.toString(14, 36), defaults.p);
               builder.p = bundle.getInt(Integer.toString(15, 36), defaults.q);
               builder.q = bundle.getInt(Integer.toString(16, 36), defaults.r);
               builder.r = bundle.getFloat(Integer.toString(17, 36), defaults.s);
               builder.s = bundle.getInt(Integer.toString(18, 36), defaults.t);
               builder.t = bundle.getFloat(Integer.toString(19, 36), defaults.u);
               builder.u = bundle.getByteArray(Integer.toString(20, 36));
               builder.v = bundle.getInt(Integer.toString(21, 36), defaults.w);
               Bundle nested = bundle.getBundle(Integer.toString(22, 36));
               // The nested bundle at key 22 uses the same four-key layout as the default branch,
               // with -1 for missing ints and null for missing data. If there is no nested bundle,
               // the field is null.
               builder.w = nested == null ? null : new BundleRecord(nested.getInt(Integer.toString(0, 36), -1), nested.getInt(Integer.toString(1, 36), -1), nested.getInt(Integer.toString(2, 36), -1), nested.getByteArray(Integer.toString(3, 36)));
               builder.x = bundle.getInt(Integer.toString(23, 36), defaults.y);
               builder.y = bundle.getInt(Integer.toString(24, 36), defaults.z);
               builder.z = bundle.getInt(Integer.toString(25, 36), defaults.A);
               builder.A = bundle.getInt(Integer.toString(26, 36), defaults.B);
               builder.B = bundle.getInt(Integer.toString(27, 36), defaults.C);
               builder.C = bundle.getInt(Integer.toString(28, 36), defaults.D);
               builder.D = bundle.getInt(Integer.toString(29, 36), defaults.E);
               return new i0_2(builder);
            }

            initData.add(bytes);
            ++index;
         }
      case 18:
         // Keys "0" to "4" supply three longs and two floats, and any missing one takes the fixed
         // constant shown for its type.
         return new k0_2.d(bundle.getLong(Integer.toString(0, 36), -9223372036854775807L), bundle.getLong(Integer.toString(1, 36), -9223372036854775807L), bundle.getLong(Integer.toString(2, 36), -9223372036854775807L), bundle.getFloat(Integer.toString(3, 36), -3.4028235E38F), bundle.getFloat(Integer.toString(4, 36), -3.4028235E38F));
      case 19:
         // The whole bundle is handed to the PlaybackException constructor without being parsed
         // here.
         return new PlaybackException(bundle);
      default:
         // Kinds other than 17, 18 and 19 end here. Keys "0" to "2" give ints that default to -1,
         // and key "3" gives the byte array, or null if it is absent.
         int firstValue = bundle.getInt(Integer.toString(0, 36), -1);
         int secondValue = bundle.getInt(Integer.toString(1, 36), -1);
         int thirdValue = bundle.getInt(Integer.toString(2, 36), -1);
         byte[] data = bundle.getByteArray(Integer.toString(3, 36));
         return new BundleRecord(firstValue, secondValue, thirdValue, data);
      }
   }

   @Override
   public void f(h_2.d listener, h_2 transition) {
      // Forwards the transition straight to the listener's g, and no state of this object is used.
      listener.g(transition);
   }

   @Override
   public void onPostInit() {
   }
}
