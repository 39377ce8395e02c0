/*
 * Acts on each parsed SCO message. handleMessage starts a new MessageDispatcher2 thread per
 * message, and that thread calls the matching method here. Each handler method does one of three
 * things: it reads named fields through getFieldValue or getNestedFieldValue and passes them to a
 * messageLogger method, it calls a messageLogger method with no arguments, or it asks the engine
 * to reply with a timestamp or an unsupported-operation error.
 */
package unnamed;

public class ProtocolHandler2 {
	
	private final MessageLogger messageLogger;
	final Logger2 logger;
	private final PosVimanaEngine engine;
	
	ProtocolHandler2 (Logger2 logger, MessageLogger messageLogger, PosVimanaEngine engine) {
		this.logger = logger;
		this.messageLogger = messageLogger;
		this.engine = engine;
	}
	
	public void handleMessage(PosMessage message) {	
		
		// Because every message gets its own thread, handlers for successive messages can overlap
		// and finish out of order, and messageLogger and engine are called concurrently.
		MessageDispatcher2  dispatcher = new MessageDispatcher2(this, message);
		(new Thread(dispatcher, "TPosVimanaProtocol - handelMessage: " + message.getType().toString())).start();
		
	}
	
	final void beginTransaction(PosMessage message) {
		messageLogger.close();
	}
	
	final void cancelStep(PosMessage message) {
		messageLogger.reset();
	}
	
	final void inputResponse(PosMessage message) {
		// A missing Terminator arrives as an empty string, which getFieldValue returns when no
		// child matches.
		String terminator = message.getFieldValue("Terminator"); 		
		
		messageLogger.logWarningMessage(terminator);
	}
		
	final void recallTransaction(PosMessage message) {
		// recallTransaction, totalTransaction, floatChange, cashDeclaration, cardStatus,
		// customerDetails, printReport and jeReport all answer only with the engine's
		// unsupported-operation ErrorMessage and ignore the message content.
		engine.sendUnsupportedOperation();
	}
	
	final void requestTotals(PosMessage message) {
		
		messageLogger.start4();
	}

	final void signOff(PosMessage message) {
		messageLogger.flush();
	}

	final void signOn(PosMessage message) {
		
		// Both values are read from children of the User element; without User, each comes back as
		// an empty string.
		String userId = message.getNestedFieldValue("User", "UserId");
		String password = message.getNestedFieldValue("User", "Password");
		
		messageLogger.logError(userId, password);
	}

	final void tender(PosMessage message) {
		String style = message.getFieldValue("Style");
		String tenderType = message.getFieldValue("TenderType");
		String tenderValue = message.getFieldValue("TenderValue");
		
		messageLogger.logTransaction(style, tenderType, tenderValue);
		
	}

	final void totalDiscount(PosMessage message) {
		String discNumber = message.getFieldValue("DiscNumber");
		String discValue = message.getFieldValue("DiscValue");
		
		messageLogger.logDebug(discNumber, discValue);
	}

	final void totalTransaction(PosMessage message) {
		engine.sendUnsupportedOperation();
	}

	final void transactionCode(PosMessage message) {
		String codeNumber = message.getFieldValue("CodeNumber");
		
		messageLogger.logInfoMessage(codeNumber);
	}

	final void voidTransaction(PosMessage message) {
		
		messageLogger.rotate();
	}

	final void kioskHeartbeat(PosMessage message) {
		
		// kioskHeartbeat is answered with a HeartbeatMessage built by engine.sendTimestamp rather
		// than with an error.
		engine.sendTimestamp();
	}

	final void floatChange(PosMessage message) {
		engine.sendUnsupportedOperation();
	}

	final void cashDeclaration(PosMessage message) {
		engine.sendUnsupportedOperation();
	}

	final void ageCheckResponse(PosMessage message) {
		// Accepted is passed on as raw text.
		String accepted = message.getFieldValue("Accepted");
		
		messageLogger.logErrorMessage(accepted);
	}

	final void functionCheck(PosMessage message) {
		
		// These credentials sit under AuthUser, unlike signOn's User element, while FuncToCheck is
		// read as a top-level field.
		String userId = message.getNestedFieldValue("AuthUser", "UserId");
		String password = message.getNestedFieldValue("AuthUser", "Password");
		
		String funcToCheck = message.getFieldValue("FuncToCheck");		

		messageLogger.logDetails(userId, password, funcToCheck);
	}

	final void cardStatus(PosMessage message) {
		engine.sendUnsupportedOperation();
	}

	final void vatNumber(PosMessage message) {		
		String vatNumber = message.getFieldValue("VatNumber");
		
		messageLogger.logDebugMessage(vatNumber);
	}

	final void customerDetails(PosMessage message) {		
		engine.sendUnsupportedOperation();
	}

	final void printReport(PosMessage message) {
		engine.sendUnsupportedOperation();
	}

	final void printLastFiscalReceipt(PosMessage message) {
		messageLogger.finish();
	}

	final void jeReport(PosMessage message) {
		engine.sendUnsupportedOperation();
	}

	final void enterTendering(PosMessage message) {
		messageLogger.stop();		
	}

	final void confirmItemResponse(PosMessage message) {
		String response = message.getFieldValue("Response");
		messageLogger.logTrace(response);
	}

	final void priceEnquiry(PosMessage message) {
		String itemCode = message.getFieldValue("ItemCode");
		String enterMode = message.getFieldValue("EnterMode");
		
		messageLogger.logWarning(itemCode, enterMode);
	}

	final void voidItem(PosMessage message) {
		String itemCode = message.getFieldValue("ItemCode");
		// Of this message's fields, only RcptPos becomes an int, through StringUtils.parseInt with
		// 0 as its second argument; itemDiscount and priceOverride do the same.
		int receiptPos = StringUtils.parseInt(message.getFieldValue("RcptPos"), 0);
		
		messageLogger.logCode(itemCode, receiptPos);
	}

	final void itemDiscount(PosMessage message) {
		String itemCode = message.getFieldValue("ItemCode");
		int receiptPos = StringUtils.parseInt(message.getFieldValue("RcptPos"), 0);
		String discNumber = message.getFieldValue("DiscNumber");
		String discValue = message.getFieldValue("DiscValue");
		
		messageLogger.logEventDetail(itemCode, receiptPos, discNumber, discValue);
	}

	final void itemPurchase(PosMessage message) {
		// ItemQty stays text; no quantity parsing happens before logInfo.
		String ItemCode = message.getFieldValue("ItemCode");
		String ItemQty = message.getFieldValue("ItemQty");
		
		messageLogger.logInfo(ItemCode, ItemQty);		
	}

	final void priceOverride(PosMessage message) {
		String itemCode = message.getFieldValue("ItemCode");
		int receiptPos = StringUtils.parseInt(message.getFieldValue("RcptPos"), 0);
		String newPrice = message.getFieldValue("NewPrice");
		
		messageLogger.logEvent(itemCode, receiptPos, newPrice);
	}

	final void loyaltyCard(PosMessage message) {
		String scanner = message.getFieldValue("Scanner");
		String details = message.getFieldValue("Details");
		
		messageLogger.logPair(scanner, details);
	}

	final void scannerState(PosMessage message) {
		// Enabled is forwarded as text, not converted to a boolean.
		String enabled = message.getFieldValue("Enabled");
		
		messageLogger.logTagged(enabled);
	}

	final void supervisorRequired(PosMessage message) {
		messageLogger.commit();
	}

	final void supervisorFinished(PosMessage message) {
		messageLogger.dispose2();
	}

}
