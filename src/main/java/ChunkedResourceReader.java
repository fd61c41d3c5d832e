/*
 * Reads one resource that is split into numbered block files, found on the classpath as the
 * resource name followed by the block index. Block 0 starts with two big-endian ints, the block
 * size and the total size, and open reads them before seeking to offset 0. Every block is read
 * once into a byte array kept in a static cache, keyed by resource name, so later readers of the
 * same name reuse it. readByte, readBytes and readInt all track blockPos and move to the next
 * block when the current one is used up, while seek picks the block and the offset within it.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a resource that is stored as numbered block files, and
 * caches every block once it has been loaded.
 */
public final class ChunkedResourceReader extends AbstractStream {
	/**
	 * Parallel lists: the entry at position n in cache holds the block arrays of the resource name
	 * at position n in owners.
	 */
	private static Vector owners = new Vector(3);
	private static Vector cache = new Vector(3);

	public InputStream stream;
	public int blockLen, blockPos, totalSize, blockIndex, blockSize;
	public byte[] scratch = new byte[4];
	public ShortText resourceName = new ShortText();

	/**
	 * Constructor.
	 *
	 * @param name The name of the asset group
	 */
	public ChunkedResourceReader(ShortText name) {
		open(name);
	}

	/**
	 * Reads one byte, first moving to the next block once blockPos reaches blockSize.
	 */
	public final byte readByte() {
		if (blockPos >= blockSize) {
			closeStream();
			loadBlock(++blockIndex);
		}
		byte[] buf = scratch;
		InputStream stream = this.stream;
		int read;
		try {
			do {
				read = stream.read(buf, 0, 1);
				if (read >= 1) {
					break;
				}
			} while (read >= 0);
			throw new IOException();
		} catch (Exception e) {
		}
		++blockPos;
		return buf[0];
	}

	/**
	 * Copies count bytes into output from offset, crossing block boundaries as needed, and returns
	 * the count asked for.
	 */
	public final int readBytes(byte[] output, int offset, int count) {
		int numRead;
		int endpoint = count + offset;
		do {
			numRead = blockSize - blockPos;
			if (numRead <= 0) {
				closeStream();
				loadBlock(++blockIndex);
				numRead = blockSize;
			}
			// Each pass reads no more than what is left in the current block; for example, 10
			// bytes with 4 left in the block take 4 now and 6 from the next block.
			numRead = MathUtil.min(count, numRead);
			int toRead = numRead;
			InputStream in = stream;
			numRead = 0;
			try {
				do {
					numRead += in.read(output, endpoint - count + numRead, toRead - numRead);
					if (numRead == toRead) {
						break;
					}
				} while (numRead >= 0);
				throw new IOException();
			} catch (Exception e) {
			}
			blockPos += toRead;
			count -= toRead;
		} while (count > 0);
		return endpoint - offset;
	}

	public final int readInt() {
		byte[] buf = scratch;
		readBytes(buf, 0, 4);
		// Joins the four bytes as a big-endian int, with the first byte the most significant.
		return (buf[0] & 0xFF) << 24 | (buf[1] & 0xFF) << 16 | (buf[2] & 0xFF) << 8 | (buf[3] & 0xFF);
	}

	/**
	 * Moves to an absolute offset in the resource; for example, with blockLen 4096, offset 5000
	 * selects block 1 at position 904.
	 */
	public final void seek(int offset) {
		int total = totalSize;
		int blockLength = blockLen;
		int index;
		// Compute index.
		if (offset >= total) {
			// An offset at or past the end is clamped to the end of the last block: with total
			// 10000 and blockLen 4096, index is 9999 / 4096 = 2 and the offset is 10000 - 8192 =
			// 1808.
			index = (total - 1) / blockLength;
			offset = total - index * blockLength;
		} else {
			index = offset / blockLength;
			offset %= blockLength;
		}
		// Reload unless the target lies ahead in the current block.
		if (index != blockIndex || offset < blockPos) {
			blockIndex = index;
			closeStream();
			loadBlock(blockIndex);
		} else {
			// The target is ahead in the already open block, so only the difference is skipped.
			offset -= blockPos;
		}
		// Skip forward to the offset within the block.
		int skipped = 0;
		int skippedInLoop = -1;
		try {
			for (; skipped < offset && skippedInLoop != 0; skipped += skippedInLoop = (int) stream.skip(offset - skipped)) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Add the distance we just traversed.
		blockPos += skipped;
	}

	private boolean isOpen() {
		return stream != null;
	}

	private void open(ShortText uri) {
		// The lookup name is the given name wrapped in two single-character codes, and the block
		// index is added to it later.
		resourceName.set(ShortText.ofChar((short) 47).plus(uri).plus(ShortText.ofChar((short) 46)));
		stream = openBlockStream(0);
		if (isOpen()) {
			// For the header read only, the block is treated as 4096 bytes long, so readInt never
			// triggers loadBlock before the real sizes are known.
			totalSize = 4096;
			blockSize = totalSize;
			int blockSize0 = readInt();
			int totalSize0 = readInt();
			blockPos += 8;
			// A block size of zero, or one larger than the total, makes the whole resource a
			// single block.
			if (blockSize0 == 0 || totalSize0 < blockSize0) {
				blockSize0 = totalSize0;
			}
			blockSize = blockSize0;
			if (!owners.contains(resourceName)) {
				owners.addElement(resourceName);
				// Makes one slot per block: total / blockSize + 1 leaves room for a shorter final
				// block.
				cache.addElement(new byte[totalSize0 / blockSize0 + 1][]);
			}
			totalSize = totalSize0;
			blockLen = blockSize0;
			seek(0);
		}
	}

	private void closeStream() {
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stream = null;
	}

	private void loadBlock(int index) {
		int blockLength = blockLen;
		// Compute the length of this block; the last one may be shorter.
		if (blockLength > 0) {
			// The last block holds the remainder; with total 10000 and blockLen 4096, block 2 is
			// 10000 - 2 * 4096 = 1808 bytes.
			int lastBlock = totalSize / blockLength;
			blockSize = index < lastBlock ? blockLength : totalSize - lastBlock * blockLength;
		}
		// Reset block position.
		blockPos = 0;
		int ownerIndex = owners.indexOf(resourceName);
		// Get the block matrix.
		byte[][] blocks = (byte[][]) cache.elementAt(ownerIndex);
		// Only a block not yet in the cache is read from its file, and the read loops until
		// blockSize bytes have arrived.
		if (blocks[index] == null) {
			InputStream is = openBlockStream(index);
			if (is != null) {
				blocks[index] = new byte[blockSize];
				int totalRead = 0;
				int read;
				try {
					do {
						read = is.read(blocks[index], totalRead, blocks[index].length - totalRead);
						totalRead += read;
					} while (totalRead < blockSize);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reading always goes through an in-memory stream over the cached array.
		stream = new ByteArrayInputStream(blocks[index]);
	}

	private InputStream openBlockStream(int index) {
		String s = ShortStrings.toJavaString(resourceName.plus(new ShortText(index)));
		return System.out.getClass().getResourceAsStream(s);
	}
}
