/*
 * Static helpers that build strings by concatenation or StringBuilder appends, compute small
 * indices and a float remap, and create or fill HashMaps. The last helper appends an exception
 * message and logs it at error level. The methods share no state. Helpers that take a
 * StringBuilder append to the caller's builder, so any existing text stays at the front of the
 * result.
 */
package android.support.v4.media;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.parser.JSONLexerBase;
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outlined string-builder and map helpers.
 */
public final class StringMapHelpers {
    // Selects which behaviour this instance provides.
    public final int kind;

    public StringMapHelpers(int id) {
        this.kind = id;
    }

    /**
     * Reads the lexer character at the summed index; for example charAtSum(1, 2, 3, lexer) reads
     * index 6, and an overflowing int sum wraps.
     */
    public static char charAtSum(int first, int second, int third, JSONLexerBase lexer) {
        return lexer.charAt(first + second + third);
    }

    public static float remap(float value, float start, float scale, float offset) {
        // Linear remap. For example remap(5, 2, 3, 1) is (5 - 2) * 3 + 1 = 10.
        return (value - start) * scale + offset;
    }

    /**
     * Counts from the end, so n = 1 returns the last element; n of 0 or above the size throws.
     */
    public static Object fromEnd(int n, List list) {
        return list.get(list.size() - n);
    }

    public static String trimEnds(int endOffset, int startOffset, String input) {
        // Trims startOffset chars at the front and endOffset at the back. For example trimEnds(1, 2,
        // "abcdef") is "cde"; offsets summing past the length throw.
        return input.substring(startOffset, input.length() - endOffset);
    }

    public static String concatFile(File file, String path, String relative) {
        return path + file + relative;
    }

    public static String concatFragment(String tag, Fragment fragment, String rest) {
        return tag + fragment + rest;
    }

    public static String concatTwo(String left, String right) {
        return left + right;
    }

    /**
     * The builder keeps the appended text after the call returns.
     */
    public static String appendTwoAndBuild(StringBuilder stringBuilder, String str1, String str2) {
        stringBuilder.append(str1);
        stringBuilder.append(str2);
        return stringBuilder.toString();
    }

    public static String appendFourAndBuild(StringBuilder stringBuilder, String str1, String str2, String str3, String str4) {
        stringBuilder.append(str1);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        stringBuilder.append(str4);
        return stringBuilder.toString();
    }

    public static StringBuilder builderWithTwoInts(int first, int second, String start, String middle, String suffix) {
        return new StringBuilder(start).append(first).append(middle).append(second).append(suffix);
    }

    public static StringBuilder builderLongBetween(long l, String prefix, String suffix) {
        return new StringBuilder(prefix).append(l).append(suffix);
    }

    public static HashMap singletonHashMap(String key, String value) {
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        return hashMap;
    }

    /**
     * Each single call locks on the wrapper, but iterating the returned map still needs the caller
     * to synchronize on it.
     */
    public static Map newSynchronizedMap() {
        return Collections.synchronizedMap(new HashMap());
    }

    /**
     * The ints are boxed to Integer values; if key1 equals key2, the second put replaces the
     * first.
     */
    public static void putTwoInts(int v1, int v2, String key1, String key2, HashMap map) {
        map.put(key1, v1);
        map.put(key2, v2);
    }

    /**
     * If the exception message is null, StringBuilder appends the text "null".
     */
    public static void logErrorMessage(Exception exc, StringBuilder sb, String str) {
        sb.append(exc.getMessage());
        Log.e(str, sb.toString());
    }
}
