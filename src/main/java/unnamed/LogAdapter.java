/*
 * Progress reporter that writes titles and messages to a Logger2 instead of displaying them.
 * Progress, start, stop and completion calls are ignored, and cancellation is never reported.
 */
package unnamed;

import java.util.logging.Level;

public class LogAdapter implements ProgressReporter {
    private final Logger2 logger;
    /**
     * Prefixed to each setMessage line, and setTitle3 replaces it. For example, the title Import
     * makes setMessage("done") log "[Import] done". Before any title is set, the prefix is "[]".
     */
    private String prefix = "[]";

    LogAdapter(Logger2 logger) {
        this.logger = logger;
    }

    @Override
    public void setCompletionHandler(CompletionCallback2 ccar) {
    }

    @Override
    public void startReport() {
    }

    @Override
    public void stopReport() {
    }

    @Override
    public void reportProgress(ProgressUnit pu, int input, String text) {
    }

    @Override
    public void setTitle3(String message) {
        this.prefix = "[" + message + "]";
        logger.log(Level.INFO, message);
    }

    @Override
    public void setMessage(String message) {
        logger.log(Level.INFO, this.prefix + " " + message);
    }

    @Override
    public void report(MessageSeverity code, String message) {
        // INFO and WARNING map to the same java.util.logging levels and ERROR maps to SEVERE; any
        // other severity is not logged.
        switch(code) {
            case INFO: {
                logger.log(Level.INFO, message);
                break;
            }
            case WARNING: {
                logger.log(Level.WARNING, message);
                break;
            }
            case ERROR: {
                logger.log(Level.SEVERE, message);
            }
        }

    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
