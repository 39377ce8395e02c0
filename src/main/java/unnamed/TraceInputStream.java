/*
 * Input stream wrapper that copies every byte it reads into the channel's trace sink, calling
 * stop() before each read so the sink can mark the incoming direction. The sink is looked up on
 * the channel at every call, so tracing follows whatever traceSink the channel holds at that
 * moment, and nothing is traced while it is null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class TraceInputStream extends InputStream {
	private InputStream wrapped = null;
	
	final UdrJsonChannel channel;

	@Override
	public int read() throws IOException {
		int result = wrapped.read();
		if (channel.traceSink != null) {
			channel.traceSink.stop();
			channel.traceSink.setPosition(result);
		}
		return result;
	}

	@Override
	public int available() throws IOException {
		return wrapped.available();
	}

	@Override
	public void close() throws IOException {
		wrapped.close();
		if (channel.traceSink != null) {
			channel.traceSink.start();
		}
	}

	@Override
	public void mark(int readlimit) {
		wrapped.mark(readlimit);
	}

	@Override
	public void reset() throws IOException {
		wrapped.reset();
	}

	@Override
	public boolean markSupported() {
		return wrapped.markSupported();
	}

	@Override
	public int read(byte[] b) throws IOException {
		int result = wrapped.read(b);
		if (channel.traceSink != null) {
			channel.traceSink.stop();
			// Only the bytes actually read are logged; at end of stream result is -1 and the loop
			// is skipped, though the marker call has already run.
			for (int i = 0; i < result; i++) {
				channel.traceSink.setPosition(b[i]);
			}
		}
		return result;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int result = wrapped.read(b, off, len);
		if (channel.traceSink != null) {
			channel.traceSink.stop();
			for (int i = 0; i < result; i++) {
				// Adding off traces only the region filled by this call.
				channel.traceSink.setPosition(b[i + off]);
			}
		}
		return result;
	}

	@Override
	public long skip(long n) throws IOException {
		// Skipped bytes are not traced.
		return wrapped.skip(n);
	}
	
	TraceInputStream(final UdrJsonChannel udrjsonchannel, InputStream inputStream) {
		super();
		
		channel = udrjsonchannel;
		
		wrapped = inputStream;

	}

}
