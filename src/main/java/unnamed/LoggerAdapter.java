/*
 * Forwards progress reports to a Logger2 using java.util.logging levels, mapping ERROR to SEVERE
 * and dropping any other severity. setTitle3 logs the title and also keeps it, bracketed, as a
 * prefix for every later setMessage line. Percentages, start, stop and completion callbacks are
 * ignored, and isCancelled always answers false.
 */
package unnamed;

import java.util.logging.Level;

class LoggerAdapter
implements ProgressReporter
{
    private final Logger2 logger;
    /**
     * Until setTitle3 is called, messages are prefixed with "[]".
     */
    private String title = "[]";

    LoggerAdapter( Logger2 l )
    {
        logger = l;
    }

    @Override
    public void startReport()
    {}

    @Override
    public void stopReport()
    {}

    @Override
    public void report(
        MessageSeverity level,
        String msg )
    {
        switch( level ) {
            case INFO: {
                logger.log( Level.INFO, msg );
                break;
            }
            case ERROR: {
                logger.log( Level.SEVERE, msg );
                break;
            }
            case WARNING: {
                logger.log( Level.WARNING, msg );
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void setTitle3(
        String title )
    {
        this.title = "[" + title + "]";
        // Logs the raw title, not the bracketed prefix.
        logger.log( Level.INFO, title );
    }

    @Override
    public void setMessage(
        String msg )
    {
        logger.log( Level.INFO, title + " " + msg );
    }

    @Override
    public void reportProgress(
        ProgressUnit unit,
        int percent,
        String msg )
    {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setCompletionHandler(
        CompletionCallback2 callback )
    {}
}
