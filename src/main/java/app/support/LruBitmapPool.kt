/*
 * Keeps released bitmaps for reuse and counts their bytes, so that each get first evicts pooled
 * bitmaps until that total is no more than maxSize. release adds a reusable bitmap to the
 * strategy's primary set and to a byte-size bucket in its secondary list. get then asks the
 * strategy for a bitmap of the requested size, or allocates a new one. The pool's monitor guards
 * currentSize, while the set and the bucket list are each locked on themselves.
 */
package app.support

import android.graphics.Bitmap
import app.tools.TypedHolder
import bitmaps.BitmapUtil
import java.util.LinkedList

class LruBitmapPool(val maxSize: Int, val tracker: ContainerDeleteClickListener) : BitmapPool {
    /**
     * Bytes of pooled bitmaps as measured by BitmapUtil; raised on release and lowered on eviction
     * and reuse.
     */
    var currentSize: Int = 0
    val strategy: TypedHolder<Bitmap?> = TypedHolder<Bitmap?>(5)

    override fun get(size: Int): Bitmap {
        synchronized(this) {
            // Evict pooled bitmaps down to maxSize bytes before handing one out
            if (this.currentSize > 0) {
                synchronized(this) {
                    // Stops early when the strategy has nothing left to remove, leaving
                    // currentSize as it is.
                    while (this.currentSize > this.maxSize) {
                        val removed = this.strategy.removeLastFromPool() ?: break
                        val removedSize = BitmapUtil.getSizeInBytes(removed as Bitmap)
                        this.currentSize -= removedSize
                    }
                }
            }

            // A bitmap taken from the pool no longer counts toward currentSize, so its bytes are
            // subtracted.
            var bitmap = this.strategy.getBitmapFromPool(size)
            if (bitmap != null) {
                val bitmapSize = BitmapUtil.getSizeInBytes(bitmap!!)
                this.currentSize -= bitmapSize
            } else {
                val config = Bitmap.Config.ALPHA_8
                // With nothing pooled, a 1×size ALPHA_8 bitmap is made; at one byte per pixel that
                // is exactly size bytes.
                bitmap = Bitmap.createBitmap(1, size, config)
            }

            return bitmap
        }
    }

    override fun release(value: Bitmap) {
        val bitmapSize = BitmapUtil.getSizeInBytes(value)
        // A bitmap larger than maxSize bytes is neither pooled nor counted.
        if (bitmapSize <= this.maxSize) {
            val holder: TypedHolder<Bitmap?> = this.strategy
            if (TypedHolder.isReusableBitmap(value)) {
                val added = synchronized(holder) {
                    val pooled = holder.primary as HashSet<Bitmap?>
                    // add returns false for a bitmap already in the set, so a repeated release is
                    // not filed in a bucket twice.
                    pooled.add(value)
                }

                if (added) {
                    val buckets: PrimaryHolder<Bitmap?> = holder.secondary as PrimaryHolder<Bitmap?>
                    val bucketSize = BitmapUtil.getSizeInBytes(value)
                    synchronized(buckets) {
                        // Buckets are keyed by byte size; the first bitmap of a new size creates
                        // an empty, unlinked node.
                        var node: PrimaryHolder.Node<Bitmap?>? = buckets.map[bucketSize]
                        if (node == null) {
                            val bitmaps: LinkedList<Bitmap?> = LinkedList<Bitmap?>()
                            node = PrimaryHolder.Node<Bitmap?>(0)
                            node.prev = null
                            node.size = bucketSize
                            node.bitmaps = bitmaps
                            node.next = null
                            buckets.map.put(bucketSize, node)
                        }

                        node.bitmaps.addLast(value)
                        // Move the bucket to the front of the list
                        if (buckets.head !== node) {
                            buckets.unlink(node)
                            val head = buckets.head
                            if (head == null) {
                                buckets.head = node
                                buckets.tail = node
                            } else {
                                node.next = head
                                head.prev = node
                                buckets.head = node
                            }
                        }
                    }
                }
            }

            // Taken under the pool's monitor, the same lock get holds while reducing currentSize.
            synchronized(this) {
                this.currentSize += bitmapSize
            }
        }
    }
}
