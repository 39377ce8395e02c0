/*
 * Describes the prepaid BillBird service to the configuration framework. It gives a name, a
 * description, the service class name and a unique name, plus the parameter definitions that
 * createParams adds to the inherited params list. It matches the bill config except for its PRP
 * unique name and the absence of the AddBillMode choice.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class BillBirdPrepaidConfig extends AConfigurableDevice implements IConfigurableDevice
{

    BillBirdPrepaidConfig( ConfigStore5 configStore )
    {
        super( configStore );
    }

    @Override
    public String getCfgClassName()
    {
        return "pl.com.galnolix.prepaid.devices.billbird2.TBillBird2Service";
    }

    @Override
    public String getCfgDeviceDescription()
    {
        return "Serwis prepaid BillBird (nowy protokół).\n" +
               "Szczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\n" +
               "http://www.vendor-docs.example/Publik.nsf/";
    }

    @Override
    public String getCfgDeviceName()
    {
        return "BillBird (nowy protokół)";
    }

    @Override
    public String getCfgDeviceUniqueName()
    {
        // Must differ from the bill config's BILBillBird2Service, because both configs return the
        // same class name.
        return "PRPBillBird2Service";
    }

    @Override
    protected void createParams()
    {
        ISingleParamDef p;

        // Host defaults to a test server address; the remaining text fields default to empty
        // strings.
        p = SingleParamDefFactory.createSingleParamDef(
                "Host",
                ISingleParamDef.ParamValueType.vt_String,
                "Adres serwera", "https://test3.billbird.pl/ws/eposws", 0, 0 );
        params.add( p );

        p = SingleParamDefFactory.createSingleParamDef(
                "PosTID",
                ISingleParamDef.ParamValueType.vt_String,
                "Numer terminala (TID)", "", 0, 0 );
        params.add( p );

        p = SingleParamDefFactory.createSingleParamDef(
                "PathKeystore",
                ISingleParamDef.ParamValueType.vt_String,
                "Ścieżka do klucza (.jks)", "", 0, 0 );
        params.add( p );

        // vt_StringPassword gives the keystore password its own value type instead of the plain
        // vt_String used by the other text fields.
        p = SingleParamDefFactory.createSingleParamDef(
                "PassKeystore",
                ISingleParamDef.ParamValueType.vt_StringPassword,
                "Hasło do klucza", "", 0, 0 );
        params.add( p );

        // The choices are listed by position: index 0 prints the cashier name and index 1 prints
        // the cashier number.
        p = SingleParamDefFactory.createSingleParamDef(
                "CashierPrintMode",
                ISingleParamDef.ParamValueType.vt_IndexedList,
                "Wydruk kasjera na potwierdzeniach",
                0,
                new String[]
                {
                    "nazwa kasjera", "numer kasjera"
                } );
        params.add( p );
    }

}
