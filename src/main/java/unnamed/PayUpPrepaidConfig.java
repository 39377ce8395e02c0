/*
 * Describes the PayUp prepaid service to the configuration framework as fixed identity strings
 * plus six parameter definitions, which createParams adds to the inherited params list.
 * PayUpBillConfig extends this class and overrides only the description and the unique name. Any
 * parameter added or changed here therefore applies to both services.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Configuration definition of the PayUp prepaid service; the parameters are the keys PayUpDevice
 * reads.
 */
class PayUpPrepaidConfig extends AConfigurableDevice implements IConfigurableDevice
{

    PayUpPrepaidConfig( ConfigStore5 configStore )
    {
        super( configStore );
    }

    @Override
    public String getCfgClassName()
    {
        return "pl.com.galnolix.prepaid.devices.payup.TPayUpService";
    }

    @Override
    public String getCfgDeviceDescription()
    {
        return "Serwis prepaid PayUp.";
    }

    /**
     * The short device name is shared with the bill variant, which does not override it; only the
     * unique name tells the two apart.
     */
    @Override
    public String getCfgDeviceName()
    {
        return "PayUp";
    }

    @Override
    public String getCfgDeviceUniqueName()
    {
        // Must match PayUpDevice.getName for the prepaid kind.
        return "PRPPayUpService";
    }

    @Override
    protected void createParams()
    {
        // Only Host has a non-empty default, a localhost endpoint; the TID and the four keystore
        // and truststore settings all start empty.
        params.add( SingleParamDefFactory.createSingleParamDef( "Host", ISingleParamDef.ParamValueType.vt_String,
                "Adres serwera", "http://localhost:58080/ams-service-prepaid/PrepaidService", 0, 0 ) );
        params.add( SingleParamDefFactory.createSingleParamDef( "PosTID", ISingleParamDef.ParamValueType.vt_String,
                "Numer terminala (TID)", "", 0, 0 ) );
        params.add( SingleParamDefFactory.createSingleParamDef( "PathKeystore", ISingleParamDef.ParamValueType.vt_String,
                "Ścieżka do klucza (.jks)", "", 0, 0 ) );
        // Both passwords are declared as vt_StringPassword while their matching paths stay
        // vt_String, so only the password values are typed as secrets.
        params.add( SingleParamDefFactory.createSingleParamDef( "PassKeystore", ISingleParamDef.ParamValueType.vt_StringPassword,
                "Hasło do klucza", "", 0, 0 ) );
        params.add( SingleParamDefFactory.createSingleParamDef( "PathTruststore", ISingleParamDef.ParamValueType.vt_String,
                "Ścieżka do magazynu zaufanych certyfikatów (.jks)", "", 0, 0 ) );
        params.add( SingleParamDefFactory.createSingleParamDef( "PassTruststore", ISingleParamDef.ParamValueType.vt_StringPassword,
                "Hasło do magazynu zaufanych certyfikatów", "", 0, 0 ) );
    }

}
