package unnamed;

/**
 * Listener postępu eksportu (krok od 1 do progressEnd).
 */
public interface ProgressListener3 {

    void onProgress(int progress, int progressEnd);
}
