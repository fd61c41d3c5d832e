import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.util.Arrays;
import java.util.zip.*;
import javax.imageio.ImageIO;
import javax.microedition.midlet.MIDlet;
import org.junit.*;

/**
 * The pack-reading rules (notes/runtime.md §2, §4.1) through the game's own readers: ChunkTable,
 * ChunkedResourceReader, SaveReader, ValueReader, ImageResource. The test writes a small pack into
 * target/test-classes (test-only names) and reads it inside an idle MIDlet: MicroEmulator's System.out
 * makes the block files visible to the reader and its device decodes the images.
 */
public class PackTest {
    /** A MIDlet that does nothing: the emulator around the readers. */
    public static class Idle extends MIDlet {
        protected void startApp() {}
        protected void pauseApp() {}
        protected void destroyApp(boolean unconditional) {}
    }

    /**
     * Each value sits at a packed-short width limit: -64 and 63 fit one byte, 64, -8192 and 8191
     * need two, 8192, -32768 and 32767 need three.
     */
    static final short[] SHORTS = {-64, 63, 64, -8192, 8191, 8192, -32768, 32767};
    /**
     * In the pack with 16-byte blocks, this array crosses block boundaries.
     */
    static final byte[] BYTES = new byte[40];                // longer than a 16-byte block
    static final int W = 5, H = 3;
    static File dir;

    /** Writes the pack's encodings: ps = packed short (§2.4), i32 = big-endian int. */
    static final class Out extends ByteArrayOutputStream {
        Out ps(int v) {
            // A low bit of 0 ends a value, so one byte holds 7 signed bits. For example, -1
            // becomes 0xFE and 63 becomes 0x7E.
            if (v >= -64 && v <= 63) return b((v << 1) & 0xFE);
            // The low 7 bits come first with the continue bit set, then the rest. For example, 64
            // becomes 0x81 0x00 and -8192 becomes 0x01 0x80.
            if (v >= -8192 && v <= 8191) return b(((v & 0x7F) << 1) | 1, ((v >> 7) << 1) & 0xFE);
            // The last byte takes the sign from v >> 14. For example, 8192 becomes 0x01 0x81 0x00.
            return b(((v & 0x7F) << 1) | 1, (((v >> 7) & 0x7F) << 1) | 1, ((v >> 14) << 1) & 0xFE);
        }
        /**
         * write(int) keeps only the low 8 bits, so each shift gives one byte, most significant
         * first.
         */
        Out i32(int v) { return b(v >>> 24, v >>> 16, v >>> 8, v); }
        Out b(int... bytes) { for (int x : bytes) write(x); return this; }
        Out raw(byte[] bytes) { write(bytes, 0, bytes.length); return this; }
        /** An inline object of the given type (k = 0, tagged). */
        Out obj(int tag) { return ps(0).b(tag); }
        /** A chunk header: not alt format, no dependency list, slot count, inline-object count. */
        Out chunk(int slots, int objects) { return b(0).i32(0).i32(slots).i32(objects); }
    }

    /** PNG chunk payload followed by its CRC. */
    static byte[] withCrc(String type, byte[] data) {
        // As PNG requires, the CRC covers the type name as well as the data, although only the
        // data and the CRC are written.
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        return new Out().raw(data).i32((int) crc.getValue()).toByteArray();
    }

    /** Group 0: a dependency with two Integer slots. 1: the packed-short boundaries. 2: references.
     *  3: an indexed 5x3 PNG with transparency, in the pack's stored form (§4.1). */
    static byte[][] chunks() {
        // Tag 16 is followed by a four-byte int.
        Out dep = new Out().chunk(2, 2);
        dep.obj(16).i32(100).obj(16).i32(101);
        Out shorts = new Out().chunk(SHORTS.length, SHORTS.length);
        // Tag -4 takes a packed short, which reads back as a Short.
        for (short s : SHORTS) shorts.obj(-4).ps(s);
        Out refs = new Out().chunk(4, 2);                         // deps: group 0 (2 slots)
        // Tag 24 carries a length, then that many bytes, which read back as a byte[].
        refs.obj(24).i32(BYTES.length).raw(BYTES);                // inline object #0
        refs.obj(16).i32(200);                                    // inline object #1
        // A reference is 2 plus an index that counts the dependency's slots first, then this
        // chunk's inline objects. A value of 0 starts an inline object instead.
        refs.ps(2 + 2 + 1);                                       // -> object #1 (after the dep's 2 slots)
        refs.ps(2 + 1);                                           // -> dep slot 1
        // Bit depth 8, colour type 3 (indexed), and compression, filter and interlace all 0.
        byte[] ihdr = new Out().i32(W).i32(H).b(8, 3, 0, 0, 0).toByteArray();
        Out rows = new Out();
        for (int y = 0; y < H; y++) rows.b(0, 0, 1, 0, 1, 0);      // filter 0 + 5 palette indices
        Out idat = new Out();
        // Closing the stream finishes the zlib data, and idat is read only after that.
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(rows.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // tRNS gives palette entry 0 an alpha of 0, and PLTE holds two RGB entries.
        byte[] trns = {0}, plte = {(byte) 255, 0, 0, 0, 0, (byte) 255};
        // One slot and two inline objects: the image (tag 2) and its palette.
        Out img = new Out().chunk(1, 2).obj(2);
        // The length counts the stored bytes after the three fields that follow it. That is 17 for
        // IHDR (13 data plus CRC), 5 for tRNS, 4 for IDAT's length field, and IDAT's data plus
        // CRC, so 30 + idat.size() here.
        img.i32(17 + trns.length + 4 + 4 + idat.size() + 4).ps(2).ps(trns.length).b(1);  // keepData
        // Only IDAT's length is stored: IHDR is fixed at 13 bytes and tRNS's length is given
        // above.
        img.raw(withCrc("IHDR", ihdr)).raw(withCrc("tRNS", trns)).i32(idat.size());
        img.raw(withCrc("IDAT", idat.toByteArray()));
        img.ps(0).ps(2).raw(withCrc("PLTE", plte));               // palette: untagged inline type 3
        return new byte[][] {dep.toByteArray(), shorts.toByteArray(), refs.toByteArray(), img.toByteArray()};
    }

    /** The logical stream (§2.1, 2.2), written as blockLen-byte files name.0, name.1, ... (0 = one file). */
    static void writePack(String name, int blockLen, byte[][] chunks) throws IOException {
        // The header holds blockLen and total (8 bytes), the chunk count as a packed short, and
        // one offset per chunk. For 4 chunks that is 8 + 1 + 16 = 25.
        int header = 8 + new Out().ps(chunks.length).size() + 4 * chunks.length, total = header;
        for (byte[] c : chunks) total += c.length;
        Out s = new Out().i32(blockLen).i32(total).ps(chunks.length);
        // Offsets are absolute within the logical stream, so the first chunk starts where the
        // header ends.
        for (int i = 0, off = header; i < chunks.length; off += chunks[i++].length) s.i32(off);
        for (byte[] c : chunks) s.raw(c);
        byte[] all = s.toByteArray();
        // A blockLen of 0 puts the whole stream in name.0.
        int step = blockLen == 0 ? total : blockLen;
        for (int i = 0; i * step < total; i++)
            try (OutputStream f = new FileOutputStream(new File(dir, name + "." + i))) {
                // The last file takes the remainder and can be shorter than a block.
                f.write(all, i * step, Math.min(step, total - i * step));
            }
    }

    /** Reads group g of the pack as ResourceCache does (newReader, deps, then reloadState). */
    static SaveReader read(ChunkTable pack, int g, SaveReader... deps) {
        SaveReader r = pack.newReader(g);
        r.setChildCount(deps.length);
        for (int i = 0; i < deps.length; i++) r.setChild(i, deps[i]);
        // The dependencies are in place before reloadState, which fills the slots and resolves
        // references into them.
        r.markQueued();
        r.reloadState();
        assertTrue("chunk " + g + " loaded", r.isLoaded());
        return r;
    }

    static ChunkTable open(String name) { return new ChunkTable(ShortStrings.ofString(name)); }

    @BeforeClass
    public static void writePacksAndStart() throws Exception {
        // This is the directory the test classes load from.
        dir = new File(PackTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // BYTES is filled before the packs are written, because chunks() copies the array as it
        // stands at that moment.
        for (int i = 0; i < BYTES.length; i++) BYTES[i] = (byte) (i * 7 + 3);
        writePack("packtest-one", 0, chunks());
        writePack("packtest-split", 16, chunks());
        Emulator.start(Idle.class.getName());
    }

    @AfterClass
    public static void stopAndDelete() {
        Emulator.stop();
        for (File f : dir.listFiles()) if (f.getName().startsWith("packtest-")) f.delete();
    }

    @Test
    public void packedShortsDecodeAtTheOneTwoAndThreeByteBoundaries() {
        SaveReader r = read(open("packtest-one"), 1);
        for (int i = 0; i < SHORTS.length; i++) assertEquals(SHORTS[i], ((Short) r.getSlot(i)).shortValue());
    }

    @Test
    public void referencesResolveToEarlierInlineObjectsAndDependencySlots() {
        ChunkTable pack = open("packtest-one");
        // Group 0 is read first and handed in as the dependency of group 2.
        SaveReader dep = read(pack, 0), r = read(pack, 2, dep);
        assertArrayEquals(BYTES, (byte[]) r.getSlot(0));
        assertEquals(200, r.getInt(1));
        // A reference yields the very same object, not an equal one.
        assertSame("ref to inline object #1", r.getSlot(1), r.getSlot(2));
        assertSame("ref to the dependency's slot 1", dep.getSlot(1), r.getSlot(3));
    }

    @Test
    public void chunksSpreadOverSixteenByteBlockFilesReadAsFromOneFile() {
        ChunkTable one = open("packtest-one"), split = open("packtest-split");
        assertEquals(16, split.reader.blockLen);
        SaveReader depOne = read(one, 0), depSplit = read(split, 0);
        // This covers groups 0 to 2. Only group 2 has a dependency, and it comes from the same
        // pack.
        for (int g = 0; g < 3; g++) {
            SaveReader[] d1 = g == 2 ? new SaveReader[] {depOne} : new SaveReader[0];
            SaveReader[] d2 = g == 2 ? new SaveReader[] {depSplit} : new SaveReader[0];
            // deepEquals compares contents, because each pack builds its own objects.
            assertTrue("chunk " + g, Arrays.deepEquals(read(one, g, d1).slots, read(split, g, d2).slots));
        }
    }

    @Test
    public void storedPngIsRebuiltAndDecodes() throws IOException {
        ImageResource img = (ImageResource) read(open("packtest-one"), 3).getSlot(0);
        assertEquals(W, img.width);                               // from Image.createImage (MicroEmulator)
        assertEquals(H, img.height);
        // ImageIO.read returns null for bytes it cannot decode.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(img.data));   // the rebuilt bytes (keepData)
        assertNotNull("rebuilt bytes are a PNG", png);
        assertEquals(W, png.getWidth());
        assertEquals(H, png.getHeight());
    }
}
