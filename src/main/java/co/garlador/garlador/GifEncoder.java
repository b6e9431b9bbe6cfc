package co.garlador.garlador;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes frames as a looping GIF89a: the first frame's size, one global palette (the given colour
 * table, else 256 colours of 3 bits red, 3 bits green, 2 bits blue), each frame with its delay and
 * LZW-compressed.
 */
final class GifEncoder {
    private GifEncoder() {}

    @NonNull
    static byte[] encode(@NonNull List<Bitmap> frames, @NonNull List<Integer> delaysMs, @Nullable GifColorTable colorTable) {
        if (frames.isEmpty() || frames.size() != delaysMs.size()) {
            throw new IllegalArgumentException("A gif needs frames, each with a delay");
        }
        int width = frames.get(0).getWidth();
        int height = frames.get(0).getHeight();
        int[] palette = colorTable != null ? colorTable.colors : defaultPalette();
        int tableBits = 1;
        while ((1 << tableBits) < palette.length) {
            tableBits++;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "GIF89a");
        writeShort(out, width);
        writeShort(out, height);
        out.write(0x80 | 0x70 | (tableBits - 1));
        out.write(0);
        out.write(0);
        for (int i = 0; i < (1 << tableBits); i++) {
            int color = i < palette.length ? palette[i] : 0;
            out.write((color >> 16) & 0xff);
            out.write((color >> 8) & 0xff);
            out.write(color & 0xff);
        }
        // Loop for ever.
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeAscii(out, "NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(out, 0);
        out.write(0);

        Map<Integer, Integer> nearest = new HashMap<>();
        int[] pixels = new int[width * height];
        byte[] indices = new byte[width * height];
        for (int f = 0; f < frames.size(); f++) {
            Bitmap frame = frames.get(f);
            if (frame.getWidth() != width || frame.getHeight() != height) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                indices[i] = (byte) (colorTable != null ? nearestIndex(palette, pixels[i] & 0xffffff, nearest) : defaultIndex(pixels[i]));
            }
            // Graphic control: no disposal, the delay in hundredths of a second.
            out.write(0x21);
            out.write(0xf9);
            out.write(4);
            out.write(0x04);
            writeShort(out, Math.round(delaysMs.get(f) / 10f));
            out.write(0);
            out.write(0);
            // The frame, over the whole screen.
            out.write(0x2c);
            writeShort(out, 0);
            writeShort(out, 0);
            writeShort(out, width);
            writeShort(out, height);
            out.write(0);
            int minCodeSize = Math.max(2, tableBits);
            out.write(minCodeSize);
            writeLzw(out, indices, minCodeSize);
        }
        out.write(0x3b);
        return out.toByteArray();
    }

    private static int[] defaultPalette() {
        int[] palette = new int[256];
        for (int i = 0; i < 256; i++) {
            int red = (i >> 5) & 0x7;
            int green = (i >> 2) & 0x7;
            int blue = i & 0x3;
            palette[i] = (red * 255 / 7) << 16 | (green * 255 / 7) << 8 | (blue * 255 / 3);
        }
        return palette;
    }

    private static int defaultIndex(int argb) {
        return ((argb >> 21) & 0x7) << 5 | ((argb >> 13) & 0x7) << 2 | ((argb >> 6) & 0x3);
    }

    private static int nearestIndex(int[] palette, int rgb, Map<Integer, Integer> cache) {
        Integer known = cache.get(rgb);
        if (known != null) {
            return known;
        }
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int dr = ((palette[i] >> 16) & 0xff) - ((rgb >> 16) & 0xff);
            int dg = ((palette[i] >> 8) & 0xff) - ((rgb >> 8) & 0xff);
            int db = (palette[i] & 0xff) - (rgb & 0xff);
            long distance = (long) dr * dr + (long) dg * dg + (long) db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        cache.put(rgb, best);
        return best;
    }

    /** Variable-length LZW codes, least significant bit first, in sub-blocks of up to 255 bytes. */
    private static void writeLzw(ByteArrayOutputStream out, byte[] indices, int minCodeSize) {
        int clearCode = 1 << minCodeSize;
        int endCode = clearCode + 1;
        BitWriter writer = new BitWriter(out);
        Map<Integer, Integer> table = new HashMap<>();
        int codeSize = minCodeSize + 1;
        int nextCode = endCode + 1;

        writer.write(clearCode, codeSize);
        int prefix = indices[0] & 0xff;
        for (int i = 1; i < indices.length; i++) {
            int symbol = indices[i] & 0xff;
            int key = prefix << 8 | symbol;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writer.write(prefix, codeSize);
            if (nextCode > (1 << codeSize) - 1 && codeSize < 12) {
                codeSize++;
            }
            if (nextCode < 4096) {
                table.put(key, nextCode++);
            } else {
                writer.write(clearCode, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                nextCode = endCode + 1;
            }
            prefix = symbol;
        }
        writer.write(prefix, codeSize);
        if (nextCode > (1 << codeSize) - 1 && codeSize < 12) {
            codeSize++;
        }
        writer.write(endCode, codeSize);
        writer.finish();
    }

    private static final class BitWriter {
        private final ByteArrayOutputStream out;
        private final byte[] block = new byte[255];
        private int blockLength = 0;
        private int bits = 0;
        private int bitCount = 0;

        BitWriter(ByteArrayOutputStream out) {
            this.out = out;
        }

        void write(int code, int size) {
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                addByte(bits & 0xff);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        void finish() {
            if (bitCount > 0) {
                addByte(bits & 0xff);
            }
            flushBlock();
            out.write(0);
        }

        private void addByte(int value) {
            block[blockLength++] = (byte) value;
            if (blockLength == block.length) {
                flushBlock();
            }
        }

        private void flushBlock() {
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        for (int i = 0; i < text.length(); i++) {
            out.write(text.charAt(i));
        }
    }
}
