/*
 * Performs one card read for PimLoyaltyService.readCard on a worker thread and stores the outcome
 * for the caller that polls it. execute opens a session under its own random request id. It then
 * calls the library with the stored handle or, when the open failed, takes the fallback record,
 * and it disconnects in every case. The outcome lands in a FieldStruct under Response,
 * IsCardOffline and Result, or as failed plus an error. finished is set last.
 */
package unnamed;

import com.asysteml.csl_funkcje;

import java.math.BigDecimal;
import java.util.UUID;
import java.util.logging.Level;

class CardReadTask2 implements CardReadJob {

    /**
     * Volatile and written last in execute, so a polling thread that reads it as true also sees
     * the earlier writes to failed, error and response.
     */
    private volatile boolean finished;
    private boolean failed;
    private final FieldStruct response;
    private LoyaltyDeviceException error;
    private UUID requestId;
    private final csl_funkcje library;
    final String cardCode;
    final PimLoyaltyService service;

    CardReadTask2(final PimLoyaltyService service, final String cardCode) {

        this.service = service;
        this.cardCode = cardCode;
        finished = false;
        failed = false;
        response = new FieldStruct();
        // A fresh id per task keys this task's handle in the service's shared connections map, so
        // concurrent reads keep separate entries.
        requestId = UUID.randomUUID();
        library = new csl_funkcje();
    }

    @Override
    public void execute() {

        try {
            service.logger.log(Level.FINEST, "CardCode: " + cardCode);
            final boolean offline = service.connect(library, requestId);
            final StringBuffer buffer = new StringBuffer("");
            if (!offline) {
                final long handle = (service.connections.get(requestId) == null) ? -1 : ((Long) service.connections.get(requestId));
                service.logger.log(Level.FINEST, String.format("asysteml_odczytaj_karte(%d, %s)", handle, cardCode));
                if (handle == -1L) {
                    service.logger.log(Level.SEVERE, "Próba wywołania asysteml_odczytaj_karte() z uchwytem logowania: " + handle);
                }
                final long result = library.asysteml_odczytaj_karte(handle, cardCode, buffer);
                response.setBigDecimal("Response", new BigDecimal(result));
            } else {
                // Offline reads report code 1, which readCard accepts because it rejects only
                // negative codes.
                response.setBigDecimal("Response", new BigDecimal(1));
                buffer.append(service.fallbackCardDetails(cardCode));
            }
            response.setBoolean("IsCardOffline", offline);
            response.setString("Result", buffer.toString());
            service.logger.log(Level.FINEST, "Result: " + buffer.toString());
        } catch (final LoyaltyDeviceException ex) {
            failed = true;
            error = ex;
        } catch (final Throwable cause) {
            failed = true;
            error = new LoyaltyDeviceException("Błąd w bibliotece komunikacyjnej", cause);
        } finally {
            try {
                // Runs after success and failure alike so the session is closed; a disconnect
                // error replaces any earlier error.
                service.disconnect(library, requestId);
            } catch (final LoyaltyDeviceException ex) {
                failed = true;
                error = ex;
            }
            finished = true;
        }
    }

    @Override
    public FieldAccessor getResponse() {

        return response;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isFailed() {
        return failed;
    }

    @Override
    public LoyaltyDeviceException getError() {
        return error;
    }

    @Override
    public UUID getRequestId() {
        return requestId;
    }
}
