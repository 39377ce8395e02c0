/*
 * Pass-through InputStream for AsyncUdrChannel that reports reads to the channel's
 * progressListener, which it reads at call time. After each read it calls stop() and then
 * setPosition for each value read; after close it calls start().
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

   class ChannelInputStream extends InputStream {

  private InputStream parent = null;

  final AsyncUdrChannel channel;

  @Override
  public int read() throws IOException {
			  // At end of stream the result is -1, and that -1 is still passed to setPosition
			  // after stop().
			  int result = parent.read();
			  if(channel.progressListener != null) {
				channel.progressListener.stop();
				channel.progressListener.setPosition(result);
				}
			  return result;
			  }

  @Override
  public int available() throws IOException {
			  // available, mark, reset, markSupported and skip forward to the parent without
			  // notifying the listener, so skipped bytes are not reported.
			  return parent.available();
			  }

  @Override
  public void close() throws IOException {
			  parent.close();
			  if(channel.progressListener != null) channel.progressListener.start();
			  }

  @Override
  public void mark(int nbBytes) {
			  parent.mark(nbBytes);
			  }

  @Override
  public void reset() throws IOException {
			  parent.reset();
			  }

  @Override
  public boolean markSupported() {
			  return parent.markSupported();
			  }

  @Override
  public int read(byte[] b) throws IOException {
			  int result = parent.read(b);
			  if(channel.progressListener != null) {
				channel.progressListener.stop();
				// Each byte is passed as its signed value, -128 to 127. At end of stream the
				// result is -1, so only stop() is called.
				for(int i = 0; i < result; i++) channel.progressListener.setPosition(b[i]);
				}
			  return result;
			  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
			  int result = parent.read(b, off, len);
			  if(channel.progressListener != null) {
				channel.progressListener.stop();
				for(int i = 0; i < result; i++) channel.progressListener.setPosition(b[i+off]);
				}
			  return result;
			  }

  @Override
  public long skip(long n) throws IOException {
			  return parent.skip(n);
			  }

  ChannelInputStream(AsyncUdrChannel p_channel, InputStream p_parent) {
		channel = p_channel;
		parent = p_parent;
		}

  }
