package unnamed;

import java.util.ArrayList;

/**
 *
 * Klasa przechowująca informacje z Mapowanych zasobów, wymagane jedynie w procesie
 * logowania zdarzeń. 
 *
 */
public class CardPaymentResources implements OperationTypeProvider {
	/**
	 * Static: every constructor call re-runs registerDescriptors and replaces these fields.
	 */
	public static LogEvent sessionStartDescriptor;
	public static LogEvent paymentAcceptedDescriptor;
	
	/**
	 * Shared by all instances and never cleared, so each new instance appends both descriptors
	 * again and getModules returns duplicates.
	 */
	static ArrayList descriptors = new ArrayList();
	
	public CardPaymentResources() {
		registerDescriptors();
	}

	/**
	 * Rejestracja typów operacji dla tego modułu
	 */
	static void registerDescriptors() {
		ProductEventGroups groups = new ProductEventGroups();
		sessionStartDescriptor = EventLogger.createLinkedObject(180001, "Rozpoczęcie sesji płatności kartą", "Serwisy płatności", CardPaymentMessages.getInstance().getString("TCardPaymentFactory.Rozpoczecie_sesji_platnosci_karta"), groups.paymentServices, null);
		descriptors.add(sessionStartDescriptor);
		paymentAcceptedDescriptor = EventLogger.createLinkedObject(180002, "Czy płatność została zaakceptowana", "Serwisy płatności", CardPaymentMessages.getInstance().getString("TCardPaymentFactory.Czy_platnosc_zostala_zaakceptowana"), groups.paymentServices, null);
		descriptors.add(paymentAcceptedDescriptor);
	}
	
	@Override
	public LogEvent[] getModules() {
		return (LogEvent[]) descriptors.toArray(new LogEvent[descriptors.size()]); 
	}
	
	@Override
	public void setModules( LogEvent[] modules) {
		// Only OperationType descriptors are kept; the rest are dropped. A null array throws a
		// NullPointerException.
		for( LogEvent descriptor: modules) {
			if( descriptor.getType() == LogEventKind.OperationType)
				descriptors.add( descriptor);
		}
	}

}
