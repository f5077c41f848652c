package android.support.v4.media;

import android.net.Uri;
import android.os.Bundle;

import androidx.camera.view.PreviewView;
import androidx.transition.h_2;

import cn.pelrodor.ai.account.impl.profile.ui.ProfileTierLambda;

import com.facebook.imagepipeline.cache.k_2;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.e1_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.g1_2;
import com.google.android.exoplayer2.j0_2;
import com.google.android.exoplayer2.l0_2;
import com.google.android.exoplayer2.s0_2;
import com.google.android.exoplayer2.u0_2;
import com.google.android.exoplayer2.v0_2;
import com.google.android.exoplayer2.y0_2;
import com.google.android.gms.internal.mlkit_vision_barcode.t1_2;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfd;
import com.google.gson.JsonObject;
import com.huawei.hms.support.log.HMSLog;

import g0.ActivityLauncher;
import g0.n_2;

import gi.PushRouter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import org.webrtc.utils.AlivcLog;

/**
 * Each instance serves several callback interfaces; field a picks the branch in d and e. The
 * PreviewView and two-argument constructors ignore their arguments and fix a at 26 and 29, which
 * reach the default branch of both switches.
 */
public final class c_2 implements androidx.activity.result.a_2, PushRouter.a_2, f_2.a_2, h_2.e_2, oh.a_2.a_3, retrofit2.f_2 {
    // Selects which behaviour this instance provides.
    public final int a;

    public c_2(int id) {
        this.a = id;
    }

    /**
     * Returns g0.a_2 only when both g0.e_2.c and g0.f_2.e are false for the runtime and
     * g0.f_2.a().d() is true; otherwise g0.c_2. Evaluation short-circuits, so g0.f_2.a() is only
     * called after both checks fail.
     */
    public static ActivityLauncher c(int mode) {
        g0.b_2 runtime = n_2.b;
        boolean z2 = !g0.e_2.c(runtime) && !g0.f_2.e(runtime) && g0.f_2.a().d();
        if (z2) {
            return new g0.a_2(mode);
        }
        return new g0.c_2(mode);
    }

    public static int g(int first, int second, int third, int fourth) {
        // Int arithmetic wraps on overflow. For example g(10, 5, 3, 2) is 10.
        return first + second - third - fourth;
    }

    // Compares the two values as unsigned longs.
    public static int h(long left, long right) {
        // Flipping the sign bit moves the unsigned order onto the signed order. For example h(-1L,
        // 1L) is positive, because -1 becomes Long.MAX_VALUE and 1 becomes Long.MIN_VALUE + 1.
        return Long.compare(left ^ 0x8000000000000000L, right ^ 0x8000000000000000L);
    }

    public static String i(int first, int second, String prefix, String middle) {
        // For example i(3, 4, "w=", ",h=") gives "w=3,h=4".
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    public static String j(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String k(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String l(Class type, String prefix) {
        // Appends the Class's toString, e.g. "class java.lang.String"; a null type appends "null".
        return new StringBuilder(prefix).append(type).toString();
    }

    public static String m(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static String n(StringBuilder builder, int value, char suffix) {
        // Mutates the caller's builder, so the appended text stays in it after the call.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String o(AtomicInteger counter, StringBuilder builder) {
        // Appends the value before the increment, and each call uses up one counter value
        // atomically.
        builder.append(counter.getAndIncrement());
        return builder.toString();
    }

    public static StringBuilder p(String first, String second, String third, String fourth, String fifth) {
        // Returns the builder rather than a String so callers can keep appending.
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static tj.b_2 q(int value, zzfd entry, tj.b_2.a_2 builder) {
        builder.b(new t1_2(value, entry));
        return builder.a();
    }

    public static void r(int value, String message, String tag) {
        HMSLog.i(tag, new StringBuilder(message).append(value).toString());
    }

    public static void s(Exception exception, StringBuilder builder, String tag) {
        // A null message is appended as the text "null".
        builder.append(exception.getMessage());
        AlivcLog.e(tag, builder.toString());
    }

    public static void t(StringBuilder builder, int value, String tag) {
        builder.append(value);
        AlivcLog.i(tag, builder.toString());
    }

    /**
     * Only appends to the builder and returns nothing; the caller decides when to build the
     * string.
     */
    public static void u(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    @Override
    public boolean a(int version, int id0, int id1, int id2, int id3) {
        // Returns false for every input, whatever the version and id bytes.
        return false;
    }

    public void b(Object p) {
        // Any other argument type throws ClassCastException before release runs.
        sh.m_2.b_2 holder = (sh.m_2.b_2) p;
        holder.b.release();
    }

    @Override
    public Object convert(Object value) throws IOException {
        // Reads the whole body into one String, which also closes it; read failures surface as
        // IOException.
        return ((ResponseBody) value).string();
    }

    @Override
    public void d(v0_2.b_2 listener) {
        int i2 = this.a;
        switch (i2) {
            case 12:
                // The code 1003 is passed on unchanged.
                listener.N(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
                break;
            case 13:
                listener.J();
                break;
            case 14:
                listener.M();
                break;
            default:
                ((ug.b_2) listener).getClass();
                break;
        }
    }

    @Override
    public f_2 e(Bundle bundle) {
        switch (this.a) {
            case 15: {
                l0_2.a_2 builder = new l0_2.a_2();
                // Keys are field indices written in base 36. For example index 10 is "a", 29 is
                // "t" and 1000 is "rs".
                builder.a = bundle.getCharSequence(Integer.toString(0, 36));
                builder.b = bundle.getCharSequence(Integer.toString(1, 36));
                builder.c = bundle.getCharSequence(Integer.toString(2, 36));
                builder.d = bundle.getCharSequence(Integer.toString(3, 36));
                builder.e = bundle.getCharSequence(Integer.toString(4, 36));
                builder.f = bundle.getCharSequence(Integer.toString(5, 36));
                builder.g = bundle.getCharSequence(Integer.toString(6, 36));
                builder.h = (Uri) bundle.getParcelable(Integer.toString(7, 36));
                byte[] bytes = bundle.getByteArray(Integer.toString(10, 36));
                // Bundle.getInt returns 0 for a missing key, so presence is checked first to keep
                // "absent" as null rather than 0.
                Integer optionalInt = bundle.containsKey(Integer.toString(29, 36))
                        ? Integer.valueOf(bundle.getInt(Integer.toString(29, 36))) : null;
                // The clone keeps later writes to the bundle's array from changing the builder.
                builder.k = bytes != null ? bytes.clone() : null;
                builder.l = optionalInt;
                builder.m = (Uri) bundle.getParcelable(Integer.toString(11, 36));
                builder.x = bundle.getCharSequence(Integer.toString(22, 36));
                builder.y = bundle.getCharSequence(Integer.toString(23, 36));
                builder.z = bundle.getCharSequence(Integer.toString(24, 36));
                builder.C = bundle.getCharSequence(Integer.toString(27, 36));
                builder.D = bundle.getCharSequence(Integer.toString(28, 36));
                builder.E = bundle.getCharSequence(Integer.toString(30, 36));
                builder.F = bundle.getBundle(Integer.toString(1000, 36));
                boolean hasFirstRating = bundle.containsKey(Integer.toString(8, 36));
                c_2 ratingCreator = y0_2.a;
                // Either rating stays unset when its key is missing or maps to null; otherwise it
                // is decoded through y0_2.a.
                if (hasFirstRating) {
                    Bundle bundle2 = bundle.getBundle(Integer.toString(8, 36));
                    if (bundle2 != null) {
                        builder.i = (y0_2) ratingCreator.e(bundle2);
                    }
                }
                if (bundle.containsKey(Integer.toString(9, 36))) {
                    Bundle bundle2 = bundle.getBundle(Integer.toString(9, 36));
                    if (bundle2 != null) {
                        builder.j = (y0_2) ratingCreator.e(bundle2);
                    }
                }
                // These fields are only assigned when their key is present, so builder defaults
                // survive for missing keys.
                if (bundle.containsKey(Integer.toString(12, 36))) {
                    builder.n = bundle.getInt(Integer.toString(12, 36));
                }
                if (bundle.containsKey(Integer.toString(13, 36))) {
                    builder.o = bundle.getInt(Integer.toString(13, 36));
                }
                if (bundle.containsKey(Integer.toString(14, 36))) {
                    builder.p = bundle.getInt(Integer.toString(14, 36));
                }
                if (bundle.containsKey(Integer.toString(15, 36))) {
                    builder.q = bundle.getBoolean(Integer.toString(15, 36));
                }
                if (bundle.containsKey(Integer.toString(16, 36))) {
                    builder.r = bundle.getInt(Integer.toString(16, 36));
                }
                if (bundle.containsKey(Integer.toString(17, 36))) {
                    builder.s = bundle.getInt(Integer.toString(17, 36));
                }
                if (bundle.containsKey(Integer.toString(18, 36))) {
                    builder.t = bundle.getInt(Integer.toString(18, 36));
                }
                if (bundle.containsKey(Integer.toString(19, 36))) {
                    builder.u = bundle.getInt(Integer.toString(19, 36));
                }
                if (bundle.containsKey(Integer.toString(20, 36))) {
                    builder.v = bundle.getInt(Integer.toString(20, 36));
                }
                if (bundle.containsKey(Integer.toString(21, 36))) {
                    builder.w = bundle.getInt(Integer.toString(21, 36));
                }
                if (bundle.containsKey(Integer.toString(25, 36))) {
                    builder.A = bundle.getInt(Integer.toString(25, 36));
                }
                if (bundle.containsKey(Integer.toString(26, 36))) {
                    builder.B = bundle.getInt(Integer.toString(26, 36));
                }
                l0_2 result = new l0_2(builder);
                return result;
            }
            case 16: {
                // A missing type key reads as -1 and ends in the IllegalArgumentException below.
                int ratingType = bundle.getInt(Integer.toString(0, 36), -1);
                y0_2 rating;
                if (ratingType == 0) {
                    k_2.f(bundle.getInt(Integer.toString(0, 36), -1) == 0);
                    // Key 1 says whether a value was stored; key 2 holds it, read only in that
                    // case.
                    rating = bundle.getBoolean(Integer.toString(1, 36), false)
                            ? new j0_2(bundle.getBoolean(Integer.toString(2, 36), false)) : new j0_2();
                } else if (ratingType == 1) {
                    k_2.f(bundle.getInt(Integer.toString(0, 36), -1) == 1);
                    float value = bundle.getFloat(Integer.toString(1, 36), -1.0f);
                    // A stored value of exactly -1.0f is indistinguishable from a missing one and
                    // yields the no-value constructor.
                    rating = value == -1.0f ? new s0_2() : new s0_2(value);
                } else if (ratingType == 2) {
                    k_2.f(bundle.getInt(Integer.toString(0, 36), -1) == 2);
                    // The maximum defaults to 5 when the key is missing.
                    int maxValue = bundle.getInt(Integer.toString(1, 36), 5);
                    float value = bundle.getFloat(Integer.toString(2, 36), -1.0f);
                    rating = value == -1.0f ? new e1_2(maxValue) : new e1_2(maxValue, value);
                } else if (ratingType == 3) {
                    k_2.f(bundle.getInt(Integer.toString(0, 36), -1) == 3);
                    rating = bundle.getBoolean(Integer.toString(1, 36), false)
                            ? new g1_2(bundle.getBoolean(Integer.toString(2, 36), false)) : new g1_2();
                } else {
                    throw new IllegalArgumentException(d.h(31, ratingType, "Unknown RatingType: "));
                }
                return rating;
            }
            default:
                // Same decoding as the type 3 branch of case 16, without the type dispatch.
                k_2.f(bundle.getInt(Integer.toString(0, 36), -1) == 3);
                if (bundle.getBoolean(Integer.toString(1, 36), false)) {
                    return new g1_2(bundle.getBoolean(Integer.toString(2, 36), false));
                }
                return new g1_2();
        }
    }

    @Override
    public void f(h_2.d transitionListener, h_2 transition) {
        // The transition argument is unused.
        transitionListener.a();
    }

    @Override
    public void onActivityResult(Object result) {
        // The result is ignored; every callback sends "updateFont" with an empty JSON object.
        p9.b_2.d(ba.d.class).sendJsEvent("updateFont", new JsonObject(), new ProfileTierLambda(1), false);
    }

    public c_2(PreviewView previewView) {
        this.a = 26;
    }

    public c_2(ug.b_2.a_2 owner, u0_2 state) {
        this.a = 29;
    }
}
