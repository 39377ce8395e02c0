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

    public void setState(PrintViewStatus status) throws DeviceException;

    /** Ends the job; callers use this name for {@link #done()}. */
    public default void end() {
        done();
    }

    /** Shows the title of the step now running. */
    public default void setTitle2(String text) {
        setStatus(text, PrintViewStatus.LPV_None);
    }

    /** Ends the job after a failure, reporting its text first. */
    public default void endWithError(String text) {
        reportError(text, null);
        done();
    }
}
