/*
 * Trace sink that appends logged bytes to a file, buffering them and adding a marker line whenever
 * the traffic direction changes. stop() writes a "<<<<<<<<<<" line and reset() a ">>>>>>>>>>"
 * line, each only when the other marker was written last, so repeated calls in one direction add
 * nothing. setPosition() queues one byte value, and start() flushes and closes the file. Errors
 * are printed to standard error rather than thrown.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

class TraceFileWriter implements PositionControl {
	private RandomAccessFile file = null;
	private String lineSeparator = System.getProperty("line.separator");
	private boolean openMarkerWritten = false;
	private boolean closeMarkerWritten = false;
    /**
     * Byte values are held as ints until flushBuffer, which narrows each to its low 8 bits.
     */
    private int[] buffer = new int[256];
    private int pending = 0;

    private void flushBuffer() {
    	try {
	    	if (pending > 0) {
	    		byte[] b = new byte[pending];
	    		for (int i=0; i < pending; i++) {
	    			b[i] = (byte) buffer[i];
	    		}
	    		file.write(b);
	    		pending = 0;
	    	}
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
    }

	@Override
	public synchronized void start() {
    	try {
	    	flushBuffer();
	    	file.close();
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
	}

	@Override
	public synchronized void setPosition(int pos) {
    	try {
	    	buffer[pending] = pos;
	    	pending++;
	    	// Flushes at 255 pending entries, one before the array is full.
	    	if (pending >= buffer.length-1) {
	    		flushBuffer();
	    	}
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
	}

	private void writeText(String s) {
		// Uses the platform default charset, so marker and separator bytes follow the JVM's
		// encoding.
		byte[] b = s.getBytes();
		for (int i=0; i < b.length; i++) {
			setPosition(b[i]);
		}
	}

	@Override
	public synchronized void stop() {
		if (openMarkerWritten) {
			return;
		}
    	try {
    		writeText(lineSeparator);
    		writeText("<<<<<<<<<<");
    		writeText(lineSeparator);
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
    	closeMarkerWritten = false;
    	openMarkerWritten = true;
	}

	@Override
	public synchronized void reset() {
		if (closeMarkerWritten) {
			return;
		}
    	try {
    		writeText(lineSeparator);
    		writeText(">>>>>>>>>>");
    		writeText(lineSeparator);
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
    	closeMarkerWritten = true;
    	openMarkerWritten = false;
	}

    public TraceFileWriter(final String filename) throws IOException {
    	// "rwd" makes each write reach the storage device before returning, and seeking to the end
    	// appends to any existing trace.
    	file = new RandomAccessFile(filename, "rwd");
    	file.seek(file.length());
	}
}
