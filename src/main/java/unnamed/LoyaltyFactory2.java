/*
 * Static factory methods that return the ProfitCard implementations: a configuration device, a
 * PaymentTerminal discount rule and a LoyaltyApi client. Each is built directly from the arguments
 * passed in.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class LoyaltyFactory2
{
  public static IConfigurableDevice createDevice( ConfigStore5 configuration )
  {
    return new ProfitCardDevice(configuration);
  }

  public static PaymentTerminal createDiscountRule(Logger2 log, SectionParams dsr_data, String code,UiHelper settings , int no)
  {
    return new ProfitCardLoyalty2( log,  dsr_data,  code, settings,no);
  }

  public static LoyaltyApi createService(SectionParams dsr_data, Logger2 log)
  {
    return new ProfitCardClient( dsr_data,log);
  }
}
