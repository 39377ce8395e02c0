package unnamed;

import java.util.List;
import java.util.logging.Level;

/**
 * Zadanie silnika RAD3: co retryIntervalMs wysyła do usługi paragony jeszcze nie wysłane
 * (PagedResults.getItems silnika). Każdy przyjęty paragon przesuwa znacznik wysłanych
 * (PosApi.sendReceipt zapisuje jego numery przez setLimits), więc błąd przerywa partię, a
 * następna próba zaczyna od pierwszego niewysłanego.
 */
class SendReceiptTask implements Runnable {

    final RadEngine engine;

    SendReceiptTask(final RadEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        while (true) {
            try {
                final List records = this.engine.config.getItems();
                for (int i = 0; i < records.size(); i++) {
                    // A receipt that could not be read is listed as null and is not sent.
                    final FieldAccessor record = (FieldAccessor) records.get(i);
                    if (record != null) {
                        this.engine.requestService.sendReceipt(ReceiptBuilder.buildReceipt(record, this.engine.terminalNumber, this.engine.config));
                        this.engine.setConnected(true);
                    }
                }
            }
            catch (final Throwable e) {
                this.engine.setConnected(false);
                this.engine.logger.log(Level.WARNING, "RAD3 - błąd podczas wysyłania paragonów", e);
            }
            StringUtils.sleep((int) this.engine.retryIntervalMs);
        }
    }
}
