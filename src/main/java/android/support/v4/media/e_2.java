package android.support.v4.media;

import android.hardware.camera2.TotalCaptureResult;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.camera.camera2.internal.r0_2;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.a2_2;
import androidx.fragment.app.Fragment;
import androidx.transition.h_2;

import com.alibaba.fastjson.parser.JSONLexerBase;
import com.facebook.imagepipeline.cache.k_2;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.e1_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.h1_2;
import com.google.android.exoplayer2.i0_2;
import com.google.android.exoplayer2.k0_2;
import com.google.android.exoplayer2.l0_2;
import com.google.android.gms.internal.mlkit_vision_barcode.t1_2;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import sh.r_2;

/**
 * Like c_2, field a selects the branch taken in e.
 */
public final class e_2 implements r0_2.f_2.a_2, f_2.a_2, oh.a_2.a_3, h_2.e_2, os.a_2 {
    // Selects which behaviour this instance provides.
    public final int a;

    public e_2(int id) {
        this.a = id;
    }

    public static char d(int first, int second, int third, JSONLexerBase lexer) {
        // The index is the plain int sum of the three offsets, and overflow wraps.
        return lexer.charAt(first + second + third);
    }

    public static float g(float value, float start, float scale, float offset) {
        // Linear remap. For example g(5, 2, 3, 1) is (5 - 2) * 3 + 1 = 10.
        return (value - start) * scale + offset;
    }

    public static a2_2 h(SurfaceConfig.ConfigType configType, SurfaceConfig.ConfigSize configSize, a2_2 current, ArrayList list, a2_2 finished) {
        // Adds the config to current but appends finished, not current, to the list; the fresh
        // a2_2 returned starts the next group.
        current.a(SurfaceConfig.a(configType, configSize));
        list.add(finished);
        return new a2_2();
    }

    public static Object i(int n, List list) {
        // Counts from the end: n = 1 is the last element. n = 0 or n > size throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }

    public static String j(int endOffset, int startOffset, String input) {
        // Trims startOffset chars at the front and endOffset at the back. For example j(1, 2,
        // "abcdef") is "cde"; offsets summing past the length throw.
        return input.substring(startOffset, input.length() - endOffset);
    }

    public static String k(File file, String path, String relative) {
        return path + file + relative;
    }

    public static String l(String tag, Fragment fragment, String rest) {
        return tag + fragment + rest;
    }

    public static String m(String left, String right) {
        return left + right;
    }

    public static String n(StringBuilder stringBuilder, String str1, String str2) {
        stringBuilder.append(str1);
        stringBuilder.append(str2);
        return stringBuilder.toString();
    }

    public static String o(StringBuilder stringBuilder, String str1, String str2, String str3, String str4) {
        stringBuilder.append(str1);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        stringBuilder.append(str4);
        return stringBuilder.toString();
    }

    public static StringBuilder p(int first, int second, String start, String middle, String suffix) {
        return new StringBuilder(start).append(first).append(middle).append(second).append(suffix);
    }

    public static StringBuilder q(long l, String prefix, String suffix) {
        return new StringBuilder(prefix).append(l).append(suffix);
    }

    public static HashMap r(Class cls, t1_2 value) {
        HashMap hashMap = new HashMap();
        hashMap.put(cls, value);
        return hashMap;
    }

    public static HashMap s(String key, String value) {
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        return hashMap;
    }

    public static Map t() {
        // Single calls are synchronized, but iterating the map still needs a manual lock on it.
        return Collections.synchronizedMap(new HashMap());
    }

    public static void u(int v1, int v2, String key1, String key2, HashMap map) {
        // Values are boxed; if key1 equals key2, v2 wins.
        map.put(key1, v1);
        map.put(key2, v2);
    }

    public static void v(Exception exc, StringBuilder sb, String str) {
        sb.append(exc.getMessage());
        Log.e(str, sb.toString());
    }

    public static void w(StringBuilder sb, String str, long j) {
        // j must come from SystemClock.elapsedRealtime, not wall-clock time, or the logged elapsed
        // time is meaningless.
        sb.append(SystemClock.elapsedRealtime() - j);
        com.alipay.dexpatch.compat.b_2.a(str, sb.toString());
    }

    // Accepts "COMM" and "MLLT" frame ids.
    @Override
    public boolean a(int version, int id0, int id1, int id2, int id3) {
        // When version is 2 the fourth id byte is not checked, since that version's frame ids are
        // three characters long.
        return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2)
                || id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2);
    }

    @Override
    public void b(Exception e, Object value) {
        // Only a null value passes the cast to Void; anything else throws ClassCastException.
        app.notifee.core.c_2.a(e, (Void) value);
    }

    @Override
    public boolean c(TotalCaptureResult result) {
        return r0_2.b(result, false);
    }

    @Override
    public f_2 e(Bundle bundle) {
        int i2 = this.a;
        switch (i2) {
            case 16:
                return ExoPlaybackException.a(bundle);
            case 17: {
                // A missing id reads as "", not null.
                String string = Objects.requireNonNull(bundle.getString(Integer.toString(0, 36), ""));
                Bundle bundle3 = bundle.getBundle(Integer.toString(1, 36));
                k0_2.d configuration;
                // A missing nested bundle falls back to a shared default instead of null, unlike
                // case 19.
                if (bundle3 == null) {
                    configuration = k0_2.d.f;
                } else {
                    // The long default equals Long.MIN_VALUE + 1 and the float default equals
                    // -Float.MAX_VALUE; each applies per missing key.
                    configuration = new k0_2.d(bundle3.getLong(Integer.toString(0, 36), -9223372036854775807L), bundle3.getLong(Integer.toString(1, 36), -9223372036854775807L), bundle3.getLong(Integer.toString(2, 36), -9223372036854775807L), bundle3.getFloat(Integer.toString(3, 36), -3.4028235E38f), bundle3.getFloat(Integer.toString(4, 36), -3.4028235E38f));
                }
                Bundle bundle4 = bundle.getBundle(Integer.toString(2, 36));
                l0_2 details;
                if (bundle4 == null) {
                    details = l0_2.H;
                } else {
                    details = (l0_2) l0_2.I.e(bundle4);
                }
                Bundle bundle5 = bundle.getBundle(Integer.toString(3, 36));
                k0_2.b_2 properties;
                if (bundle5 == null) {
                    properties = k0_2.b_2.g;
                } else {
                    properties = (k0_2.b_2) k0_2.a_2.f.e(bundle5);
                }
                // The third constructor argument is always null here.
                k0_2 item = new k0_2(string, properties, null, configuration, details);
                return item;
            }
            case 18: {
                k_2.f(bundle.getInt(Integer.toString(0, 36), -1) == 2);
                int maxValue = bundle.getInt(Integer.toString(1, 36), 5);
                float value = bundle.getFloat(Integer.toString(2, 36), -1.0f);
                if (value == -1.0f) {
                    return new e1_2(maxValue);
                } else {
                    return new e1_2(maxValue, value);
                }
            }
            case 19: {
                k0_2 item = null;
                Bundle bundle7 = bundle.getBundle(Integer.toString(1, 36));
                if (bundle7 != null) {
                    item = (k0_2) k0_2.f.e(bundle7);
                }
                long startTime = bundle.getLong(Integer.toString(2, 36), -9223372036854775807L);
                long windowTime = bundle.getLong(Integer.toString(3, 36), -9223372036854775807L);
                long offsetTime = bundle.getLong(Integer.toString(4, 36), -9223372036854775807L);
                boolean seekable = bundle.getBoolean(Integer.toString(5, 36), false);
                boolean dynamic = bundle.getBoolean(Integer.toString(6, 36), false);
                Bundle bundle9 = bundle.getBundle(Integer.toString(7, 36));
                // Unlike case 17, a missing configuration stays null rather than taking a default.
                k0_2.d configuration = null;
                if (bundle9 != null) {
                    configuration = new k0_2.d(bundle9.getLong(Integer.toString(0, 36), -9223372036854775807L), bundle9.getLong(Integer.toString(1, 36), -9223372036854775807L), bundle9.getLong(Integer.toString(2, 36), -9223372036854775807L), bundle9.getFloat(Integer.toString(3, 36), -3.4028235E38f), bundle9.getFloat(Integer.toString(4, 36), -3.4028235E38f));
                }
                boolean placeholder = bundle.getBoolean(Integer.toString(8, 36), false);
                long defaultPosition = bundle.getLong(Integer.toString(9, 36), 0);
                long duration = bundle.getLong(Integer.toString(10, 36), -9223372036854775807L);
                int firstIndex = bundle.getInt(Integer.toString(11, 36), 0);
                int lastIndex = bundle.getInt(Integer.toString(12, 36), 0);
                long position = bundle.getLong(Integer.toString(13, 36), 0);
                h1_2.c_2 result = new h1_2.c_2();
                result.b(h1_2.c_2.r, item, startTime, windowTime, offsetTime, seekable, dynamic, configuration, defaultPosition, duration, firstIndex, lastIndex, position);
                // Assigned after the b call, so this value is the one in place on return.
                result.k = placeholder;
                return result;
            }
            case 25: {
                final int first = bundle.getInt(Integer.toString(0, 36), -1);
                final int[] ints = bundle.getIntArray(Integer.toString(1, 36));
                int second = bundle.getInt(Integer.toString(2, 36), -1);
                // Missing index keys read as -1 and fail this check; a missing array fails
                // requireNonNull next.
                k_2.f(first >= 0 && second >= 0);
                Objects.requireNonNull(ints);
                ei.e_2.e_3 override = new ei.e_2.e_3(first, second, ints);
                return override;
            }
            default: {
                // The nested group bundle at key 0 is required; its absence throws
                // NullPointerException.
                Bundle bundle10 = Objects.requireNonNull(bundle.getBundle(Integer.toString(0, 36)));
                List list = gi.a_2.b(i0_2.H, bundle10.getParcelableArrayList(Integer.toString(0, 36)), ImmutableList.of());
                String string2 = bundle10.getString(Integer.toString(1, 36), "");
                r_2 group = new r_2(string2, (i0_2[]) list.toArray(new i0_2[0]));
                int[] ints2 = bundle.getIntArray(Integer.toString(1, 36));
                // Without an int array the single-argument constructor is used.
                if (ints2 == null) {
                    ei.k_2.a_2 selection = new ei.k_2.a_2(group);
                    return selection;
                } else {
                    ei.k_2.a_2 selection = new ei.k_2.a_2(group, Ints.E(ints2));
                    return selection;
                }
            }
        }
    }

    @Override
    public void f(h_2.d transitionListener, h_2 transition) {
        // The listener receives the transition object itself.
        transitionListener.b(transition);
    }
}
