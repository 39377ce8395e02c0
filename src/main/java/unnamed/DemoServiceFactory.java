package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Fabryka urządzeń i usług demo.
 * 
 */
public class DemoServiceFactory {

    /**
     * Tworzy obiekt usługi prepaidów demo.
     * 
     * @param config konfiguracja
     * @param paymentCallback obsługa płatności
     * @param buyerAddress adres płatnika
     * @return obiekt usługi
     */
    public static TerminalDevice createPrepaidService(SectionParams config, PaymentCallback paymentCallback, Company buyerAddress) {
        // The same DemoService class serves both kinds; the kind passed in decides which unique
        // name it reports.
        return new DemoService(PaymentKind.PREPAID, config, paymentCallback, buyerAddress);
    }

    /**
     * Tworzy obiekt definicji usługi prepaidów demo.
     * 
     * @param store obiekt przechowywania parametrów konfiguracji
     * @return obiekt definicji    
     */
    public static IConfigurableDevice createPrepaidDevice(ConfigStore5 store) {
        // Configuration definition that pairs with createPrepaidService.
        return new DemoPrepaidServiceDevice(store);
    }

    /**
     * Tworzy obiekt usługi rachunków demo.
     * 
     * @param config konfiguracja
     * @param paymentCallback obsługa płatności
     * @param buyerAddress adres płatnika
     * @return obiekt usługi
     */
    public static BillReader createBillService(SectionParams config, PaymentCallback paymentCallback, Company buyerAddress) {
        // Returns the BillReader view of the same demo class that is used for prepaid.
        return new DemoService(PaymentKind.BILL, config, paymentCallback, buyerAddress);
    }

    /**
     * Tworzy obiekt definicji usługi rachunków demo.
     * 
     * @param store obiekt przechowywania parametrów konfiguracji
     * @return obiekt definicji    
     */
    public static IConfigurableDevice createBillDevice(ConfigStore5 store) {
        // Configuration definition that pairs with createBillService.
        return new DemoBillServiceDevice(store);
    }

}
