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
}
