/*
 * Wraps the socket input: the constructor makes one read of up to 20 bytes and classifies them,
 * and later reads return those peeked bytes before any byte from the source. Read, skip and
 * available all use up or count the remaining peeked bytes first. Mark, reset and markSupported go
 * straight to the source, so the peek position is not recorded by a mark. Construction blocks
 * until that first read returns, so getFormat already has its answer once the object exists.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

// Reads the first bytes up front to tell JSON from XML, then replays them to readers.
class FormatDetectingInputStream extends InputStream {
    public FormatDetectingInputStream(RemoteConnection2 owner, InputStream input) throws IOException {
        this.owner = owner;
        this.source = input;
        this.format = this.detectFormat();
    }

    public DataFormat getFormat() {
        return this.format;
    }

    /**
     * Detection sees only what a single read returns. If that read gives fewer than two bytes, or
     * the bytes start with anything other than {" or <?, the result is null. A result of -1 leaves
     * peekLength negative, so peekPos < peekLength is false and every read goes straight to the
     * source.
     */
    private DataFormat detectFormat() throws IOException {
        this.peekBuffer = new byte[20];
        this.peekLength = this.source.read(this.peekBuffer);
        this.peekPos = 0;
        if (this.peekLength > 0) {
            String txt = new String(this.peekBuffer, "UTF-8");
            if (txt.startsWith("{\"")) {
                return DataFormat.Json;
            }

            if (txt.startsWith("<?")) {
                return DataFormat.Xml;
            }
        }

        return null;
    }

    @Override
    public int read() throws IOException {
        if (this.peekPos < this.peekLength) {
            // The mask maps the signed byte into 0..255, so a peeked 0xFF is not mistaken for the
            // -1 end-of-stream marker.
            return this.peekBuffer[this.peekPos++] & 0xFF;
        } else {
            return this.source.read();
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int tr;
        // Fills from the peek buffer, then tops up with one source read if the source reports
        // data available; a source end of stream there still returns the peeked count.
        if (this.peekPos < this.peekLength) {
            tr = 0;

            while (this.peekPos < this.peekLength && tr != len) {
                b[off + tr++] = this.peekBuffer[this.peekPos++];
            }

            if (tr < b.length && this.source.available() > 0) {
                int canCopy = this.source.read(b, off + tr, len - tr);
                if (canCopy >= 0) {
                    tr += canCopy;
                }
            }

            return tr;
        } else {
            tr = this.source.read(b, off, len);
            return tr;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        long tr = 0L;
        long sk;
        if (this.peekPos < this.peekLength) {
            // Example: with 20 peeked bytes and peekPos 5, skipping 10 moves peekPos to 15.
            // Skipping 30 uses up the 15 bytes left and asks the source to skip the other 15.
            if (n <= (long) (this.peekLength - this.peekPos)) {
                this.peekPos = (int) ((long) this.peekPos + n);
                sk = n;
                return sk;
            } else {
                sk = 0L;
                sk = (long) (this.peekLength - this.peekPos);
                this.peekPos = this.peekLength;
                sk += this.source.skip(n - sk);
                return sk;
            }
        } else {
            sk = this.source.skip(n);
            return sk;
        }
    }

    @Override
    public int available() throws IOException {
        int tr;
        if (this.peekPos < this.peekLength) {
            tr = this.source.available() + (this.peekLength - this.peekPos);
            return tr;
        } else {
            tr = this.source.available();
            return tr;
        }
    }

    @Override
    public void close() throws IOException {
        this.peekPos = 0;
        this.peekLength = 0;
        this.peekBuffer = null;
        this.source.close();
    }

    @Override
    public synchronized void mark(int readlimit) {
        this.source.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        this.source.reset();
    }

    @Override
    public boolean markSupported() {
        return this.source.markSupported();
    }

    final RemoteConnection2 owner;
    private InputStream source;
    private byte[] peekBuffer = null;
    private int peekLength = 0;
    private int peekPos = 0;
    private DataFormat format = null;
}
