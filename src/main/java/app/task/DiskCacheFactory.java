package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DiskCacheFactory {
    /**
     * The h value of diskConfig is passed both to the storage and to the cache.
     */
    public final com.facebook.cache.disk.d createDiskCache(com.facebook.cache.disk.b_2 diskConfig) {
        com.facebook.cache.disk.e_2 storage = new com.facebook.cache.disk.e_2(diskConfig.a, diskConfig.c, diskConfig.b, diskConfig.h);
        // Each call creates its own single-thread executor and hands it to the returned cache.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        com.facebook.cache.disk.d.b_2 params = new com.facebook.cache.disk.d.b_2(diskConfig.f, diskConfig.e, diskConfig.d_3);
        return new com.facebook.cache.disk.d(storage, diskConfig.g, params, diskConfig.i, diskConfig.h, newSingleThreadExecutor);
    }
}
