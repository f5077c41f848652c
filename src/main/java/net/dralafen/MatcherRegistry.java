/*
 * Process-wide list of request matchers, each paired with its RequestInfo, guarded by a shared
 * read-write lock. register adds an entry under the write lock and re-sorts the list.
 */
package net.dralafen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.request.RequestInfo;

public final class MatcherRegistry {
    /**
     * register changes this list only while holding writeLock.
     */
    public static final ArrayList<MatcherEntry> matchers = new ArrayList<>();
    public static final ReentrantReadWriteLock.ReadLock readLock;
    public static final ReentrantReadWriteLock.WriteLock writeLock;

    public static final class MatcherEntry implements Comparable<MatcherEntry> {
        public final RequestInfo requestInfo;
        public final RequestMatcher matcher;

        public MatcherEntry(RequestInfo requestInfo, RequestMatcher requestMatcher) {
            this.requestInfo = requestInfo;
            matcher = requestMatcher;
        }

        // 所有条目视为相等，排序后保持插入顺序
        @Override
        public final int compareTo(MatcherEntry other) {
            return 0;
        }
    }

    static {
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        readLock = reentrantReadWriteLock.readLock();
        writeLock = reentrantReadWriteLock.writeLock();
    }

    public static void register(RequestInfo requestInfo, RequestMatcher requestMatcher) {
        writeLock.lock();
        try {
            // The check sits inside the try, so the IllegalArgumentException still lets finally
            // release the write lock; a null requestInfo is accepted.
            if (requestMatcher == null) {
                throw new IllegalArgumentException("prediction is null");
            }
            matchers.add(new MatcherEntry(requestInfo, requestMatcher));
            Collections.sort(matchers);
        } finally {
            writeLock.unlock();
        }
    }
}
