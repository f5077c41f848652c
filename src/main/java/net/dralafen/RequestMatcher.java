/*
 * Tests a request URL and headers; CacheConfig.CacheMatcher implements it.
 */
package net.dralafen;

import java.util.Map;

public interface RequestMatcher {
    boolean matches(String url, Map<String, String> headers);
}
