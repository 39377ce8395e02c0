package unnamed;

import java.util.ArrayList;

/**
 *
 * Klasa przechowująca informacje z Mapowanych zasobów, wymagane jedynie w procesie
 * logowania zdarzeń. 
 *
 */
public class CardPaymentResources implements ModuleListAccessor {
	/**
	 * Static: every constructor call re-runs registerDescriptors and replaces these fields.
	 */
	public static MonitoringObject sessionStartDescriptor;
	public static MonitoringObject paymentAcceptedDescriptor;
	
	/**
	 * Shared by all instances and refilled by each new instance with both descriptors.
	 */
	static ArrayList descriptors = new ArrayList();
	
	public CardPaymentResources() {
		registerDescriptors();
	}

	/**
	 * Rejestracja typów operacji dla tego modułu
	 */
	static void registerDescriptors() {
		descriptors.clear();
		MonitorTexts groups = new MonitorTexts();
		sessionStartDescriptor = MonitoringFactory.createLinkedObject(180001, "Rozpoczęcie sesji płatności kartą", "Serwisy płatności", CardPaymentMessages.getInstance().getString("TCardPaymentFactory.Rozpoczecie_sesji_platnosci_karta"), groups.paymentServices, null);
		descriptors.add(sessionStartDescriptor);
		paymentAcceptedDescriptor = MonitoringFactory.createLinkedObject(180002, "Czy płatność została zaakceptowana", "Serwisy płatności", CardPaymentMessages.getInstance().getString("TCardPaymentFactory.Czy_platnosc_zostala_zaakceptowana"), groups.paymentServices, null);
		descriptors.add(paymentAcceptedDescriptor);
	}
	
	@Override
	public MonitoringObject[] getModules() {
		return (MonitoringObject[]) descriptors.toArray(new MonitoringObject[descriptors.size()]); 
	}
	
	@Override
	public void setModules( MonitoringObject[] modules) {
		// Only OperationType descriptors are kept; the rest are dropped. A null array throws a
		// NullPointerException.
		for( MonitoringObject descriptor: modules) {
			if( descriptor.getType() == ObjectType.OperationType)
				descriptors.add( descriptor);
		}
	}

}
