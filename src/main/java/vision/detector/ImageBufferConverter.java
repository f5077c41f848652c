/*
 * Converts a DetectorImage into one byte buffer: a full luma plane followed by interleaved V and U
 * bytes. Format -1 computes the bytes from the image's Bitmap into a direct buffer. Format 35
 * copies from the three Image planes, in one bulk copy when the chroma planes overlap and through
 * unpackPlane otherwise. Any format other than -1, 17, 35 and 842094169 throws MlKitException with
 * code 13.
 */
package vision.detector;

import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;

import com.google.android.gms.common.internal.i_2;
import com.google.mlkit.common.MlKitException;

import input.DetectorImage;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ImageBufferConverter {
    public static ByteBuffer toByteBuffer(final DetectorImage image) throws MlKitException {
        final int format = image.format;
        if (format != -1) {
            if (format == 17) {
                i_2.e(null);
                throw null;
            }
            if (format != 35) {
                if (format != 842094169) {
                    throw new MlKitException("Unsupported image format", 13);
                }
                i_2.e(null);
                throw null;
            }
            final Image.Plane[] planes = image.getPlanes();
            i_2.e(planes);
            final int width = image.width;
            final int height = image.height;
            final int lumaSize = width * height;
            final int quarterSize = lumaSize / 4;
            final byte[] array = new byte[quarterSize + quarterSize + lumaSize];
            final ByteBuffer uBuffer = planes[1].getBuffer();
            final ByteBuffer vBuffer = planes[2].getBuffer();
            final int vPosition = vBuffer.position();
            final int uLimit = uBuffer.limit();
            // The U and V planes share one buffer when V shifted by one byte equals U
            ((Buffer) vBuffer).position(vPosition + 1);
            ((Buffer) uBuffer).limit(uLimit - 1);
            final int remaining = vBuffer.remaining();
            // For 640x480, lumaSize is 307200 and chromaSize is 153600; overlapping planes leave V
            // with chromaSize - 2 = 153598 bytes after the one-byte shift, and that count plus
            // equal contents selects the bulk path.
            final int chromaSize = (lumaSize + lumaSize) / 4;
            final boolean interleaved = remaining == chromaSize - 2 && vBuffer.compareTo(uBuffer) == 0;
            ((Buffer) vBuffer).position(vPosition);
            ((Buffer) uBuffer).limit(uLimit);
            if (interleaved) {
                planes[0].getBuffer().get(array, 0, lumaSize);
                final ByteBuffer uvBuffer = planes[1].getBuffer();
                // Writes V's first byte at lumaSize, then chromaSize - 1 bytes of U after it;
                // through the overlap this fills all chroma bytes as V,U,V,U.
                planes[2].getBuffer().get(array, lumaSize, 1);
                uvBuffer.get(array, lumaSize + 1, chromaSize - 1);
            }
            else {
                // Separate planes are merged at stride 2, with V on even offsets from lumaSize and
                // U on odd ones, in the same order the bitmap path writes.
                unpackPlane(planes[0], width, height, array, 0, 1);
                unpackPlane(planes[1], width, height, array, lumaSize + 1, 2);
                unpackPlane(planes[2], width, height, array, lumaSize, 2);
            }
            return ByteBuffer.wrap(array);
        }
        final Bitmap bitmap = image.bitmap;
        i_2.e(bitmap);
        // A HARDWARE bitmap is copied to ARGB_8888 first because getPixels can't read its pixels.
        final Bitmap copy = Build.VERSION.SDK_INT >= 26 && bitmap.getConfig() == Bitmap.Config.HARDWARE
                ? bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable()) : bitmap;
        final int width = copy.getWidth();
        final int height = copy.getHeight();
        final int lumaSize = width * height;
        final int[] pixels = new int[lumaSize];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        final int halfHeight = (int)Math.ceil(height / 2.0);
        // Holds the Y plane plus two bytes per 2x2 block, partial blocks included: a 5x3 bitmap
        // needs 15 + 4*3 = 27 bytes.
        final ByteBuffer allocateDirect = ByteBuffer.allocateDirect((halfHeight + halfHeight) * (int)Math.ceil(width / 2.0) + lumaSize);
        // Writes a full Y plane followed by interleaved V/U samples (NV21)
        int yIndex = 0;
        int pixelIndex = 0;
        int uvIndex = lumaSize;
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                final int pixel = pixels[pixelIndex];
                final int blue = pixel & 0xFF;
                final int red = pixel >> 16 & 0xFF;
                final int green = pixel >> 8 & 0xFF;
                // Rounded integer luma with a +16 offset: a white pixel gives (220*255 + 128) >> 8
                // = 219, then 235.
                allocateDirect.put(yIndex, (byte)Math.min(255, (blue * 25 + (green * 129 + red * 66) + 128 >> 8) + 16));
                // Even rows start at an even pixelIndex, so this samples every other column of
                // every other row; V goes at uvIndex and U right after it.
                if (row % 2 == 0 && pixelIndex % 2 == 0) {
                    final int uIndex = uvIndex + 1;
                    allocateDirect.put(uvIndex, (byte)Math.min(255, (red * 112 - green * 94 - blue * 18 + 128 >> 8) + 128));
                    uvIndex += 2;
                    allocateDirect.put(uIndex, (byte)Math.min(255, (red * -38 - green * 74 + blue * 112 + 128 >> 8) + 128));
                }
                pixelIndex++;
                yIndex++;
            }
        }
        return allocateDirect;
    }

    public static final void unpackPlane(final Image.Plane plane, final int width, final int height, final byte[] out, int offset, final int step) {
        final ByteBuffer buffer = plane.getBuffer();
        ((Buffer) buffer).rewind();
        final int limit = buffer.limit();
        // Rounds the buffer length up to whole row strides, since the last row can be shorter;
        // columns follows from image rows per plane row, e.g. 240 rows for height 480 give
        // 640/(480/240) = 320.
        final int rowCount = (plane.getRowStride() + limit - 1) / plane.getRowStride();
        // An empty buffer yields no rows and returns before the division below.
        if (rowCount == 0) {
            return;
        }
        final int columns = width / (height / rowCount);
        int rowStart = 0;
        for (int row = 0; row < rowCount; row++) {
            int position = rowStart;
            for (int column = 0; column < columns; column++) {
                out[offset] = buffer.get(position);
                offset += step;
                position += plane.getPixelStride();
            }
            rowStart += plane.getRowStride();
        }
    }
}
