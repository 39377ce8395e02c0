package unnamed;

/**
 * Configuration definition of the ePay bill-payment service; same parameters as the prepaid one,
 * its own unique name.
 */
class BillConfigurableDevice extends PrepaidConfigurableDevice
{

    BillConfigurableDevice( ConfigStore5 configStore )
    {
        super( configStore );
    }

    @Override
    public String getCfgDeviceDescription()
    {
        return "Serwis płatności rachunków ePay.";
    }

    @Override
    public String getCfgDeviceUniqueName()
    {
        // Must match EPayDevice.getName for the bill kind.
        return "BILEPayService";
    }

}
