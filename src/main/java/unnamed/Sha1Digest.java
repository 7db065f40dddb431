/*
 * Computes a SHA-1 hash on top of Digest. processWord packs four bytes big-endian into the word
 * buffer and compresses each full 16-word block. processLength stores a 64-bit length in words 14
 * and 15. digest calls finish, writes the five chaining values as 20 bytes and resets for the next
 * message.
 */
package unnamed;

public final class Sha1Digest extends Digest {

    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;
    /**
     * 80 entries: the first 16 hold the current block, and processBlock fills the rest with the
     * expanded schedule.
     */
    private int[] words;
    private int wordCount;

    public Sha1Digest() {
	words = new int[80];
	reset();
    }

    protected final void processWord(byte[] in, int offset) {
	// Each byte is masked with 0xff to stop sign extension; for example, bytes 01 02 03 FF give
	// 0x010203FF.
	words[wordCount++] = ((in[offset] & 0xff) << 24) | ((in[offset + 1] & 0xff) << 16) | ((in[offset + 2] & 0xff) << 8) | ((in[offset + 3] & 0xff));
	if (wordCount == 16) {
	    processBlock();
	}
    }

    private static void writeInt(int n, byte[] out, int pos) {
	// The cast keeps only the low eight bits, so >> on the top byte gives the same result as >>>.
	out[pos] = (byte) (n >> 24);
	out[pos + 1] = (byte) (n >>> 16);
	out[pos + 2] = (byte) (n >>> 8);
	out[pos + 3] = (byte) (n);
    }

    protected final void processLength(long size) {
	// With 15 or 16 words already used, the length cannot fit, so that block is compressed first
	// and the length goes into a freshly zeroed one.
	if (wordCount > 14) {
	    processBlock();
	}
	words[14] = (int) (size >>> 32);
	// The high half goes in word 14 and the low half in word 15, big-endian like the data words.
	words[15] = (int) (size & 0xffffffff);
    }

    // The hash is always written at the start of out.
    public final int digest(byte[] out, int offset) {
	finish();
	writeInt(h0, out, 0);
	writeInt(h1, out, 4);
	writeInt(h2, out, 8);
	writeInt(h3, out, 12);
	writeInt(h4, out, 16);
	// Resetting here lets the same object hash another message straight away.
	reset();
	return 20;
    }

    public final void reset() {
	super.reset();
	h0 = 1732584193;
	h1 = -271733879;
	h2 = -1732584194;
	h3 = 271733878;
	h4 = -1009589776;
	wordCount = 0;
	for (int i = 0; i != words.length; i++) {
	    words[i] = 0;
	}
    }

    private static int rotateLeft(int x, int n) {
	// Valid for n from 1 to 31, which covers the shifts 1, 5 and 30 used here.
	return (x << n) | (x >>> (32 - n));
    }

    protected final void processBlock() {
	int i;
	int t;

	// Each expanded word depends on earlier ones, so the loop must run upward from 16.
	for (i = 16; i <= 79; ++i) {
	    words[i] = rotateLeft((words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16]), 1);
	}

	int a = h0;
	int b = h1;
	int c = h2;
	int d = h3;
	int e = h4;

	// Four groups of 20 steps each use their own mixing function and constant; each step shifts
	// the five registers one place.
	for (i = 0; i <= 19; i += 1) {
	    t = rotateLeft(a, 5) + ((b & c) | ((~b) & d)) + e + words[i] + 0x5a827999;
	    e = d;
	    d = c;
	    c = rotateLeft(b, 30);
	    b = a;
	    a = t;
	}

	for (i = 20; i <= 39; i += 1) {
	    t = rotateLeft(a, 5) + (b ^ c ^ d) + e + words[i] + 0x6ed9eba1;
	    e = d;
	    d = c;
	    c = rotateLeft(b, 30);
	    b = a;
	    a = t;
	}

	for (i = 40; i <= 59; i += 1) {
	    t = rotateLeft(a, 5) + ((b & c) | (b & d) | (c & d)) + e + words[i] + 0x8f1bbcdc;
	    e = d;
	    d = c;
	    c = rotateLeft(b, 30);
	    b = a;
	    a = t;
	}

	for (i = 60; i <= 79; i += 1) {
	    t = rotateLeft(a, 5) + (b ^ c ^ d) + e + words[i] + 0xca62c1d6;
	    e = d;
	    d = c;
	    c = rotateLeft(b, 30);
	    b = a;
	    a = t;
	}

	h0 += a;
	h1 += b;
	h2 += c;
	h3 += d;
	h4 += e;

	// Clearing all 80 words also zeroes words 14 and 15, ready for the length.
	wordCount = 0;
	for (i = 0; i != words.length; i++) {
	    words[i] = 0;
	}
    }
}
