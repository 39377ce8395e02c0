/*
 * Progress sink used when no progress dialog exists. Log messages go to the owning exchange's
 * logger at a level matching their severity. Titles, descriptions and progress positions are
 * printed to standard output after a localized prefix. The end, error-end and
 * message-with-progress calls do nothing.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.MessageSeverity;
import unnamed.ProgressUnit;

class ProgressLogger implements unnamed.ProgressLogger {

    final ExchangeCallbacks owner;

    ProgressLogger(ExchangeCallbacks _outer) {
        owner = _outer;
    }

    @Override
    public void log(MessageSeverity severity, String text) {
        String info = "";
        // A severity without a case here is not logged.
        switch (severity) {
            case ERROR:
                info += "Error: " + text;
                // The logger is reached through ExchangeCallbacks to ServerDataExchange.log, so
                // that field must be non-null when messages arrive.
                owner.owner.log.log(java.util.logging.Level.SEVERE, info);
                break;
            case WARNING:
                info += "Warning: " + text;
                owner.owner.log.log(java.util.logging.Level.WARNING, info);
                break;
            case INFO:
                info += "Info: " + text;
                owner.owner.log.log(java.util.logging.Level.INFO, info);
                break;
        }
    }

    @Override
    public void endWithError(String message) {

    }

    @Override
    public void setTitle2(String title) {
        String info = MessageBundle.getInstance().getString("TServerDataExchange.Progress") + title;
        System.out.println(info);

    }

    @Override
    public void end() {
    }

    @Override
    public void setProgress(ProgressUnit pu, int position) {
        // COUNT prints the position as it is. PERCENT adds " %", so 40 prints as the prefix
        // followed by "40 %". Any other unit prints an empty line.
        String info = "";
        switch (pu) {
            case COUNT:
                info = MessageBundle.getInstance().getString("TServerDataExchange.Progress") + position;
                break;
            case PERCENT:
                info = MessageBundle.getInstance().getString("TServerDataExchange.Progress") + position + " %";
                break;
        }
        System.out.println(info);
    }

    @Override
    public void setProgressMessage(ProgressUnit pu, int position, String message) {

    }

    @Override
    public void setDescription(String text) {
        String info = MessageBundle.getInstance().getString("TServerDataExchange.Progress_etap") + text;
        System.out.println(info);
    }
}
