package unnamed;

import java.util.logging.Level;

/**
 * Waits on its own thread for one packet from the remote client and hands it to the connection by
 * message type. A wait that ends with no data counts as one more wait; the connection loop reports
 * the client as lost after more than three.
 */
class PacketWaiter implements Runnable {

    final RemoteConnection2 owner;

    PacketWaiter(RemoteConnection2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Packet3 packet = owner.dataChannel.open();
            owner.resetWaitCount();
            owner.onActivity();
            dispatch(packet);
        } catch (UdrXmlException e) {
            // Error code 1: nothing was received before the read ended.
            if (e.getErrorCode() == 1) {
                owner.incrementWaitCount();
            } else {
                owner.logger.log(Level.SEVERE, "[" + owner.clientAddress + "][TRunRemoteConnection:PacketWaiting] " + e.getMessage(), e);
                owner.incrementWaitCount();
            }
        } catch (Exception e) {
            // An unknown message type also ends here.
            owner.logger.log(Level.SEVERE, "[" + owner.clientAddress + "][TRunRemoteConnection:PacketWaiting] " + e.getMessage(), e);
        } finally {
            owner.setWaitingForPacket(false);
        }
    }

    private void dispatch(Packet3 packet) throws DataException2, DataException {
        // The packet name carries the message type, the comment the message id.
        String messageId = packet.getComment();
        FieldAccessor data = packet.getPayload();
        switch (RemoteMessages.parseMessageType(packet.getName())) {
            case RegisterResource:
                owner.registerResource(data, messageId);
                break;
            case PingRequest:
                owner.handlePingResponse(data);
                break;
            case PingResponse:
                // onActivity above already cleared the ping state.
                break;
            case LockResource:
                owner.lockResource(messageId);
                break;
            case ReleaseResource:
                owner.releaseResource(messageId);
                break;
            case UdrData:
                owner.udrData(data, messageId);
                break;
            case IteratorData:
                owner.startIterator(data, messageId);
                break;
            case NextIteratorData:
                owner.sendIteratorNext(data, messageId);
                break;
            case CloseConnection:
                owner.closeConnection();
                break;
            case StopServer:
                if (owner.stopServer(messageId)) {
                    owner.setStopRequested(true);
                }
                break;
            case Message:
                owner.addFeedback(packet);
                break;
            default:
                // Result, Response and IteratorResponse answer a request this server sent.
                owner.addReply(packet);
                break;
        }
    }
}
