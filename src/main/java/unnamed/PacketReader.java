package unnamed;

/**
 * Reads one packet from the server on its own thread. Answers to this client's requests go to the
 * response queue; pings and requests for the next page of a client iterator are answered here.
 */
class PacketReader implements Runnable {

    final RemoteClientConnection owner;

    PacketReader(RemoteClientConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Packet3 packet = owner.channel.open();
            owner.onResponseReceived();
            // The packet name carries the message type, the comment the message id.
            switch (RemoteMessages.parseMessageType(packet.getName())) {
                case PingRequest:
                    owner.answerPing(packet.getPayload());
                    break;
                case PingResponse:
                    // onResponseReceived above already cleared the ping state.
                    break;
                case NextIteratorData:
                    owner.sendIteratorResponse(RemoteMessages.messageTypeName(MessageType2.IteratorResponse), packet.getComment(), RemoteMessages.getIteratorId(packet.getPayload()));
                    break;
                default:
                    owner.addResponse(packet, true);
                    break;
            }
        } catch (UdrXmlException e) {
            owner.setError(e);
        } catch (Exception e) {
            // An unknown message type also ends here.
            owner.setError(UdrXmlConverter.newError("[TRunRemoteClientConnection:PacketReader] " + e.getMessage()));
        } finally {
            owner.setPending(false);
        }
    }
}
