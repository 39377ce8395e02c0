/*
 * Runs on the event thread once the resend export is confirmed: builds export settings from the
 * engine's settings plus extra document types from the exchange module, then opens the exchange
 * dialog whose submit listener performs the export.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

class ExportProgressRunnable implements Runnable {

    final ExchangeWindow window;

    ExportProgressRunnable(ExchangeWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        try {
            final ExportSettings config = new ExportSettings(
                    window.engine.getSettings().getExportFormat(),
                    window.engine.getSettings().isInvoiceIndependent(),
                    window.engine.getSettings().isSendCashierClearingAllowed());
            config.setExtraDocumentTypes(window.engine.getExchangeModule().listUnits(true, false));

            DataExchangeDialog dlg = new DataExchangeDialog(window);
            dlg.setSubmitListener(new ExportFinishListener(this, dlg));
            dlg.setConfig(config);
            dlg.buildUi();
            dlg.setVisible(true);

        } catch (Exception ex) {
            window.logAndShowError(MessageBundle.getInstance().getString("TWindowDataExchange.Blad"), ex.getMessage(), ex);
        }
    }
}
