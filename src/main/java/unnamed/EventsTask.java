package unnamed;

import java.util.List;
import java.util.logging.Level;

/**
 * Zadanie silnika RAD3: co readTimeoutMs pobiera z usługi zdarzenia dla kasy, potwierdza ich
 * odbiór i odsyła wyniki (PosHelper.buildResultEventsRequest odpowiada na zapytania o numer
 * seryjny, paragon i fiskalizację). Wstrzymywane na czas rejestracji (pause/resume).
 */
class EventsTask implements Runnable {

    final RadEngine engine;
    private volatile boolean paused = false;

    EventsTask(final RadEngine engine) {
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
            StringUtils.sleep((int) this.engine.readTimeoutMs);
            if (this.paused) {
                continue;
            }
            try {
                final String radId = this.engine.terminalNumber;
                final List events = this.engine.requestService.getEvents(PosHelper.buildGetEventsRequest(radId)).getEvents();
                if (!events.isEmpty()) {
                    this.engine.requestService.confirmEvents(PosHelper.buildConfirmEventsRequest(events));
                    this.engine.requestService.resultEvents(PosHelper.buildResultEventsRequest(radId, events, this.engine.config));
                }
                this.engine.setConnected(true);
            }
            catch (final Throwable e) {
                this.engine.setConnected(false);
                this.engine.logger.log(Level.WARNING, "RAD3 - błąd podczas obsługi zdarzeń", e);
            }
        }
    }
}
