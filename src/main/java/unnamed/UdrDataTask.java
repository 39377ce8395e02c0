package unnamed;

import java.util.logging.Level;

/**
 * Sends one packet, or one iterator over the client's data, to the registered resource on its own
 * thread and queues the resource's answer under the request's message id.
 */
class UdrDataTask implements Runnable {

    final RemoteConnection2 owner;
    private final UdrResourceEntry session;
    private final String messageId;

    UdrDataTask(RemoteConnection2 owner, FieldAccessor packet, String messageId) {
        this.owner = owner;
        this.session = UdrResourceEntry.forStruct(packet, owner.lockedResource);
        this.messageId = messageId;
    }

    UdrDataTask(RemoteConnection2 owner, RefreshableView iterator, String messageId) {
        this.owner = owner;
        this.session = UdrResourceEntry.forIterator(iterator, owner.lockedResource);
        this.messageId = messageId;
    }

    @Override
    public void run() {
        try {
            owner.resource.sendRequest(session);
            // The resource answers through setPacket; without an answer only success is reported.
            if (session.hasCurrentStruct()) {
                owner.enqueueResponse(RemoteMessages.messageTypeName(MessageType2.Response), session.getCurrentStruct(), true, messageId);
            } else {
                owner.sendResponse(MessageType2.Result, true, "", messageId);
            }
        } catch (ResourceLockException e) {
            owner.sendResponse(MessageType2.Result, false, e.getMessage(), messageId);
        } catch (RuntimeException e) {
            owner.logger.log(Level.SEVERE, "[" + owner.clientAddress + "][TRunRemoteConnection:udrData] " + e.getMessage(), e);
            owner.sendResponse(MessageType2.Result, false, e.getMessage(), messageId);
        }
    }
}
