/*
 * Writes progress events to a logger. setTitle3 logs the title and remembers it as a bracketed
 * prefix, and setMessage logs each later message after that prefix. report maps INFO, ERROR and
 * WARNING to the INFO, SEVERE and WARNING levels. Progress, start, stop and handler calls do
 * nothing, and isCancelled always returns false.
 */
package unnamed;

import java.util.logging.Level;

public class PrefixedLogger2 implements ProgressReporter {

    private final Logger2 logger;

    /**
     * Before any title is set, messages get empty brackets: setMessage("x") logs "[] x", and after
     * setTitle3("Load") the same call logs "[Load] x".
     */
    private String prefix = "[]";

    PrefixedLogger2(Logger2 logger) {
        this.logger = logger;
    }

    @Override
    public void setCompletionHandler(CompletionCallback2 eventQueueCallback) {}

    @Override
    public void startReport() {}

    @Override
    public void stopReport() {}

    @Override
    public void reportProgress(ProgressUnit pUnit, int pValue, String pMessage) {}

    @Override
    public void setTitle3(String title) {
        prefix = "[" + title + "]";
        logger.log(Level.INFO, title);
    }

    @Override
    public void setMessage(String message) {
        logger.log(Level.INFO, prefix + " " + message);
    }

    @Override
    public void report(MessageSeverity ms, String errorText) {
        // Any severity other than the three listed cases is not logged.
        switch (ms) {
            case INFO: logger.log(Level.INFO, errorText); break;
            case ERROR: logger.log(Level.SEVERE, errorText); break;
            case WARNING: logger.log(Level.WARNING, errorText); break;
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
