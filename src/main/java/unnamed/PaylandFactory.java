package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Fabryka urządzeń i usług Payland.
 */
public class PaylandFactory {

    /**
     * Tworzy obiekt usługi komunikacji z serwisem Payland.
     * 
     * @param config konfiguracja
     * @param paymentCallback obsługa zdarzeń płatności
     * @param buyerAddress adres płatnika
     * @param logger interfejs dziennika zdarzeń
     * @return obiekt usługi
     */
    public static BillReader createPaylandService(SectionParams config, PaymentCallback paymentCallback, Company buyerAddress, Logger2 logger) {
        // The returned service is built from the configuration, the payment callback, the payer
        // address and the logger passed in.
        return new PaylandDevice2(config, paymentCallback, buyerAddress, logger);
    }

    /**
     * Tworzy obiekt definicji konfiguracji usługi Payland.
     * 
     * @param store obiekt przechowywania parametrów konfiguracji
     * @return obiekt definicji    
     */
    public static IConfigurableDevice createPaylandDevice(ConfigStore5 store) {
        // Returns only the configuration definition, which is separate from the service object
        // above.
        return new PaylandDevice(store);
    }

}
