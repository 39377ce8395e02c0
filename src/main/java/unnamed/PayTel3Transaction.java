/*
 * Runs one terminal operation for a PaymentUi: sale, refund, last-transaction query, day report or
 * pairing. runTransaction logs the start, calls runProtocol, then fills TransactionData with
 * success or with the ServiceException7 message and updates the view. runProtocol starts the
 * connection and sends the request for the operation. It then reads events, answering prompts
 * through the view, until a final reply arrives or the connection stops, and its finally block
 * always stops the connection.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class PayTel3Transaction implements TransactionHandler2 {
	
	private final PaymentUi view;
	private final PayTel3Protocol protocol;
	/**
	 * Set by askCashBackAmount before a payment packet is sent and overwritten by the amount in an
	 * S2 reply; day report and pairing leave it as a previous run on this handler left it.
	 */
	private INumber declaredAmount = null;
	
	PayTel3Transaction(PaymentUi view, 
						PayTel3Protocol protocol) {
		this.view = view;
		this.protocol = protocol;
	}
	
	@Override
	public void runTransaction(TransactionData data) { 
		this.view.beginOperation();
		this.view.showMessage("Komunikacja z terminalem...");		
		try {

			if (data.getOperation() == CpdOperation.CPD_DayReport) {
				protocol.logger.log(Level.FINE, "-> Rozpoczęcie operacji pobrania raportu zamknięcia dnia");
			}			
			else if (data.getOperation() == CpdOperation.CPD_Pairing) {
				protocol.logger.log(Level.FINE, "-> Rozpoczęcie operacji parowania urządzenia");				
			}
			else if (data.getOperation() == CpdOperation.CPD_LastTransaction) {
				protocol.logger.log(Level.FINE, "-> Rozpoczęcie operacji pobrania ostatniej transakcji");								
			}
			else if (data.getOperation() == CpdOperation.CPD_Refund) {
				protocol.logger.log(Level.FINE, 
						String.format("-> Rozpoczęcie transakcji zwrotu na kwotę %sz\u0142",
						data.getAmount().toStringFormatted("0.00")));								
			}			
			else {				
				// Sales and any operation not matched above log the amount, so getAmount must not
				// be null for them.
				protocol.logger.log(Level.FINE, 
						String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142",
										data.getAmount().toStringFormatted("0.00")));				
			}
			
			runProtocol(data);
			if ((data.getOperation() == CpdOperation.CPD_DayReport) ||
					(data.getOperation() == CpdOperation.CPD_LastTransaction) ||
						(data.getOperation() == CpdOperation.CPD_Pairing))
				protocol.logger.log(Level.FINE, String.format("<- Zakończono operację"));
			else protocol.logger.log(Level.FINE, String.format("<- Zakończono transakcję"));			
			
			// Reached only when runProtocol returns normally, because runProtocol turns every
			// failure into ServiceException7.
			data.setSuccess(true);
			data.setFinished(true);
			data.setErrorMessage("");
		    data.setReceiptText("");
		    if (declaredAmount != null)
		    	data.setCashBackAmount(declaredAmount);
			
		    if ((data.getOperation() == CpdOperation.CPD_DayReport) ||
		    		(data.getOperation() == CpdOperation.CPD_LastTransaction)) {
		    	this.view.showMessage("Transakcja zakończona.");
		    	this.view.showFailure();
		    }
		    else if (data.getOperation() == CpdOperation.CPD_Pairing) {
		    	this.view.showMessage("Parowanie zakończone.");
		    	this.view.showFailure();
		    }
		    else {
		    	this.view.showMessage("Transakcja zaakceptowana.");
		    	// StringUtils.sleep(1500) keeps the accepted message on screen before showSuccess.
		    	StringUtils.sleep(1500);
		    	this.view.showSuccess();		
		    }
		}
		catch(ServiceException7 se) {
			protocol.logger.log(Level.WARNING, "<- Operacja odrzucona: " +se.getMessage());
			
			data.setSuccess(false);
		    data.setFinished(true);				   
			// A null message leaves whatever error message the data already held.
			if (se.getMessage() != null)
				data.setErrorMessage(se.getMessage());
		    data.setReceiptText("");		    
		    this.view.showMessage(se.getMessage());
		    this.view.showFailure();
		}
	}

	private void runProtocol(TransactionData data) throws ServiceException7 {		
		try {
			// Starts as the current key; only the OperationReply branch replaces it, and the
			// protocol keeps it only after the status check passes.
			byte[] sessionKey = protocol.frobParams;
			
			// Clearing before start7 drops events left over from an earlier run.
			protocol.terminal.clearQueues();
			protocol.terminal.start7();
									
			// The day report sends one packet, waits through StringUtils.sleep(2500) and returns
			// without reading a reply; the finally block still stops the connection.
			if (data.getOperation() == CpdOperation.CPD_DayReport) {
				TfrobM1Packet request = new TfrobM1Packet();
				request.setEvent("20"); // zamkniecie dnia
				request.setMessage("Zamknięcie dnia na kasie");
				request.build();
				
				view.showMessage("Wysyłanie zlecenia na terminal...");
				protocol.terminal.send(request);
				
				StringUtils.sleep(2500);
				return;
			}
					
			// Holds the build() result of the last packet sent, and each final reply is verified
			// against it.
			String token;
			
			if (data.getOperation() == CpdOperation.CPD_Pairing) {
				DeviceInfoMessageB1 iq = new DeviceInfoMessageB1();				
				iq.setVersion("160");
				iq.setProducer("Example Company sp. z o.o."); 
				iq.setType("PC-POS7/mPos"); 
				iq.setDeviceId(protocol.terminal.terminalId);
				token = iq.build();
								
				protocol.terminal.send(iq);				
			}
			else {
				// Also runs for the last-transaction query, since every non-pairing operation
				// reaches this branch.
				declaredAmount = ProtocolUtils.askCashBackAmount(view, data, protocol.verbose);
				TfrobS1Packet packet = new TfrobS1Packet();
				
				if (data.getOperation() == CpdOperation.CPD_Sale) {
					packet.setOperationType("S"); // operacja sprzedaży
					packet.setSaleDocumentId(Integer.toString(data.getTransactionNumber()));
				} else
				if (data.getOperation() == CpdOperation.CPD_Refund) {
					packet.setOperationType("Z"); // operacja zwrotu
					packet.setSaleDocumentId(Integer.toString(data.getTransactionNumber()));					
				} else
				if (data.getOperation() == CpdOperation.CPD_LastTransaction) {
					packet.setOperationType("K"); 
					packet.setSaleDocumentId("");
				}
				
				packet.setEcrId(protocol.terminal.terminalId);
				packet.setSaleAmountGross(ProtocolUtils.formatAmount(data.getAmount()));
				packet.setSaleAmountNet("");
				packet.setVatAmount("");
				packet.setCurrencyCode("PLN");
				packet.setCashbackAmount(ProtocolUtils.formatAmount(declaredAmount));
				// With no cash-back, or a zero one, the maximum field is set to "0"; otherwise it
				// stays unset.
				if ((declaredAmount == null) || (declaredAmount.isZero()))
					packet.setMaxCashbackAmount("0");
					
				token = packet.build();
				protocol.terminal.send(packet);
			}
			
			view.showMessage("Przetwarzanie...");
			
			boolean sentCancel = false;

			// Each pass handles one event. PacketS2, TfrobSBPacket and ResultMessageB4 replies end
			// the method. The others keep the loop going while the connection runs.
			do {
				ProtocolMessage2 msg = protocol.terminal.nextEvent();																
				switch (msg.getType()) {
					case S2: {
						view.clearMessage();
												
						PacketS2 reply = (PacketS2)msg;								
						ProtocolUtils.verifyTransactionReplyWithMessage(reply, token);
						// The terminal's cash-back wins. For example, a declared 50.00 answered
						// with 40.00 shows the status line and sets declaredAmount to 40.00 for
						// runTransaction to report.
						if ((reply.getCashbackAmount().length() > 0) && (declaredAmount != null)) {
							INumber actualValue = ProtocolUtils.parseAmount(reply.getCashbackAmount());
							if (actualValue.compareTo(declaredAmount) != 0)
								view.showStatus("Kwota CashBack inna niż zadeklarowana");
							declaredAmount = actualValue;
						}
						
						return;
					}
					case SB:
						view.clearMessage();
						ProtocolUtils.verifyTransactionEndReply((TfrobSBPacket)msg, token);						
						return;
						
					case B2:
						view.clearMessage();							
						
						// a new session key is generated and sent encrypted
						OperationReply iq = (OperationReply)msg;
						ProtocolUtils.verifyOperationReply(iq, token);
						// A fresh key is generated and sent in an encrypted reply, and token
						// switches to that reply so the following ResultMessageB4 is checked
						// against it.
						sessionKey = ProtocolUtils.generateAesKey();						
						ProtocolMessage2 reply = ProtocolUtils.buildEncryptedReply(iq, sessionKey);
						token = reply.build();
	
						protocol.terminal.send(reply);
						
						view.clearMessage();																
						break;
						
					case B4:
						view.clearMessage();
						
						ResultMessageB4 statusReply = (ResultMessageB4)msg;
						ProtocolUtils.verifyOperationStatus(statusReply, token);
						
						// The new key is saved, kept in the protocol and given to the connection
						// only after verifyOperationStatus passes; if it throws, the old key stays
						// in use.
						ProtocolUtils.saveAesKey(protocol.directory, sessionKey);
						
						protocol.frobParams = sessionKey;
						
						protocol.terminal.setPayload(sessionKey);
						
				    	try {
				    		protocol.logger.log(Level.FINE, String.format("FROB_PARAMS[" +
				    				ProtocolUtils.encodeSecret(StringUtils.bytesToString(sessionKey)) + "]"));
				    	}
				    	catch(Exception e) {
				    		protocol.logger.log(Level.FINE, String.format("FROB_PARAMS[" + e.getMessage() + "]"));
				    	}						
						
						return;															
					
					case I1:
						view.clearMessage();								
						// A new terminal state clears sentCancel, so a later cancel in the view
						// sends another cancel packet.
						sentCancel = false;
						StatusPacket status = (StatusPacket)msg;
						view.showMessage(status.getStateDescription());
						break;
						
					case K1: {
						view.clearMessage();								
						
						// The connection stays paused while the answer is built from the view and
						// sent. If building throws, the resume is skipped and the finally block
						// stops the connection.
						protocol.terminal.setPaused(true);
						
						AttributesPacket attrReply = (AttributesPacket)msg;
						ProtocolMessage2 attrRequest = ProtocolUtils.buildReceiptAck(view, attrReply);
						protocol.terminal.send(attrRequest);
						
						protocol.terminal.setPaused(false);
						
						view.clearMessage();				
						break;
					}							
					case K2: {
						view.clearMessage();								
						
						protocol.terminal.setPaused(true);
						
						AttributePacket statusRequest = (AttributePacket)msg;
						ProtocolMessage2 statusResponse = ProtocolUtils.buildStatusAck(view, statusRequest);
						protocol.terminal.send(statusResponse);
						
						protocol.terminal.setPaused(false);
						
						view.clearMessage();						
						break;
					}
					case K3: {
						view.clearMessage();								
						
						protocol.terminal.setPaused(true);
						
						TimeoutDisplayPacket timeoutReply = (TimeoutDisplayPacket)msg;					
						ProtocolMessage2 timeoutResponse = ProtocolUtils.buildDisplayAck(view, timeoutReply);						
						protocol.terminal.send(timeoutResponse);
						
						protocol.terminal.setPaused(false);
						
						view.clearMessage();						
						break;
					}
					case K4: {
						view.clearMessage();								
						
						protocol.terminal.setPaused(true);
						
						QuestionPacket questionRequest = (QuestionPacket)msg;						
						ProtocolMessage2 questionResponse = ProtocolUtils.buildMenuResult(view, questionRequest);						
						protocol.terminal.send(questionResponse);
						
						protocol.terminal.setPaused(false);
						
						view.clearMessage();												
						break;
					}
					case K7: {
						view.clearMessage();								
						
						protocol.terminal.setPaused(true);
						
						InputRequest inputRequest = (InputRequest)msg;						
						ProtocolMessage2 inputResponse = ProtocolUtils.buildInputResult(view, inputRequest);						
						protocol.terminal.send(inputResponse);
						
						protocol.terminal.setPaused(false);

						view.clearMessage();						
						break;
					}										

						
					// Nothing is cleared here, so the message on screen stays.
					case EMPTY:
						break; // ignoruj puste wiadomości
					default:
						view.clearMessage();
						protocol.logger.log(Level.WARNING, "    Nieobsługiwany: " +msg.getType());						
						break;
				}
								
				// Checked after every event; sentCancel ensures one TfrobP1Packet per cancel until
				// a status event resets it.
				if (view.isCancelled() && !sentCancel) {
					sentCancel = true;
					
					TfrobP1Packet p = new TfrobP1Packet();
					protocol.terminal.send(p);					
				}					
			}						
			while (protocol.terminal.isRunning());
		        	      	
			// Reached only when the connection stops before any final reply.
			throw new ServiceException7("Brak połączenia z terminalem");			
		}
		catch(ServiceException7 se) {
			throw se;
		}
		catch(Throwable e) {
			// Any other Throwable becomes a ServiceException7 carrying its message, which may be
			// null.
			throw new ServiceException7(e.getMessage());
		}
		finally {
			// Runs on every exit, including the day-report return, so the next run starts from a
			// stopped connection with empty queues.
			view.clearMessage();
			protocol.terminal.clearQueues();
			protocol.terminal.stop(true);			
		}			
	}

	@Override
	public boolean isAsynchronous() {
		// Returns protocol.supportsRefund(), which PayTel3Protocol always returns as true.
		return protocol.supportsRefund();
	}		
}
