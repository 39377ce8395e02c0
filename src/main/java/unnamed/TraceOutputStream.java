/*
 * Output stream wrapper that forwards each byte to the wrapped stream and then logs it to the
 * channel's trace sink after reset() marks the outgoing direction. Array writes reach write(int)
 * one byte at a time through the defaults inherited from OutputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

class TraceOutputStream extends OutputStream {
	private OutputStream wrapped = null;

	final UdrJsonChannel channel;

	@Override
	public void write(int b) throws IOException {
		wrapped.write(b);
		if (channel.traceSink != null) {
			channel.traceSink.reset();
			channel.traceSink.setPosition(b);
		}

	}

	@Override
	public void close() throws IOException {
		wrapped.close();
		if (channel.traceSink != null) {
			channel.traceSink.start();
		}
	}
	
	TraceOutputStream(final UdrJsonChannel udrjsonchannel, OutputStream os) {
		super();
		
		channel = udrjsonchannel;
		
		wrapped = os;

	}

}
