/*
 * Declares the ePay prepaid service as a configurable device. The config store is passed on to the
 * base class. The getters give the class name, display name, description and unique name the
 * device is listed under. createParams fills params with eight settings, each with its label and
 * default text.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Configuration definition of the ePay prepaid service; the parameters are the keys EPayDevice reads.
 */
class PrepaidConfigurableDevice extends AConfigurableDevice implements IConfigurableDevice
{

    /**
     * The store only goes to the base class; this class keeps no state of its own.
     */
    PrepaidConfigurableDevice( ConfigStore5 configStore )
    {
        super( configStore );
    }

    @Override
    public String getCfgClassName()
    {
        // The service class is named as text, so the configuration refers to it without a
        // compile-time reference.
        return "pl.com.galnolix.prepaid.devices.epay.TEPayService";
    }

    @Override
    public String getCfgDeviceDescription()
    {
        return "Serwis prepaid ePay.";
    }

    @Override
    public String getCfgDeviceName()
    {
        return "ePay";
    }

    @Override
    public String getCfgDeviceUniqueName()
    {
        // Must match EPayDevice.getName for the prepaid kind.
        return "PRPEPayService";
    }

    /**
     * Only ReadTimeout sets limits, 1 to 600, so its default of 30 gives a 30000 ms wait in
     * EPayDevice.
     */
    @Override
    protected void createParams()
    {
        // Each definition takes key, value type, label, default text, minimum and maximum; the
        // text parameters pass 0, 0.
        params.add( SingleParamDefFactory.createSingleParamDef( "Host", ISingleParamDef.ParamValueType.vt_String,
                "Adres serwera", "https://serv001.pl.epayworldwide.com:40125/", 0, 0 ) );
        params.add( SingleParamDefFactory.createSingleParamDef( "PosTID", ISingleParamDef.ParamValueType.vt_String,
                "Numer terminala (TID)", "", 0, 0 ) );
        params.add( SingleParamDefFactory.createSingleParamDef( "UserLogin", ISingleParamDef.ParamValueType.vt_String,
                "Login użytkownika", "", 0, 0 ) );
        // Both password parameters use vt_StringPassword rather than vt_String for their values.
        params.add( SingleParamDefFactory.createSingleParamDef( "UserPassword", ISingleParamDef.ParamValueType.vt_StringPassword,
                "Hasło użytkownika", "", 0, 0 ) );
        params.add( SingleParamDefFactory.createSingleParamDef( "ProductListPath", ISingleParamDef.ParamValueType.vt_String,
                "Ścieżka do listy produktów", "", 0, 0 ) );
        // The default path is relative, and the backslash is escaped in the Java literal.
        params.add( SingleParamDefFactory.createSingleParamDef( "CertificatePath", ISingleParamDef.ParamValueType.vt_String,
                "Ścieżka do certyfikatu (.jks)", ".\\epay.jks", 0, 0 ) );
        params.add( SingleParamDefFactory.createSingleParamDef( "CertificatePass", ISingleParamDef.ParamValueType.vt_StringPassword,
                "Hasło certyfikatu", "changeit", 0, 0 ) );
        // Seconds; EPayDevice multiplies by 1000.
        params.add( SingleParamDefFactory.createSingleParamDef( "ReadTimeout", ISingleParamDef.ParamValueType.vt_Integer,
                "Czas oczekiwania na odpowiedź [s]", "30", 1, 600 ) );
    }

}
