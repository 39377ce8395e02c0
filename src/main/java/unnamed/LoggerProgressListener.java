/*
 * Sends progress reports to the logger. INFO, ERROR and WARNING map to INFO, SEVERE and WARNING,
 * and any other severity is not logged. Progress counts and the completion callback are ignored,
 * and the listener never reports a cancel.
 */
package unnamed;

import java.util.logging.Level;

class LoggerProgressListener implements ProgressReporter {

    private final Logger2 logger;
    /**
     * Holds "[]" until setTitle3 runs. After setTitle3("Load"), setMessage("done") logs "[Load]
     * done".
     */
    private String prefix = "[]";

    LoggerProgressListener(Logger2 logger) {
        this.logger = logger;
    }

    @Override
    public void startReport() {
    }

    @Override
    public void stopReport() {
    }

    @Override
    public void report(MessageSeverity severity, String message) {
        switch (severity) {
            case INFO:
                logger.log(Level.INFO, message);
                break;
            case ERROR:
                logger.log(Level.SEVERE, message);
                break;
            case WARNING:
                logger.log(Level.WARNING, message);
                break;
        }
    }

    @Override
    public void setTitle3(String message) {
        prefix = "[" + message + "]";
        logger.log(Level.INFO, message);
    }

    @Override
    public void setMessage(String message) {
        logger.log(Level.INFO, prefix + " " + message);
    }

    @Override
    public void reportProgress(ProgressUnit format, int total, String message) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setCompletionHandler(CompletionCallback2 callback) {
    }
}
