package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Fabryka systemu lojalnościowego PIM: magazyn transakcji offline, urządzenie i jego konfiguracja.
 */
public class LoyaltyFactory
{
  /**
   * Magazyn transakcji oczekujących na wysłanie, w katalogu tranDir pod katalogiem path.
   */
  public static LoyaltyService3 createService( String path, String tranDir, Logger2 logger )
  {
    return new XmlTransactionStore( path, tranDir, logger );
  }

  public static PaymentTerminal createDevice( Logger2 logger, SectionParams configFile, String terminalId, int readTimeout, UiHelper printer, LoyaltyService3 storage ) throws RuleException2
  {
    return new PimLoyaltySystem( logger, configFile, terminalId, readTimeout, printer, storage );
  }

  public static IConfigurableDevice createPimDevice( ConfigStore5 configuration )
  {
    return new PimLoyaltyConfigurableDevice( configuration );
  }
}
