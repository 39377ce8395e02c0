/*
 * Sends progress-reporter titles, messages and severity reports to a Logger2. Progress counts and
 * start or stop calls are ignored, and cancellation is never reported.
 */
package unnamed;

import java.util.logging.Level;

public class LoggerAdapter3 implements ProgressReporter {
    final private Logger2 logger;
    /**
     * Starts as "[]" and is replaced by each setTitle3, so messages carry the latest title.
     * Example: after setTitle3("Import"), setMessage("done") logs "[Import] done".
     */
    private String prefix = "[]";

	LoggerAdapter3(Logger2 logger) {
        this.logger = logger;
    }

    @Override
    public void setCompletionHandler(CompletionCallback2 reporter) {
    }

    @Override
    public void startReport() {
    }

    @Override
    public void stopReport() {
    }

    @Override
    public void reportProgress(ProgressUnit unit, int quantity, String timer) {
    }

    @Override
    public void setTitle3(String title) {
        prefix = "["+title+"]";
        logger.log(Level.INFO, title);
    }

    @Override
    public void setMessage(String message) {
        logger.log(Level.INFO, prefix + " " + message);
    }

    @Override
    public void report(MessageSeverity severity, String fmt) {
        // Severities other than INFO, WARNING and ERROR are not logged.
        switch(severity) {
            case INFO:
                logger.log(Level.INFO, fmt);
                break;
            case WARNING:
                logger.log(Level.WARNING, fmt);
                break;
            case ERROR:
                logger.log(Level.SEVERE, fmt);
        }

    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
