/*
 * Static factory pairs: for each payment kind, one method builds the runtime service and one
 * builds its configuration editor over a ConfigStore5. Both runtime services are the same device
 * class, told apart only by the PaymentKind passed first; the other arguments are handed on
 * unchanged.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Builds the PayUp prepaid and bill services on one device class, choosing between them by
 * PaymentKind, and their configuration editors.
 */
public class SecureBillServiceFactory
{

    public static TerminalDevice createPrepaidService(
            SectionParams sectionParams,
            PaymentCallback callback,
            Company company,
            Logger2 logger )
    {
        return new PayUpDevice( PaymentKind.PREPAID, sectionParams, callback, company, logger );
    }

    public static IConfigurableDevice createPrepaidDevice( ConfigStore5 configStore )
    {
        return new PayUpPrepaidConfig( configStore );
    }

    public static BillReader createBillService(
            SectionParams sectionParams,
            PaymentCallback callback,
            Company company,
            Logger2 logger )
    {
        // The same device class is returned here as a BillReader and above as a TerminalDevice, so
        // it must satisfy both types.
        return new PayUpDevice( PaymentKind.BILL, sectionParams, callback, company, logger );
    }

    public static IConfigurableDevice createBillDevice( ConfigStore5 configStore )
    {
        return new PayUpBillConfig( configStore );
    }

}
