/*
 * Registered server resource that answers each request with MessageOk set to true. For a struct
 * packet that carries connection info, it turns that info into a PhoneCallEvent, passes it to the
 * listener, and logs the event type and number.
 */
package unnamed;

import java.util.logging.Level;

public class PhoneResourceServer extends BaseResource {

    private final Logger2 logger;
    private final CallEventListener listener;

    public PhoneResourceServer(CallEventListener listener, Logger2 logger) {
        setNameAndType("GastroPhone", "ExternalServerPC-POS");
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public void sendRequest(ResourceSession se) {
        try {
            if (se.getResourceType() == ResourceType.UdrStruct) {
                FieldAccessor packet = se.getPacket();
                if (packet.hasField("GastroPhoneConnectionInfo")) {
                    FieldAccessor struct = packet.getStruct("GastroPhoneConnectionInfo");
                    FieldStruct fh = new FieldStruct();
                    fh.setBoolean("MessageOk", true);
                    // The reply is set before the event is handled, so the sender gets the
                    // acknowledgement even if handling fails.
                    se.setPacket(fh);
                    // A missing struct still gets the acknowledgement, but no event.
                    if (struct != null) {
                        NamedSource event = new PhoneCallEvent(struct);
                        listener.handleEvent(event);
                        logger.log(Level.INFO, String.format("Odebrano zdarzenie %s z numeru %s", event.getTarget(), event.getName()));
                    }
                }
            } else {
                // Non-struct requests are acknowledged without any processing.
                FieldStruct x = new FieldStruct();
                x.setBoolean("MessageOk", true);
                se.setPacket(x);
            }

        } catch (DataException e) {
            // Data and task failures are logged at SEVERE and not passed on; other exceptions
            // propagate.
            logger.log(Level.SEVERE, "[TPhonectResourceServer.executeRemoteTask]", e);
        } catch (TaskException e) {
            logger.log(Level.SEVERE, "[TPhonectResourceServer.executeRemoteTask]", e);
        }
    }

    @Override
    protected void onReleased() {
        logger.log(Level.INFO, "Otrzymalem zdalne zadanie zwolnienia zasobu");
    }

}
