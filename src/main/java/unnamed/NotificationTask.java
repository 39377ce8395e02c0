package unnamed;

import java.util.logging.Level;

/**
 * Zadanie silnika RAD3 uruchamiane raz, w osobnym wątku (RadEngine.sendNotification): wysyła do
 * usługi bieżące dane diagnostyczne kasy, tak jak DiagnosticsTask, bez czekania na jego kolejny
 * cykl. Rodzaj powiadomienia trafia do logu, gdy wysłanie się nie uda.
 */
class NotificationTask implements Runnable {

    final RadEngine engine;
    final int type;

    NotificationTask(final RadEngine engine, final int type) {
        this.engine = engine;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            final MpInfoRequest diagnostics = PosHelper.buildDiagnosticsRequest(this.engine.cashRegister, this.engine.terminalNumber, this.engine.config);
            this.engine.requestService.sendDiagnostics(diagnostics);
            this.engine.setConnected(true);
        }
        catch (final Throwable e) {
            this.engine.setConnected(false);
            this.engine.logger.log(Level.WARNING, "RAD3 - błąd podczas wysyłania powiadomienia (rodzaj " + this.type + ")", e);
        }
    }
}
