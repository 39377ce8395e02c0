/*
 * Fetches the next block of a remote iteration over a RemoteClientConnection. It queues a
 * NextIteratorData request under the caller's packetId, waits for the reply with that same id and
 * returns its payload.
 */
package unnamed;

@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
class RemoteIteratorReader implements ResourceFetcher {
	final RemoteClientConnection connection;
	
	RemoteIteratorReader(RemoteClientConnection connection) {
		this.connection = connection;
	}
	
	@Override
	public FieldAccessor fetch(Long iteratorId,String packetId) throws UdrXmlException {
		FieldAccessor resultData;
		// receivePacket sleeps this long between checks; the value is set both before and after
		// the exchange.
		connection.pollDelayMs = 10;
		try {
			connection.sendPacket(RemoteMessages.messageTypeName(MessageType2.NextIteratorData), RemoteMessages.createIteratorRequest(iteratorId), packetId);
			Packet3 response = connection.receivePacket(packetId);
			try {
				if(RemoteMessages.parseMessageType(response.getName())!=MessageType2.IteratorResponse) {
					throw UdrXmlConverter.newError("[TRunREmoteClientConnection:getNextPacket] Nieprawidłowa odpowiedź serwera, opis pakietu:"+response.getName()+"[zamiast: "+ MessageType2.IteratorResponse + "]");
				}
				resultData = response.getPayload();
			}
			catch (DataException2 e) {
				throw UdrXmlConverter.newErrorWithCause("[TRunREmoteClientConnection:getNextPacket] Wystąpił błąd podczas przetwarzania danych otrzymanych z serwera", e);
			}
			catch (Exception e) {
				throw UdrXmlConverter.newErrorWithCause("[TRunREmoteClientConnection:getNextPacket] Wystąpił błąd podczas przetwarzania danych otrzymanych z serwera", e);
			}
		}
		finally {
			connection.pollDelayMs = 10;
		}
		return resultData;
	}
	
}
