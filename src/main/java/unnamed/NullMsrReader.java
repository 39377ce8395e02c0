/*
 * An MsrReader that ignores every call: it never reads, never keeps listeners and never delivers
 * tracks.
 */
package unnamed;

class NullMsrReader implements MsrReader {
	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void addListener(TrackDataListener listener) {
	}

	@Override
	public void removeListener(TrackDataListener listener) {
	}

	@Override
	public void clearListeners() {
	}
}
