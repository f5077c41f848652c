/*
 * Tracks upload items per space ID, and the coroutine Job for each item, in concurrent maps.
 * removeItem cancels and drops the item's job, then removes the item from its space list. It drops
 * the space key once that list is empty, then recursively removes other SpaceFileItems that share
 * the same contentId.
 */
package cn.pelrodor.ai.spaces.impl.ui.contract

import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter.SpaceFileItem

import kotlinx.coroutines.Job

import spaces.adapter.UploadableItem

import java.util.concurrent.ConcurrentHashMap

class UploadTaskRegistry {
    val itemsBySpace = ConcurrentHashMap<String, MutableList<UploadableItem>>()
    val jobsByItem = ConcurrentHashMap<UploadableItem, Job>()

    fun findItem(spaceId: String, contentId: String): SpaceFileItem? {
        return itemsBySpace[spaceId]?.filterIsInstance<SpaceFileItem>()
            ?.firstOrNull { it.fileBean?.contentId == contentId }
    }

    // 移除指定 Item
    fun removeItem(spaceId: String, item: UploadableItem) {
        // 1. 如果有任务，停止任务
        jobsByItem[item]?.cancel()
        jobsByItem.remove(item)

        // 2. 从空间 Map 中移除 Item
        itemsBySpace[spaceId]?.remove(item)
        if (itemsBySpace[spaceId].isNullOrEmpty()) {
            itemsBySpace.remove(spaceId)
        }

        // 3. fileBean?.contentId移除内存中重复项
        when (item) {
            is SpaceFileItem -> {
                findItem(spaceId, item.fileBean?.contentId ?: "")?.let {
                    // Each call removes the item it found, so the recursion ends once no item with
                    // that contentId remains.
                    removeItem(spaceId, it)
                }
            }
        }
    }
}
