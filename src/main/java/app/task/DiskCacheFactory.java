/*
 * Builds a disk storage cache from a disk cache config. The storage is made from the config's
 * version, base directory supplier, directory name and error logger. The size-limit params are
 * made from its minimum, low-disk-space and default limits. Every other collaborator is passed
 * straight from the config, together with a new single-thread executor.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DiskCacheFactory {
    public final com.facebook.cache.disk.DiskStorageCache createDiskCache(com.facebook.cache.disk.DiskCacheConfig diskConfig) {
        com.facebook.cache.disk.DynamicDefaultDiskStorage storage = new com.facebook.cache.disk.DynamicDefaultDiskStorage(diskConfig.getVersion(), diskConfig.getBaseDirectoryPathSupplier(), diskConfig.getBaseDirectoryName(), diskConfig.getCacheErrorLogger());
        // Each call creates a separate single-thread executor, which only the returned cache
        // receives.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        com.facebook.cache.disk.DiskStorageCache.Params params = new com.facebook.cache.disk.DiskStorageCache.Params(diskConfig.getMinimumSizeLimit(), diskConfig.getLowDiskSpaceSizeLimit(), diskConfig.getDefaultSizeLimit());
        return new com.facebook.cache.disk.DiskStorageCache(storage, diskConfig.getEntryEvictionComparatorSupplier(), params, diskConfig.getCacheEventListener(), diskConfig.getCacheErrorLogger(), diskConfig.getDiskTrimmableRegistry(), newSingleThreadExecutor, diskConfig.getIndexPopulateAtStartupEnabled());
    }
}
