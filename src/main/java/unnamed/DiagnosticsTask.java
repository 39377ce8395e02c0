/*
 * Runs forever on its own thread, sleeping registrationTimeoutMs between sends and reporting each
 * outcome through engine.setConnected. paused is volatile, so pause and resume from another thread
 * take effect at the next wake-up.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Zadanie silnika RAD3: co registrationTimeoutMs wysyła do usługi dane diagnostyczne kasy (te
 * same, które idą po rejestracji). Wstrzymywane na czas rejestracji (pause/resume).
 */
class DiagnosticsTask implements Runnable {

    final RadEngine engine;
    private volatile boolean paused = false;

    DiagnosticsTask(final RadEngine engine) {
        this.engine = engine;
    }

    void pause() {
        this.paused = true;
    }

    void resume() {
        this.paused = false;
    }

    @Override
    public void run() {
        while (true) {
            // The sleep comes first, so the first send happens one interval after start; the
            // interval is cast to int.
            StringUtils.sleep((int) this.engine.registrationTimeoutMs);
            if (this.paused) {
                // While paused the loop keeps sleeping without sending and leaves the connection
                // state unchanged.
                continue;
            }
            try {
                final MpInfoRequest diagnostics = PosHelper.buildDiagnosticsRequest(this.engine.cashRegister, this.engine.terminalNumber, this.engine.config);
                this.engine.requestService.sendDiagnostics(diagnostics);
                this.engine.setConnected(true);
            }
            catch (final Throwable e) {
                this.engine.setConnected(false);
                this.engine.logger.log(Level.WARNING, "RAD3 - błąd podczas wysyłania danych diagnostycznych", e);
            }
        }
    }
}
