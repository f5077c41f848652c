/*
 * Cache rule parsed from JSON: a business name, a size, an ab flag and two lists of substrings.
 * Its CacheMatcher, built in the constructor and reading the rule's lists, accepts a request when
 * the Referer header contains any referer substring or the URL contains any url substring. The
 * lists are copy-on-write, so matching can iterate them while entries are added.
 */
package net.dralafen;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.log.AwcnLog;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheConfig {
    public String abFlag;
    public String bizName;
    public long size; // 缓存大小
    public final CopyOnWriteArrayList<String> referers = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<String> urls = new CopyOnWriteArrayList<>();
    public final CacheMatcher matcher;

    /**
     * Substring test, not equality; returns false for an empty or null key or a null list.
     * Example: key "/a/list?p=2" with list ["/list"] gives true.
     */
    public static boolean containsAny(CacheConfig cacheConfig, String str, CopyOnWriteArrayList<String> arrayList) {
        if (!TextUtils.isEmpty(str) && arrayList != null) {
            for (String contains : arrayList) {
                if (str.contains(contains)) {
                    AwcnLog.d("anet.CacheConfig", "containsKey", null, "key", str, "container", arrayList);
                    return true;
                }
            }
        }
        return false;
    }

    public CacheConfig() {
        matcher = new CacheMatcher(this);
    }
    
    public final long getSize() {
        return this.size;
    }

    public static final class CacheMatcher implements RequestMatcher {
        private final CacheConfig owner;

        public CacheMatcher(CacheConfig cacheConfig) {
            owner = cacheConfig;
        }
        @Override
        public final boolean matches(String str, Map<String, String> headers) {
            String str2 = null;
            // A request carrying an x-pv header is never matched, even if its URL would be.
            if (headers == null || headers.containsKey("x-pv")) {
                return false;
            }
            // Header names are compared ignoring case, and only the first Referer entry found is
            // used.
            for (Map.Entry<String, String> value : headers.entrySet()) {
                if (value != null && "Referer".equalsIgnoreCase((String) value.getKey())) {
                    str2 = (String) value.getValue();
                    break;
                }
            }
            // Each list is checked only when both it and the value to search are non-empty; a hit
            // on either side is enough.
            boolean z = !TextUtils.isEmpty(str2) && ((long) owner.referers.size()) > 0 && CacheConfig.containsAny(owner, str2, owner.referers);
            boolean z2 = !TextUtils.isEmpty(str) && ((long) owner.urls.size()) > 0 && CacheConfig.containsAny(owner, str, owner.urls);
            if (z || z2) {
                return true;
            }
            return false;
        }
    }

    public static CacheConfig fromJson(JSONObject json) {
        JSONArray optJSONArray;
        String string;
        CacheConfig cacheConfig = new CacheConfig();
        try {
            // biz and size use get methods, which throw on a missing or wrong-type key; the throw
            // skips every later field, so a missing size leaves size 0 and no referers or urls.
            cacheConfig.bizName = json.getString("biz");
            cacheConfig.size = json.getLong("size");
            cacheConfig.abFlag = json.optString("ab");
            JSONArray optJSONArray2 = json.optJSONArray("referer");
            if (optJSONArray2 != null) {
                for (int i = 0; i < optJSONArray2.length(); i++) {
                    String string2 = optJSONArray2.getString(i);
                    // Empty entries are skipped, so matching never tests an empty substring, which
                    // every string would contain.
                    if (!TextUtils.isEmpty(string2)) {
                        cacheConfig.referers.add(string2);
                    }
                }
            }
            optJSONArray = json.optJSONArray("url");
            if (optJSONArray != null) {
                for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                    string = optJSONArray.getString(i2);
                    if (!TextUtils.isEmpty(string)) {
                        cacheConfig.urls.add(string);
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败时保留已读取的字段
        }
        return cacheConfig;
    }
}
