/*
 * Input stream wrapper that forwards every read, skip, mark and reset call unchanged to the
 * wrapped stream but ignores close. Whoever receives it can close it while the wrapped stream
 * stays open for further use.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class NonClosingInputStream extends InputStream {
	private InputStream delegate = null;

	NonClosingInputStream(InputStream is) {
		delegate = is;
	}
	
	@Override
	public int read() throws IOException {
		return delegate.read();
	}

	@Override
	public int available() throws IOException {
		return delegate.available();
	}

	/**
	 * Declared without IOException because nothing here can fail; the owner of the delegate has to
	 * close it itself.
	 */
	@Override
	public void close() {
		// strumien bazowy pozostaje otwarty
	}

	@Override
	public void mark(int readlimit) {
		delegate.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return delegate.markSupported();
	}

	@Override
	public int read(byte[] b) throws IOException {
		return delegate.read(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return delegate.read(b, off, len);
	}

	@Override
	public void reset() throws IOException {
		delegate.reset();
	}

	@Override
	public long skip(long n) throws IOException {
		return delegate.skip(n);
	}

}
