/*
 * Entry points that build the BillBird service in either role. Both device methods create a
 * BillBird2Device and differ only in the PaymentKind they pass. The two config methods return the
 * prepaid or the bill parameter set.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class BillBirdFactory
{

    public static TerminalDevice createPrepaidDevice(
            SectionParams sectionParams,
            PaymentCallback callback,
            Company company,
            Logger2 logger )
    {
        return new BillBird2Device( PaymentKind.PREPAID, sectionParams, callback, company, logger );
    }

    public static IConfigurableDevice createPrepaidConfig( ConfigStore5 configStore )
    {
        return new BillBirdPrepaidConfig( configStore );
    }

    public static BillReader createBillDevice(
            SectionParams sectionParams,
            PaymentCallback callback,
            Company company,
            Logger2 logger )
    {
        return new BillBird2Device( PaymentKind.BILL, sectionParams, callback, company, logger );
    }

    public static IConfigurableDevice createBillConfig( ConfigStore5 configStore )
    {
        return new BillBirdBillConfig( configStore );
    }

}
