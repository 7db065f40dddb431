package unnamed;

/**
 * Base of the message digests: buffers the input into 32-bit words and pads the last block.
 * digest(String) gives the lower-case hex SHA-1 of a string.
 */
public abstract class Digest {
    private byte[] wordBuffer = new byte[4];
    private int wordOffset;
    private long byteCount;

    public final void update(byte in) {
        wordBuffer[wordOffset++] = in;
        if (wordOffset == wordBuffer.length) {
            processWord(wordBuffer, 0);
            wordOffset = 0;
        }
        byteCount++;
    }

    /** Appends the 0x80 padding and the bit length, then processes the last block. */
    public final void finish() {
        long bitLength = byteCount << 3;
        update((byte) 128);
        while (wordOffset != 0) {
            update((byte) 0);
        }
        processLength(bitLength);
        processBlock();
    }

    public void reset() {
        byteCount = 0;
        wordOffset = 0;
        for (int i = 0; i < wordBuffer.length; i++) {
            wordBuffer[i] = 0;
        }
    }

    protected abstract void processWord(byte[] in, int offset);

    protected abstract void processLength(long bitLength);

    protected abstract void processBlock();

    public abstract int digest(byte[] out, int offset);

    public static String digest(String text) {
        Digest sha1 = new Sha1Digest();
        byte[] data = text.getBytes();
        for (int i = 0; i < data.length; i++) {
            sha1.update(data[i]);
        }
        byte[] hash = new byte[20];
        sha1.digest(hash, 0);
        StringBuffer hex = new StringBuffer(40);
        for (int i = 0; i < hash.length; i++) {
            hex.append(Integer.toHexString((hash[i] >> 4) & 0xf)).append(Integer.toHexString(hash[i] & 0xf));
        }
        return hex.toString();
    }
}
