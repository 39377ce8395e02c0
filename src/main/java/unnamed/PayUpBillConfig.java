package unnamed;

/**
 * Configuration definition of the PayUp bill-payment service; same parameters as the prepaid one,
 * its own unique name.
 */
class PayUpBillConfig extends PayUpPrepaidConfig
{

    PayUpBillConfig( ConfigStore5 configStore )
    {
        super( configStore );
    }

    @Override
    public String getCfgDeviceDescription()
    {
        return "Serwis płatności rachunków PayUp.";
    }

    @Override
    public String getCfgDeviceUniqueName()
    {
        // Must match PayUpDevice.getName for the bill kind.
        return "BILPayUpService";
    }

}
