package unnamed;

/**
 * Receives status, progress and error updates from a running print job.
 */
public interface ProgressListener {

    public void reportError(String text, Throwable e);

    public void done();

    public void setStatus(String text, PrintViewStatus status);

    public void setStatusWithProgress(String text, PrintViewStatus status,
            int percent);

    public void setProgress(int percent);

    public void setState(PrintViewStatus status);
}
