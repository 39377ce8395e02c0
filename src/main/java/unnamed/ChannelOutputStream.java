/*
 * Pass-through OutputStream for AsyncUdrChannel that calls reset() and setPosition with the byte
 * on the channel's progressListener after each byte written, and start() after close.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

   class ChannelOutputStream extends OutputStream {

      private OutputStream parent = null;

      final AsyncUdrChannel channel;

      @Override
      public void write(int b) throws IOException {
			  // Only the single-byte write is overridden, so OutputStream's default array writes
			  // arrive here one byte at a time.
			  parent.write(b);
			  if(channel.progressListener != null) {
				channel.progressListener.reset();
				channel.progressListener.setPosition(b);
				}
			  }

      @Override
      public void close() throws IOException {
			  parent.close();
			  if(channel.progressListener != null) channel.progressListener.start();
			  }

      ChannelOutputStream(AsyncUdrChannel p_channel, OutputStream p_parent) {
		  channel = p_channel;
		  parent = p_parent;
		  }

      }
