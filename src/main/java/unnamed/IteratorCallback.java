package unnamed;

/**
 * Fetches the next page of a client-side iterator: asks the client for it under the iterator's
 * message id and waits, up to the connection timeout, for the client's reply.
 */
class IteratorCallback implements ResourceFetcher {

    final RemoteConnection2 owner;

    IteratorCallback(RemoteConnection2 owner) {
        this.owner = owner;
    }

    @Override
    public FieldAccessor fetch(Long sessionId, String resourceName) throws ResourceException, UdrXmlException {
        owner.enqueueResponse(RemoteMessages.messageTypeName(MessageType2.NextIteratorData), RemoteMessages.createIteratorRequest(sessionId), false, resourceName);
        long start = System.currentTimeMillis();
        while (!owner.hasReply(resourceName)) {
            if (owner.isClosed() || System.currentTimeMillis() - start > owner.timeoutMs) {
                throw new ResourceException("Nie otrzymano kolejnej porcji danych iteratora od klienta");
            }
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                throw new ResourceException("Przerwano oczekiwanie na dane iteratora");
            }
        }
        return owner.takeReply(resourceName);
    }
}
