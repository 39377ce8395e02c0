/*
 * Static creation methods that return interface types, so callers never name the concrete
 * implementing classes.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class PaymentFactory {
	
	public static TransactionData createOperation(
			CpdOperation terminal, 
			boolean cancellable,
			INumber amount, 
			INumber balance,
			int operationType,
			int operationSubtype, 
			int resultCode, 
			String description,
			Company result,
			String merchantReceipt,
			SaleDocument card,
			String authorizationNumber, 
			String referenceNumber,
			CalendarDate dateProvider) {
		
		// The arguments go to the constructor in the same order. Several share a type (three ints
		// and several Strings), so swapping two of them still compiles and silently changes which
		// getter returns which value.
		return new CardPaymentOperation(
				terminal, 
				cancellable, 
				amount, 
				balance, 
				operationType, 
				operationSubtype, 
				resultCode, 
				description, 
				result, 
				merchantReceipt, 
				card, 
				authorizationNumber, 
				referenceNumber,
				dateProvider);	
		
	}

	public static CardReader2 createSessionFactory() {
		return new SpoofPaymentService();
	}

	public static PaymentServiceRegistry2 createPaymentOptions(boolean all) {
		return new PaymentServiceRegistry(all);
	}
	
	/**
	 * Declares ServiceException7, which callers must handle when creating the processor.
	 */
	public static ExtendedFiscalPrinter createPaymentProcessor(FiscalPrinter2 deviceLink, String name, XmlExporterProvider clientConfig) throws ServiceException7 {
		return new ReceiptFileWriter(deviceLink, name, clientConfig);
	}
	
	public static ExtendedFiscalPrinter createNullPaymentProcessor() {
		return new NullCallback();
	}
	
}
