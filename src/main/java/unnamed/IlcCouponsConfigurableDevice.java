/*
 * Describes the coupon-server payment service to the configuration framework. It gives the class
 * it configures, its display and unique names, a localized description followed by a documentation
 * address, and the settings a user can edit. createParams registers five parameters in params,
 * each with a localized label and a default.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class IlcCouponsConfigurableDevice extends AConfigurableDevice implements IConfigurableDevice {

    IlcCouponsConfigurableDevice(String _cfgDeviceUID, ConfigStore5 _cfgStore) {
        super(_cfgStore);
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.coupons.ilc.TIlcCpService";
    }

    @Override
    public String getCfgDeviceDescription() {
        // The localized description text is looked up on each call, and the documentation address
        // is appended to it.
        return CouponsMessages.getInstance().getString("TIlcCpConfigurableDevice.Serwis_akceptacja_platnosci_bonami_przez_serwer_coreCouon_firmy_ILC_szczegolowy_opis_dzialania_i_instrukcja_znajduja_sie_na_stronie")
                + "http://docs.example/coupons/ilc";
    }

    @Override
    public String getCfgDeviceName() {
        return "ILC coreCOUPON";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "ILCCouponsPmtService";
    }

    @Override
    protected void createParams() {
        // Server address as a free string, defaulting to the coupon server endpoint.
        ISingleParamDef currencyNames = SingleParamDefFactory.createSingleParamDef("COM_Address",
                ISingleParamDef.ParamValueType.vt_String,
                CouponsMessages.getInstance().getString("TIlcCpConfigurableDevice.Adres_serwera_coreCOUPON"), "http://coupon.ilc.pl:8732/CouponServer", 0, 0);
        params.add(currencyNames);

        // Password for the SSL key store file; empty by default.
        ISingleParamDef sslCertPass = SingleParamDefFactory.createSingleParamDef("COM_SSLKeyStoragePassword",
                ISingleParamDef.ParamValueType.vt_String,
                CouponsMessages.getInstance().getString("TIlcCpConfigurableDevice.Haslo_do_pliku_ilcClient.jks_z_certyfikatem_SSL"), "", 0, 0);
        params.add(sslCertPass);

        // Connection and read timeouts are integers limited to 1 through 600, defaulting to 10 and
        // 30.
        ISingleParamDef connectTimeout = SingleParamDefFactory.createSingleParamDef("COM_ConnectionTimeout",
                ISingleParamDef.ParamValueType.vt_Integer,
                CouponsMessages.getInstance().getString("TIlcCpConfigurableDevice.Czas_oczekiwania_na_polaczenie_z_serwerem"), "10", 1, 600);
        params.add(connectTimeout);

        ISingleParamDef readTimeout = SingleParamDefFactory.createSingleParamDef("COM_ReadTimeoutSec",
                ISingleParamDef.ParamValueType.vt_Integer,
                CouponsMessages.getInstance().getString("TIlcCpConfigurableDevice.Czas_oczekiwania_na_przetworzenie_transakcji_przez_serwer"), "30", 1, 600);
        params.add(readTimeout);

        // The offered levels are the java.util.logging level names; the default FINEST logs the
        // most detail.
        ISingleParamDef logLevel = SingleParamDefFactory.createSingleParamDef("LogLevel",
                ISingleParamDef.ParamValueType.vt_StringList,
                CouponsMessages.getInstance().getString("TIlcCpConfigurableDevice.Poziom_logowania_w_pliku"), "FINEST", new String[]{"SEVERE", "WARNING", "INFO", "FINE", "FINER", "FINEST"});
        params.add(logLevel);
    }
}
