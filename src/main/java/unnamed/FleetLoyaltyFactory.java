package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.pinpad.PinpadDriver;

/**
 * Fabryka obiektów do obsługi kart flotowych.
 */
public final class FleetLoyaltyFactory {

	/**
	 * Tworzy obiekt obsługi systemu flotowego PC-Flota.
	 * @return obiekt obsługi systemu flotowego PC-Flota
	 * @throws RuleException2
	 */
	public static PaymentTerminal createPcFleet( String wywSymbol, FieldGroup fieldGroup,
			ProductCatalog4 productCatalog, UiHelper grupy, PinpadDriver pinpadDriver, Logger2 log,
			SectionParams systemConfig, DataStore magazyn, ValueResolver vatRateResolver,
			String wywKopiaKarty, boolean hotelFleet ) throws RuleException2
	{
		// The two factories differ only in fleet system and the device name and description passed
		// in.
		return new FleetService( FleetSystem.PCFlota, "DefaultFleetLoyalty", "System flotowy PC-Flota",
				wywSymbol, fieldGroup, productCatalog, grupy, pinpadDriver, log, systemConfig, magazyn, vatRateResolver,
				wywKopiaKarty, hotelFleet );
	}

	/**
	 * Tworzy obiekt obsługi systemu flotowego UTA.
	 * @return obiekt obsługi systemu flotowego UTA
	 * @throws RuleException2
	 */
	public static PaymentTerminal createUtaFleet( String wywSymbol, FieldGroup fieldGroup,
			ProductCatalog4 productCatalog, UiHelper grupy, PinpadDriver pinpadDriver, Logger2 log,
			SectionParams systemConfig, DataStore magazyn, ValueResolver vatRateResolver,
			String wywKopiaKarty, boolean hotelFleet ) throws RuleException2
	{
		return new FleetService( FleetSystem.UTA, "UTAFleetLoyalty", "System flotowy UTA",
				wywSymbol, fieldGroup, productCatalog, grupy, pinpadDriver, log, systemConfig, magazyn, vatRateResolver,
				wywKopiaKarty, hotelFleet );
	}

    /**
     * Tworzy obiekt przechowujący konfigurowalne parametry systemu PC-Flota.
     * @return obiekt konfiguracyjny obsługi PC-Flota
     */
    public static IConfigurableDevice createPcFleetDevice( String wywSymbol, ConfigStore5 servicesSettings ) {
        // The wywSymbol argument is passed on but not stored by the PC-Flota configuration object.
        return new PcFleetConfigurableDevice( wywSymbol, servicesSettings );
    }

    /**
     * Tworzy obiekt przechowujący konfigurowalne parametry systemu flotowego UTA.
     * @return obiekt konfiguracyjny obsługi UTA
     */
    public static IConfigurableDevice createUtaFleetDevice( String wywSymbol, ConfigStore5 servicesSettings ) {
        return new UtaFleetLoyaltyConfig( wywSymbol, servicesSettings );
    }


}
