/*
 * The constructor picks one of two unrelated roles. With a capacity and a callback, it is a
 * lock-guarded bounded queue: release pushes at the front and acquire takes from the back, so the
 * oldest entry comes out first. A full queue evicts that oldest entry before adding. With the two
 * PDF417 decoder arguments, queue holds the first argument and slots becomes a column array sized
 * from that argument's field a plus two. In that role, eraseInvalidCodewords prunes codewords
 * against the first argument and toString prints the columns as a table.
 */
package camera.cache;

import androidx.camera.core.w0_2;

import com.google.zxing.f_2;
import com.google.zxing.pdf417.decoder.d;
import com.google.zxing.pdf417.decoder.e_2;

import java.util.ArrayDeque;
import java.util.Formatter;

import app.tools.TypedHolder;

public class ObjectPool {
    /**
     * In queue mode this is the lock object guarding queue; in PDF417 mode it is the column array
     * that toString reads.
     */
    public final Object slots;
    
    public final int capacity;
    
    /**
     * In queue mode this is an ArrayDeque; otherwise it is the first PDF417 constructor argument,
     * and each method casts it to the type its mode expects.
     */
    public final Object queue;

    /**
     * In queue mode, release closes evicted items only when this is non-null.
     */
    public Object callback;

    // 0: bounded image queue, 1: PDF417 detection result columns
    public final int mode;

    /**
     * Null input is ignored. Each non-null codeword has b called on it, then the holder's y runs
     * on the array and the bounding box before the scan between the two indices from o.
     */
    public void eraseInvalidCodewords(TypedHolder obj) {
        if (obj == null) {
            return;
        }
        e_2 dw = (e_2) obj;
        d[] codewords = (d[]) dw.c;
        for (d codeword : codewords) {
            if (codeword == null) {
                continue;
            }
            codeword.b();
        }
        com.google.zxing.pdf417.decoder.a_2 boundingBox = (com.google.zxing.pdf417.decoder.a_2) queue;
        dw.y(codewords, boundingBox);
        com.google.zxing.pdf417.decoder.c_2 imageBox = (com.google.zxing.pdf417.decoder.c_2) dw.b;
        // Field d of the holder picks which pair of corners of the c_2 box supplies the b values
        // that o turns into start and end indices.
        f_2 leftTopBoxCorner = dw.d ? imageBox.b : imageBox.d;
        f_2 leftBottomBoxCorner = dw.d ? imageBox.c : imageBox.e;
        int leftRowIndicatorColumn = dw.o((int) leftTopBoxCorner.b);
        int rightRowIndicatorColumn = dw.o((int) leftBottomBoxCorner.b);
        int lastRowNumber = -1;
        int sameRowNumberCount = 0;
        int rowHeight = 1;
        // The start index is inclusive and the end is exclusive; null slots are skipped and leave
        // the tracking state unchanged.
        for (int codewordIdx = leftRowIndicatorColumn; codewordIdx < rightRowIndicatorColumn; codewordIdx++) {
            d codeword = codewords[codewordIdx];
            if (codeword == null) {
                continue;
            }
            int rowNumber = codeword.e;
            int rowDifference = rowNumber - lastRowNumber;
            if (rowDifference == 0) {
                sameRowNumberCount++;
            } else if (rowDifference == 1) {
                // rowHeight keeps the longest run of consecutive equal row values seen so far,
                // starting at 1.
                rowHeight = Math.max(rowHeight, sameRowNumberCount);
                sameRowNumberCount = 1;
                lastRowNumber = codeword.e;
            } else if (rowDifference < 0 || rowNumber >= boundingBox.e || rowDifference > codewordIdx) {
                codewords[codewordIdx] = null;
            } else {
                // For a forward jump of several rows, the gap is widened by the run height. With
                // rowHeight 4, a jump from row 3 to row 5 at index 10 gives 2 * (4 - 2) = 4, so
                // slots 9 down to 6 are checked. Any non-null slot there erases this codeword;
                // otherwise row 5 starts a new run. A widened gap that reaches the index erases
                // the codeword directly.
                if (rowHeight > 2) {
                    rowDifference *= rowHeight - 2;
                }
                boolean closePreviousCodewordFound = rowDifference >= codewordIdx;
                for (int i = 1; i <= rowDifference && !closePreviousCodewordFound; i++) {
                    closePreviousCodewordFound = codewords[codewordIdx - i] != null;
                }
                if (closePreviousCodewordFound) {
                    codewords[codewordIdx] = null;
                } else {
                    lastRowNumber = codeword.e;
                    sameRowNumberCount = 1;
                }
            }
        }
    }
    
    public Object acquire() { 
        synchronized (slots) {
            // ArrayDeque.removeLast throws NoSuchElementException when the queue is empty.
            return ((ArrayDeque<?>) queue).removeLast(); 
        }
    }
    
    public void release(Object item) {
        Object toClose = null;
        synchronized (slots) { 
            if (((ArrayDeque<?>) queue).size() >= capacity) { 
                // Java monitors are reentrant, so calling acquire while holding slots is allowed.
                // For example, with capacity 2 and two items stored, the oldest one is taken out
                // here.
                toClose = acquire();
            }
            @SuppressWarnings("unchecked")
            ArrayDeque<Object> deque = (ArrayDeque<Object>) queue;
            deque.addFirst(item);
        }
        
        // The close runs outside the lock, so a slow close does not block other callers. With no
        // callback, the evicted item is dropped without being closed.
        if (callback != null && toClose != null) { 
            ((w0_2) toClose).close();
        }
    }
    
    public boolean isEmpty() {
        synchronized (slots) {
            return ((ArrayDeque<?>) queue).isEmpty(); 
        }
    }

    public ObjectPool(int capacity, android.support.v4.media.StringMapHelpers callback) {
        mode = 0;
        this.slots = new Object();
        this.capacity = capacity;
        this.queue = new ArrayDeque<>(capacity);
        this.callback = callback;
    }

    public ObjectPool(com.google.zxing.pdf417.decoder.a_2 boundingBoxPosition, com.google.zxing.pdf417.decoder.c_2 imageBoxSize) {
        mode = 1;
        this.queue = boundingBoxPosition;
        this.capacity = boundingBoxPosition.a;
        this.callback = imageBoxSize;
        this.slots = new TypedHolder[capacity + 2];
    }

    @Override
    public String toString() {
        if (mode != 1) {
            return super.toString();
        }
        TypedHolder[] tmp = (TypedHolder[]) slots;
        // The row count comes from the first column, or from the last column when the first is
        // null.
        TypedHolder container = tmp[0];
        if (container == null) {
            container = tmp[capacity + 1];
        }
        try (Formatter formatter = new Formatter()) {
            for (int j = 0; j < ((d[]) container.secondary).length; j++) {
                formatter.format("CW %3d:", j);

                for (int i = 0; i < capacity + 2; i++) {
                    TypedHolder codewordsCol = tmp[i];
                    if (codewordsCol == null) {
                        formatter.format("    |   ");
                        continue;
                    }
                    d codeword = ((d[]) codewordsCol.secondary)[j];
                    if (codeword == null) {
                        formatter.format("    |   ");
                        continue;
                    }
                    // Each cell prints the codeword's fields e and d, three digits wide. Missing
                    // columns and missing codewords print blank cells.
                    formatter.format(" %3d|%3d", codeword.e, codeword.d);
                }
                formatter.format("%n");
            }
            return formatter.toString();
        }
    }
}
