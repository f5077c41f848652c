// Stands in for the backend's image and audio rendering: a tiny PNG encoder (used for the
// graphic login code, covers and placeholder pictures) and a silent WAV writer (placeholder
// podcast audio). No AWT, so it runs headless and under Robolectric.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    private Media() {}

    // 3x5 glyphs for 0-9, one row per 3 bits.
    private static final int[] DIGITS = {
        0b111101101101111, 0b010110010010111, 0b111001111100111, 0b111001111001111, 0b101101111001001,
        0b111100111001111, 0b111100111101111, 0b111001010010010, 0b111101111101111, 0b111101111001111};

    /** A PNG showing the digits of text in dark pixels on a light background of the given colour. */
    static byte[] digitsPng(String text, int background) {
        int scale = 6, w = Math.max(1, text.length()) * 4 * scale + scale, h = 7 * scale;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, background);
        for (int n = 0; n < text.length(); n++) {
            char c = text.charAt(n);
            if (c < '0' || c > '9') continue;
            int g = DIGITS[c - '0'];
            for (int row = 0; row < 5; row++)
                for (int col = 0; col < 3; col++)
                    if ((g >> (14 - row * 3 - col) & 1) != 0)
                        for (int y = 0; y < scale; y++)
                            for (int x = 0; x < scale; x++)
                                px[(scale + row * scale + y) * w + scale + n * 4 * scale + col * scale + x] = 0x202020;
        }
        return png(w, h, px);
    }

    /** A w x h picture in one colour with a darker band, enough for covers and placeholders. */
    static byte[] cardPng(int w, int h, int rgb) {
        int[] px = new int[w * h];
        int dark = (rgb >> 1) & 0x7f7f7f;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) px[y * w + x] = (y > h / 3 && y < h / 2) ? dark : rgb;
        return png(w, h, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int p = rgb[y * w + x];
                raw[i++] = (byte) (p >> 16); raw[i++] = (byte) (p >> 8); raw[i++] = (byte) p;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        put32(ihdr, 0, w); put32(ihdr, 4, h);
        ihdr[8] = 8; ihdr[9] = 2; // 8-bit RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4], crcB = new byte[4];
        put32(len, 0, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        put32(crcB, 0, (int) crc.getValue());
        out.writeBytes(len); out.writeBytes(t); out.writeBytes(data); out.writeBytes(crcB);
    }

    private static void put32(byte[] b, int o, int v) {
        b[o] = (byte) (v >>> 24); b[o + 1] = (byte) (v >>> 16); b[o + 2] = (byte) (v >>> 8); b[o + 3] = (byte) v;
    }

    /** Silent 8 kHz mono 8-bit PCM WAV of the given length. */
    static byte[] silentWav(int seconds) {
        int n = 8000 * seconds;
        byte[] b = new byte[44 + n];
        System.arraycopy("RIFF".getBytes(StandardCharsets.US_ASCII), 0, b, 0, 4);
        le32(b, 4, 36 + n);
        System.arraycopy("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, b, 8, 8);
        le32(b, 16, 16); b[20] = 1; b[22] = 1; le32(b, 24, 8000); le32(b, 28, 8000); b[32] = 1; b[34] = 8;
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, b, 36, 4);
        le32(b, 40, n);
        java.util.Arrays.fill(b, 44, b.length, (byte) 0x80);
        return b;
    }

    private static void le32(byte[] b, int o, int v) {
        b[o] = (byte) v; b[o + 1] = (byte) (v >> 8); b[o + 2] = (byte) (v >> 16); b[o + 3] = (byte) (v >>> 24);
    }
}
