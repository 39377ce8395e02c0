package unnamed;

/**
 * Common lifecycle for card readers: start, stop and listener registration.
 */
public interface MsrReader {
    public void start() throws MsrReaderException;

    public void stop();

    public void addListener(TrackDataListener listener);

    public void removeListener(TrackDataListener listener);

    public void clearListeners();

    /** Hands the tracks read from now on to this listener alone, as a payment screen does when it opens. */
    public default void activate(TrackDataListener listener) {
        clearListeners();
        addListener(listener);
    }

    /** Drops the listeners left by an earlier screen, before a new one registers. */
    public default void reset() {
        clearListeners();
    }

    /** Stops delivering tracks to the listener added with addListener. */
    public default void removeTrackDataListener() {
        clearListeners();
    }
}
