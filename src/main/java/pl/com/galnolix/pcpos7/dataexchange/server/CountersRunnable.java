/*
 * Runs on the event thread after the risk warning is accepted: opens a session on the exchange
 * module, wraps it in a counters editor and shows that editor in a configuration dialog.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

class CountersRunnable implements Runnable {

    final ExchangeWindow window;

    CountersRunnable(ExchangeWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        try {
            ConfigDialog qd = new ConfigDialog(
                    MessageBundle.getInstance().getString("TWindowDataExchange.Liczniki"),
                    new DocumentCounterEditor(window.engine.getExchangeModule().openSession()),
                    null, window);
            qd.setVisible(true);
        } catch (Exception ex) {
            window.logAndShowError(MessageBundle.getInstance().getString("TWindowDataExchange.Blad"), ex.getMessage(), ex);
        }
    }
}
