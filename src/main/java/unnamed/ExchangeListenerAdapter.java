/*
 * Forwards the two display lines and log messages unchanged to the wrapped ErrorListener. The
 * owning DatabaseDataSource is only stored.
 */
package unnamed;

class ExchangeListenerAdapter implements TextLinesSink {

    private ErrorListener listener;

    final DatabaseDataSource owner;

    /**
     * listener must be non-null, or every forwarding call fails with NullPointerException.
     */
    public ExchangeListenerAdapter(DatabaseDataSource owner, ErrorListener listener) {
        this.owner = owner;
        this.listener = null;
        this.listener = listener;
    }

    @Override
    public void setSecondLine(String line) {
        this.listener.setSecondLine(line);
    }

    @Override
    public void setFirstLine(String line) {
        this.listener.setFirstLine(line);
    }

    @Override
    public void log(MessageSeverity level, String message) {
        this.listener.log(level, message);
    }

}
