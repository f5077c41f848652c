/*
 * Static helpers for host handling. Hand-written character scanners check IPv4, IPv6 and domain
 * strings without regular expressions. Other helpers URL-encode a map into a query string, split a
 * long into dot-separated thousands groups, and reverse a string while turning '-' and '*' into
 * ':'. The methods share only the COLON and DOT constants and the isNumber and isLetter character
 * tests.
 */
package net.calnovan;

import android.text.TextUtils;

import app.network.log.AwcnLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class HostUtils {
    public static boolean isValidIpv4(String addr) {
        if (TextUtils.isEmpty(addr)) {
            return false;
        }

        char[] charArray = addr.toCharArray();
        int count = charArray.length;
        final int MIN_IPV4_LENGTH = 7;
        final int MAX_IPV4_LENGTH = 15;
        if (count < MIN_IPV4_LENGTH || count > MAX_IPV4_LENGTH) {
            return false;
        }

        final char DOT = '.';
        final int DOT_MAX_COUNT = 3;
        final int MAX_SEGMENT_VALUE = 255;

        int dotCount = 0;
        int segmentValue = 0;
        boolean segmentEmpty = true;
        for (int i = 0; i < charArray.length; i++) {
            char ch = charArray[i];
            if (isNumber(ch)) {
                // Leading zeros are accepted: "01" accumulates to 1.
                segmentValue = segmentValue * 10 + (ch - '0');
                segmentEmpty = false;
                // The check runs after every digit, so "256" fails on its third digit and a long
                // digit run can never overflow the int.
                if (segmentValue > MAX_SEGMENT_VALUE) {
                    return false;
                }
            } else if (ch == DOT) {
                // A dot that starts the string or follows another dot, as in ".1.2.3" or "1..2.3",
                // has an empty segment and is rejected.
                if (segmentEmpty) {
                    return false;
                }
                dotCount++;
                if (dotCount > DOT_MAX_COUNT) {
                    return false;
                } else {
                    segmentValue = 0;
                    segmentEmpty = true;
                }
            } else {
                return false;
            }
        }

        // Exactly three dots and a non-empty last segment are required. "1.2.3" and "1.2.3." both
        // fail here.
        return dotCount == DOT_MAX_COUNT && !segmentEmpty;
    }

    public static boolean isValidIpv6(String addr) {
        if (TextUtils.isEmpty(addr)) {
            return false;
        }

        char[] charArray = addr.toCharArray();
        int count = charArray.length;
        final int MIN_IPV6_LENGTH = 2;
        if (count < MIN_IPV6_LENGTH) {
            return false;
        }

        int firstCharIndex = 0;
        // A leading colon is allowed only as the start of "::". The length check above guarantees
        // that index 1 exists.
        if (charArray[0] == COLON) {
            if (charArray[1] != COLON) {
                return false;
            }

            firstCharIndex = 1;
        }

        final int MAX_COLON_COUNT = 7;
        final int MAX_SEGMENT_VALUE = 65535;

        boolean doubleColon = false;
        boolean preColon = true;
        // A leading "::" counts its first colon here; the loop reads the second one
        int colonCount = firstCharIndex;

        int segmentValue = 0;
        for (int i = firstCharIndex; i < charArray.length; i++) {
            char ch = charArray[i];
            int v = Character.digit(ch, 16);
            if (v != -1)  {
                segmentValue = segmentValue << 4;
                segmentValue += v;
                // A group may hold up to four significant hex digits. "ffff" passes, while "10000"
                // reaches 65536 and fails. Leading zeros such as "0001" are accepted.
                if (segmentValue > MAX_SEGMENT_VALUE) {
                    return false;
                }
                preColon = false;
            } else if (ch == COLON) {
                colonCount++;
                if (colonCount > MAX_COLON_COUNT) {
                    return false;
                }

                // A colon with no digits since the previous colon marks "::". A second such place,
                // as in "1::2::3", is rejected.
                if (preColon) {
                    if (!doubleColon) {
                        doubleColon = true;
                    } else {
                        return false;
                    }
                } else {
                    preColon = true;
                    segmentValue = 0;
                }

            } else {
                return false;
            }
        }

        // The address is accepted if it used "::" or has at least seven colons, i.e. eight groups.
        // Trace of "fe80::1": the first colon ends group "fe80", the second sees preColon and sets
        // doubleColon, "1" is read, and the method returns true.
        return doubleColon || (colonCount >= MAX_COLON_COUNT);
    }

    /**
     * Accepts up to 255 chars made of ASCII letters, digits, '.', '-' and '*', with at least one
     * letter or '*'. So "123.45" is rejected and "*.example" is accepted. Label structure and dot
     * placement are not checked.
     */
    public static boolean isValidDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }

        char[] charArray = domain.toCharArray();
        int lenght = charArray.length;
        if (lenght <= 0 || lenght > 255) {
            return false;
        }

        boolean containLetter = false;
        for (int i = 0; i < charArray.length; i++) {
            char ch = charArray[i];
            if (isLetter(ch)) {
                containLetter = true;
            } else if (isNumber(ch) || ch == DOT || ch == '-') {
            } else if (ch == '*') {
                containLetter = true;
            } else {
                return false;
            }
        }

        return containLetter;
    }

    private static boolean isNumber(char ch) {
        return ch >= '0' && ch <= '9';
    }

    private static boolean isLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    public static String buildQuery(String charset, Map<String,String> paramsMap) {
        // A null or empty map yields "" without touching the charset.
        if (paramsMap == null || paramsMap.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(64);
        try {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                // Entries with a null key are skipped. A null value is encoded as an empty string,
                // giving "key=".
                sb.append(URLEncoder.encode(entry.getKey(), charset));
                // URLEncoder encodes spaces as '+'. In values only, that '+' is turned into %20,
                // so {"a":"x y"} gives "a=x%20y&" before the trim.
                sb.append("=").append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset).replace("+", "%20")).append("&");
            }
            // Removes the '&' left after the last pair.
            sb.deleteCharAt(sb.length() - 1);
        } catch (UnsupportedEncodingException e) {
            // If the charset is unsupported, the failure is logged and whatever was built before
            // it is returned.
            AwcnLog.error("Request", "format params failed", null, e);
        }
        return sb.toString();
    }

    /**
     * Shared by isValidIpv6 and isValidDomain. isValidIpv4 declares its own local DOT with the
     * same value.
     */
    private static final char COLON = ':';
    private static final char DOT = '.';

    public static String formatNumberWithDots(long n) {
        StringBuilder sb = new StringBuilder(16);
        long divisor = 1000000000L;
        do {
            sb.append(n / divisor).append('.');
            n %= divisor;
            divisor /= 1000;
        } while (divisor > 0);
        // Drops the dot appended after the last group.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    public static String reverseAndNormalize(String str) {
        StringBuilder sb = new StringBuilder(str);
        // Example: "a-b*c" reverses to "c*b-a" and becomes "c:b:a".
        return sb.reverse().toString().replace('-', ':').replace('*', ':');
    }
}
