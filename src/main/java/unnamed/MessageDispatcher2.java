/*
 * Routes one parsed PosMessage to the ProtocolHandler2 method for its MessageType.
 * ProtocolHandler2.handleMessage creates one dispatcher per received message and runs it on a new
 * thread, so this switch runs off the receive thread and a slow handler does not hold up reading
 * the next message.
 */
package unnamed;

import java.util.logging.Level;

class MessageDispatcher2 implements Runnable {

	final ProtocolHandler2 handler;
	final PosMessage message;
	
	MessageDispatcher2 (ProtocolHandler2 handler, PosMessage message) {
		this.handler = handler;
		this.message = message;
	}
	
	@Override
	public void run () {
		
		// Each case calls exactly one handler and breaks, so a message reaches at most one handler
		// method.
		switch(message.getType()) {
			case BeginTransaction : handler.beginTransaction(message); break;			
			case CancelStep : handler.cancelStep(message); break;
			case InputResponse : handler.inputResponse(message); break;
			case RecallTransaction : handler.recallTransaction(message); break;
			case RequestTotals : handler.requestTotals(message); break;
			case SignOff : handler.signOff(message); break;
			case SignOn : handler.signOn(message); break;
			case Tender : handler.tender(message); break;			
			case TotalDiscount : handler.totalDiscount(message); break;
			case TotalTransaction : handler.totalTransaction(message); break;
			case TransactionCode : handler.transactionCode(message); break;
			case VoidTransaction : handler.voidTransaction(message); break;
			case KioskHeartbeat : handler.kioskHeartbeat(message); break;			
			case Float : handler.floatChange(message); break;
			case CashDeclaration : handler.cashDeclaration(message); break;
			case AgeCheckResponse : handler.ageCheckResponse(message); break;
			case FunctionCheck : handler.functionCheck(message); break;
			case CardStatus : handler.cardStatus(message); break;
			case VatNumber : handler.vatNumber(message); break;
			case CustomerDetails : handler.customerDetails(message); break;
			case PrintReport : handler.printReport(message); break;			
			case PrintLastFiscalReceipt : handler.printLastFiscalReceipt(message); break;
			case JEReport : handler.jeReport(message); break;
			case EnterTendering : handler.enterTendering(message); break;
			case ConfirmItemResponse : handler.confirmItemResponse(message); break;
			case PriceEnquiry : handler.priceEnquiry(message); break;
			case VoidItem : handler.voidItem(message); break;
			case ItemDiscount : handler.itemDiscount(message); break;
			case ItemPurchase : handler.itemPurchase(message); break;
			case PriceOverride : handler.priceOverride(message); break;			
			case LoyaltyCard : handler.loyaltyCard(message); break;
			case ScannerState : handler.scannerState(message); break;
			case SupervisorRequired : handler.supervisorRequired(message); break;
			case SupervisorFinished : handler.supervisorFinished(message); break;
			// Unknown and any unlisted type end here; nothing is sent back to SCO, and the SEVERE
			// entry does not include the message content. A new MessageType constant needs its own
			// case, or it lands here too.
			default: handler.logger.log(Level.SEVERE, "Nierozpoznana wiadomość."); break;
		}		
	}	
}
