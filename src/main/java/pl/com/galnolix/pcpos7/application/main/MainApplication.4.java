package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;
import unnamed.BillReader;
import unnamed.BillServiceFactory;
import unnamed.Company;
import unnamed.ConfigFactory;
import unnamed.DeviceFactory;
import unnamed.EntryHandler;
import unnamed.LicenseKind;
import unnamed.Logger2;
import unnamed.MonitoringBuilder;
import unnamed.PcPos7Database;
import unnamed.RadEngine;
import unnamed.ReceiptRefundFactory;
import unnamed.ReceiptSender2;
import unnamed.SectionParams;
import unnamed.ServiceNotFoundException;
import unnamed.ServiceRegistry;
import unnamed.SessionFactory3;
import unnamed.ShiftException;
import unnamed.SoundEventHandler;
import unnamed.TerminalDevice;

/**
 * Application-wide state held in static fields, which are filled in during startup and then read
 * by the service setup methods below.
 */
public class MainApplication {

    static ReceiptSender2 appContext = null;
    /**
     * Logger aplikacji.
     */
    static Logger2 logger2 = null;
    private static Logger2 billHandler = null;
    static AppResources configuration = null;
    private static SoundEventHandler applicationContext = null;
    private static EntryHandler configProvider = null;

    /**
     * Aktywny serwis prepaid.
     */
    private static TerminalDevice cashierState = null;
    private static ServiceRegistry billServices = null;
    private static ServiceRegistry auxFiscalPrinter = null;

    static PcPos7Database database = null;
    private static MonitoringBuilder logger = null;
    private static RadEngine cashDrawer2 = null;
    private static boolean barcodeFallback = false;

    /**
     * Inicjalizuje serwis prepaid na podstawie konfiguracji.
     */
    private void initPrepaidService() {
        String deviceType = null;
        // Sprawdz, jesli jest a) default b) PrepaidService=X ... .
        boolean legacyConfig = true;
        SectionParams section = null;
        try {
            // The Application.PrepaidService key names the config section holding the prepaid
            // settings. If reading it or opening that section fails, the code falls back to the
            // legacy layout below.
            deviceType = configuration.getString("Application", "PrepaidService");
            section = ConfigFactory.createSectionAccessor(getConfiguration(), deviceType);
        } catch (Exception ex) {
            // Here false means "not using the dedicated-section layout". Later branches read it as
            // "legacy values still need moving to their own section".
            legacyConfig = false;
        }
        // An empty key is treated like a missing one. In both cases the settings come from the
        // whole [PrepaidService] section, and DeviceType defaults to "Spoof", so an unconfigured
        // terminal gets the spoof service.
        if (!legacyConfig || deviceType.length() == 0) {
            // Nie ma. Bierzemy legacy - cala sekcja [PrepaidService].
            section = ConfigFactory.createSectionAccessor(getConfiguration(), "PrepaidService");
            deviceType = section.getStringOr("DeviceType", "Spoof");
            legacyConfig = false;
        }

        try {
            Company company = database.getCompanyAccess().getCompany();

            // Device types match case-insensitively, and most accept both a short name and the
            // PRP-prefixed section name. After migration the key holds the prefixed name, so both
            // spellings must keep working.
            if (deviceType.compareToIgnoreCase("Demo") == 0 || deviceType.compareToIgnoreCase("PRPDemoService") == 0) {
                // Demo
                cashierState = BillServiceFactory.createEposService(section, getReceiptFormatter(), company);

            } else if (deviceType.compareToIgnoreCase("Other") == 0 || deviceType.compareToIgnoreCase("PRPOtherService") == 0) {
                // Other
                if (!isModuleNEnabled()) {
                    throw new Exception(MessagesBundle.getInstance()
                            .getString("TApplication.Wlaczona_obsluga_serwisu_lecz_niezakupiony_modul"));
                }
                cashierState = BillServiceFactory.createOfflineService(section, getReceiptFormatter(), company);

            } else if (deviceType.compareToIgnoreCase("Spoof") == 0) {
                // Spoof.
                cashierState = BillServiceFactory.createSpoofService();

            } else if (deviceType.compareToIgnoreCase("Billbird") == 0 || deviceType.compareToIgnoreCase("PRPBillBirdService") == 0) {
                // Billbird
                this.createPrepaidServiceLog();

                // One-time migration from the legacy layout. It rewrites
                // Application.PrepaidService so the next start reads the dedicated section. The
                // service built in this run still uses the old section object.
                if (!legacyConfig) {
                    // Przenies na osobna sekcje.
                    configuration.setString("Application", "PrepaidService", "PRPBillBirdService");

                    // Stale keys are removed first so the section holds only the values copied
                    // below.
                    SectionParams sectionBIL = ConfigFactory.createSectionAccessor(getConfiguration(), "PRPBillBirdService");
                    // A failed removal is ignored, so missing keys do not stop the migration.
                    try {
                        sectionBIL.removeKey("UseCfgAgentInfoNotice");
                        sectionBIL.removeKey("AgentInfoNotice");
                        sectionBIL.removeKey("BillImplementation");
                        sectionBIL.removeKey("PosId");
                        sectionBIL.removeKey("Address");
                        sectionBIL.removeKey("Port");
                        sectionBIL.removeKey("ConnectionTimeout");
                        sectionBIL.removeKey("UseSSL");
                        sectionBIL.removeKey("SSLKeyStorageFile");
                        sectionBIL.removeKey("SSLKeyStoragePassword");
                    } catch (Exception ex) {}

                    sectionBIL.setString("PosId", section.getStringOr("BillBird_PosId", ""));
                    sectionBIL.setString("Address", section.getStringOr("BillBird_Address", "193.9.121.73"));
                    sectionBIL.setInt("Port", section.getIntOr("BillBird_Port", 4444));
                    sectionBIL.setInt("ConnectionTimeout", section.getIntOr("BillBird_ConnectionTimeout", 5));
                    // The boolean is stored as an int: true becomes 1, false becomes 0.
                    sectionBIL.setInt("UseSSL", section.getBooleanOr("BillBird_UseSSL", false) ? 1 : 0);
                    sectionBIL.setString("SSLKeyStorageFile", section.getStringOr("BillBird_SSLKeyStorageFile", ".\\billbird\\sslcerts.jks"));
                    sectionBIL.setString("SSLKeyStoragePassword", section.getStringOr("BillBird_SSLKeyStoragePassword", "changeit"));
                    // This mapping runs the other way: true is stored as 0 and false as 1. Keep it
                    // as is unless the reader of this key changes too.
                    sectionBIL.setInt("UseCfgAgentInfoNotice", section.getBooleanOr("BillBird_UseCfgAgentInfoNotice", false) ? 0 : 1);
                    sectionBIL.setString("AgentInfoNotice", section.getStringOr("BillBird_AgentInfoNotice", "&$l$cUsługa świadczona jest przez agenta _shopName_ z siedzibą w _shopCity_, w imieniu i na rzecz BillBird S.A. z siedzibą w Krakowie.$n$n$cRegulamin Usługi VIA TM$n$cjest dostępny pod adresem:$n$cwww.billbird.pl."));
                    // "BI_2400", or a missing value, maps to 0. Any other string maps to 1.
                    sectionBIL.setInt("BillImplementation", section.getStringOr("BillBird_BillImplementation", "BI_2400").equals("BI_2400") ? 0 : 1);
                }

                // The license check runs after migration, so the config is already rewritten even
                // when the module is not purchased.
                if (!isModuleNEnabled()) {
                    throw new Exception(MessagesBundle.getInstance()
                            .getString("TApplication.Wlaczona_obsluga_serwisu_BillBird_lecz_niezakupiony_modul"));
                }
                cashierState = BillServiceFactory.createBillBirdService(section, getReceiptFormatter(), company, billHandler);

            } else if (deviceType.compareToIgnoreCase("PRPBillBird2Service") == 0) {
                // Billbird
                if (!isModuleNEnabled()) {
                    throw new Exception(MessagesBundle.getInstance()
                            .getString("TApplication.Wlaczona_obsluga_serwisu_BillBird_lecz_niezakupiony_modul"));
                }
                // createPrepaidServiceLog is called while the arguments are evaluated, so the log
                // exists before the service is created.
                cashierState = BillServiceFactory.createLocalService(section, getReceiptFormatter(), company, this.createPrepaidServiceLog());

            } else if (deviceType.compareToIgnoreCase("PRPEPayService") == 0) {
                // N - EPay

                if (getLicense().getKind() != LicenseKind.NORMAL_SERIALIZED) {
                    throw new Exception(MessagesBundle.getInstance()
                            .getString("TApplication.Serwis_ePay_zablokowany_dla_trybu_DEMO"));
                }

                if (!isModuleNEnabled()) {
                    throw new Exception(MessagesBundle.getInstance()
                            .getString("TApplication.Wlaczona_obsluga_serwisu_ePay_lecz_niezakupiony_modul"));
                }
                cashierState = BillServiceFactory.createBasicService(section, getReceiptFormatter(), company, this.createPrepaidServiceLog());

            } else if (deviceType.compareToIgnoreCase("PRPPayUpService") == 0) {
                // N - PayUp
                if (!isModuleNEnabled()) {
                    throw new Exception(MessagesBundle.getInstance()
                            .getString("TApplication.Wlaczona_obsluga_serwisu_PayUp_lecz_niezakupiony_modul"));
                }
                cashierState = BillServiceFactory.createSecureService(section, getReceiptFormatter(), company, this.createPrepaidServiceLog());

            } else if (deviceType.compareToIgnoreCase("PeP") == 0 || deviceType.compareToIgnoreCase("PRPPePService") == 0) {
                // PeP
                if (!legacyConfig) {
                    // Przenies na osobna sekcje.
                    configuration.setString("Application", "PrepaidService", "PRPPePService");

                    // Same migration as above, but the old BillBird_* keys go to the PeP section.
                    // ReadTimeout is read from the legacy key ReadTimeoutSec, with a default of
                    // 45.
                    SectionParams sectionPeP = ConfigFactory.createSectionAccessor(getConfiguration(), "PRPPePService");
                    try {
                        sectionPeP.removeKey("PosId");
                        sectionPeP.removeKey("Address");
                        sectionPeP.removeKey("ConnectionTimeout");
                        sectionPeP.removeKey("ReadTimeout");
                        sectionPeP.removeKey("SSLKeyStoragePassword");
                    } catch (Exception ex) {}

                    sectionPeP.setString("PosId", section.getStringOr("BillBird_PosId", ""));
                    sectionPeP.setString("Address", section.getStringOr("BillBird_Address", "https://webservicesdev.dorlavio.pl/eVoucherWS/"));
                    sectionPeP.setInt("ConnectionTimeout", section.getIntOr("BillBird_ConnectionTimeout", 15));
                    sectionPeP.setInt("ReadTimeout", section.getIntOr("ReadTimeoutSec", 45));
                    sectionPeP.setString("SSLKeyStoragePassword", section.getStringOr("BillBird_SSLKeyStoragePassword", ""));

                    // After copying, the legacy section is switched to Spoof. If the layout is
                    // later read as legacy again, the terminal falls back to the spoof service.
                    section.setString("DeviceType", "Spoof");
                }

                if (!isModuleNEnabled()) {
                    throw new Exception(MessagesBundle.getInstance()
                            .getString("TApplication.Wlaczona_obsluga_serwisu_PeP_lecz_niezakupiony_modul"));
                }
                cashierState = BillServiceFactory.createRemoteService(
                        section,
                        getConfiguration().getConfigPath(),
                        getReceiptFormatter(),
                        company,
                        this.createPrepaidServiceLog(),
                        getProgramTitle(),
                        getVersion());

            } else {
                // An unknown type lands in the catch below, like any other setup failure.
                throw new Exception(MessagesBundle.getInstance().getString("TApplication.Nie_ma_serwera_prepaid_typu") + deviceType);
            }
        } catch (Exception ex) {
            getLogger().log(Level.SEVERE, ex.getMessage(), ex);

            showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_serwera_prepaid"), ex.getMessage(), ex);

            cashierState = BillServiceFactory.createSpoofService();
        }

        // The resulting service, real or spoof, is handed on for receipt refunds.
        ReceiptRefundFactory.setFiscal(cashierState);
    }

    /**
     * Inicjalizuje serwisy obsługi rachunków na podstawie konfiguracji.
     */
    private void initBillServices() {

        final String DT_Spoof = "Spoof";
        final String DT_Demo = "BILDemoService";
        final String DT_BillBird = "BILBillBirdService";
        final String DT_BillBird2 = "BILBillBird2Service";
        final String DT_PayUp = "BILPayUpService";
        final String DT_ePay = "BILEPayService";
        final String DT_PayLand = "BILPaylandService";

        // A fresh registry is made on every call, so earlier registrations are dropped.
        billServices = DeviceFactory.createRegistry();

        // A missing key gives an empty array. No services are configured, and the spoof fallback
        // below applies.
        String[] billServicesName = configuration.getStringArray("Application", "BillService", new String[0]);
        Company company = null;
        // Company lookup failures are tolerated. The services are then created with a null
        // company.
        try {
            company = database.getCompanyAccess().getCompany();
        } catch (ShiftException ex) {
            // Firma niedostępna - serwisy dostaną null.
        }

        // Each listed type is set up on its own. A failure is logged and shown for that entry
        // only, and the loop goes on with the rest.
        for (String deviceType : billServicesName) {

            try {
                BillReader delivery = null;

                if (deviceType.equalsIgnoreCase(DT_Demo)) {
                    // Demo
                    delivery = SessionFactory3.createDemoService(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company);

                } else if (deviceType.equalsIgnoreCase(DT_BillBird)) {
                    // Billbird
                    this.createBillLog();
                    // The service is created before the module check. If the check fails, the
                    // exception skips registration, so the service is never registered.
                    delivery = SessionFactory3.createBillBirdService(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
                    if (!this.isModuleMEnabled()) {
                        throw new Exception(MessagesBundle.getInstance()
                                .getString("TApplication.Wlaczona_obsluga_serwisu_BillBird_lecz_niezakupiony_modul"));
                    }


                } else if (deviceType.equalsIgnoreCase(DT_BillBird2)) {
                    // Billbird
                    this.createBillLog();
                    delivery = SessionFactory3.createBillBird2Service(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
                    if (!this.isModuleMEnabled()) {
                        throw new Exception(MessagesBundle.getInstance()
                                .getString("TApplication.Wlaczona_obsluga_serwisu_BillBird_lecz_niezakupiony_modul"));
                    }

                } else if (deviceType.equalsIgnoreCase(DT_PayUp)) {
                    // M - PayUp
                    this.createBillLog();
                    delivery = SessionFactory3.createPayUpService(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
                    if (!this.isModuleMEnabled()) {
                        throw new Exception(MessagesBundle.getInstance()
                                .getString("TApplication.Wlaczona_obsluga_serwisu_PayUp_lecz_niezakupiony_modul"));
                    }


                } else if (deviceType.equalsIgnoreCase(DT_ePay)) {
                    // M - EPay
                    this.createBillLog();
                    // ePay needs a NORMAL_SERIALIZED license as well as the module. Either failure
                    // skips registration.
                    delivery = SessionFactory3.createEPayService(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
                    if (getLicense().getKind() != LicenseKind.NORMAL_SERIALIZED) {
                        throw new Exception(MessagesBundle.getInstance()
                                .getString("TApplication.Serwis_ePay_zablokowany_dla_trybu_DEMO"));
                    }
                    if (!this.isModuleMEnabled()) {
                        throw new Exception(MessagesBundle.getInstance()
                                .getString("TApplication.Wlaczona_obsluga_serwisu_ePay_lecz_niezakupiony_modul"));
                    }

                } else if (deviceType.equalsIgnoreCase(DT_PayLand)) {
                    // M - Payland
                    this.createBillLog();
                    delivery = SessionFactory3.createPaylandService(ConfigFactory.createSectionAccessor(getConfiguration(), deviceType), getReceiptFormatter(), company, billHandler);
                    if (!this.isModuleMEnabled()) {
                        throw new Exception(MessagesBundle.getInstance()
                                .getString("TApplication.Wlaczona_obsluga_serwisu_Payland_lecz_niezakupiony_modul"));
                    }


                } else if (deviceType.equalsIgnoreCase(DT_Spoof)) {
                    // Spoof - bez serwisu.
                } else {
                    throw new Exception(MessagesBundle.getInstance().getString("TApplication.Nie_ma_serwera_rachunkow_typu") + deviceType);
                }

                // Only created services are registered.
                if (delivery != null) {
                    billServices.register(delivery);
                }
            } catch (Exception ex) {
                getLogger().log(Level.SEVERE, ex.getMessage(), ex);
                showError(
                        MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_serwera_obslugi_rachunkow") + deviceType,
                        ex.getMessage(),
                        ex);
            }
        }

        // When no entry produced a service (an empty list, only Spoof entries, or every entry
        // failing), one spoof service is registered so the registry is never empty.
        if (billServices.getServices().length == 0) {
            try {
                billServices.register(SessionFactory3.createSpoofService());
            } catch (ServiceNotFoundException ex) {
                logger2.log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_dodawania_spoofowego_serwisu_rachunkow"));
            }
        }

        // The registry is handed on for receipt refunds even if it is empty.
        ReceiptRefundFactory.setTerminal(billServices);
    }

}
