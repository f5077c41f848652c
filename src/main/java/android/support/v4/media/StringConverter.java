package android.support.v4.media;

import androidx.activity.result.ActivityResultCallback;

import app.registry.ServiceRegistry;

import cn.pelrodor.ai.account.impl.profile.ui.ProfileTierLambda;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import web.bridge.WebNavigator;

/**
 * Outlined string-builder helpers; an instance is also a Retrofit body-to-String converter and an
 * activity-result callback that tells the web pages to update their font.
 */
public final class StringConverter implements ActivityResultCallback<Object>, Converter<ResponseBody, Object> {
    // Selects which behaviour this instance provides.
    public final int kind;

    public StringConverter(int id) {
        this.kind = id;
    }

    public static int addThenSubtract(int first, int second, int third, int fourth) {
        // Int arithmetic wraps on overflow. For example addThenSubtract(10, 5, 3, 2) is 10.
        return first + second - third - fourth;
    }

    // Compares the two values as unsigned longs.
    public static int compareUnsigned(long left, long right) {
        // Flipping the sign bit moves the unsigned order onto the signed order. For example compareUnsigned(-1L,
        // 1L) is positive, because -1 becomes Long.MAX_VALUE and 1 becomes Long.MIN_VALUE + 1.
        return Long.compare(left ^ 0x8000000000000000L, right ^ 0x8000000000000000L);
    }

    public static String formatTwoInts(int first, int second, String prefix, String middle) {
        // For example formatTwoInts(3, 4, "w=", ",h=") gives "w=3,h=4".
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    public static String prefixInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String prefixLong(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String prefixClass(Class type, String prefix) {
        // Appends the Class's toString, e.g. "class java.lang.String"; a null type appends "null".
        return new StringBuilder(prefix).append(type).toString();
    }

    public static String concatFive(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    public static String appendIntCharAndBuild(StringBuilder builder, int value, char suffix) {
        // Mutates the caller's builder, so the appended text stays in it after the call.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendCountAndBuild(AtomicInteger counter, StringBuilder builder) {
        // Appends the value before the increment, and each call uses up one counter value
        // atomically.
        builder.append(counter.getAndIncrement());
        return builder.toString();
    }

    public static StringBuilder builderOfFive(String first, String second, String third, String fourth, String fifth) {
        // Returns the builder rather than a String so callers can keep appending.
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Only appends to the builder and returns nothing; the caller decides when to build the
     * string.
     */
    public static void appendLongBetween(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        // Reads the whole body into one String, which also closes it; read failures surface as
        // IOException.
        return value.string();
    }

    @Override
    public void onActivityResult(Object result) {
        // The result is ignored; every callback sends "updateFont" with an empty JSON object.
        ServiceRegistry.firstOf(WebNavigator.class).sendJsEvent("updateFont", new JsonObject(), new ProfileTierLambda(1), false);
    }
}
