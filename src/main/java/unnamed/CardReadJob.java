/*
 * Contract for a card read that runs on one thread, is polled from another and is identified by a
 * request id.
 */
package unnamed;

import java.util.UUID;

interface CardReadJob {

    void execute();

    FieldAccessor getResponse() throws DataException2;

    boolean isFinished();

    boolean isFailed();

    LoyaltyDeviceException getError();

    UUID getRequestId();
}
