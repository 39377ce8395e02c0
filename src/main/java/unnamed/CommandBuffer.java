/*
 * Collects text lines in memory, each ended with CRLF, and writes them to a file in one pass. The
 * UTF-8 text is converted to the requested encoding, and the whole content is logged through the
 * owning scale's logger.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class CommandBuffer {

    private int count;
    private String buffer;
    final DibalScale owner;

    CommandBuffer(DibalScale scale) {
        owner = scale;
        this.count = 0;
        this.buffer = "";
    }

    void writeToFile(File file, Encoding charset) throws IOException {
        // FileOutputStream truncates an existing file, so earlier content is replaced rather than
        // extended.
        file.createNewFile();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // Only WINDOWS takes this branch; any other encoding value, ASCII included, goes
            // through the ASCII conversion below.
            if (charset == Encoding.WINDOWS) {
                stream.write(TextUtils2.toBytes(TextUtils2.convert(buffer, Encoding.UTF8, Encoding.WINDOWS)));
                owner.log.log(DibalScale.logLevel, ScaleMessages.getInstance().getString("TLabelScale_DibalK.Wyslano")
                        + DibalScale.newline + buffer);
            } else {
                stream.write(TextUtils2.convert(buffer, Encoding.UTF8, Encoding.ASCII).getBytes());
                owner.log.log(DibalScale.logLevel, ScaleMessages.getInstance().getString("TLabelScale_DibalK.Wyslano")
                        + DibalScale.newline + buffer);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // Runs after a failed write as well, so the stream is flushed and closed on every
            // path.
            if (stream != null) {
                stream.flush();
                stream.close();
            }
        }
    }

    synchronized void append(String product) {
        buffer += product + DibalScale.newline;
        count++;
    }
}
