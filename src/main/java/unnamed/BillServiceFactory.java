package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Fabryki silników płatności za rachunki.
 */
public class BillServiceFactory {

    /**
     * Fabryka tworząca fikcyjną obsługę, która nie udostępnia żadnych usług.
     */
    public static TerminalDevice createSpoofService() {
        // The spoof service is always created with PaymentKind.PREPAID.
        return new SpoofBillService(PaymentKind.PREPAID);
    }

    /**
     * Fabryka tworząca obsługę rachunków firmy EPOS.
     *
     * @return gotowy obiekt obsługi rachunków
     */
    public static TerminalDevice createEposService(SectionParams cfg,
            PaymentCallback pch, Company token) {

        // Every factory method only delegates; the same Config, callback and Company token go
        // straight to the chosen implementation.
        return DemoServiceFactory.createPrepaidService(cfg, pch, token);
    }

    /**
     * Fabryka obiektów konfigurujących obsługę rachunków firmy EPOS.
     *
     * @return do konfigurowania obsługi rachunków
     */
    public static IConfigurableDevice createEposDevice(ConfigStore5 cfg) {
        return DemoServiceFactory.createPrepaidDevice(cfg);
    }

    /**
     * Fabryka tworząca obsługę rachunków bez korzystania z żadnego serwera z
     * zewnątrz.
     *
     * @return gotowy obiekt obsługi rachunków
     */
    public static TerminalDevice createOfflineService(SectionParams cfg,
            PaymentCallback pch, Company token) {

        return OtherDeviceFactory.createOtherDevice(cfg, pch, token);
    }

    /**
     * Fabryka obiektów konfigurujących obsługę rachunków bez korzystania z
     * żadnego serwera z zewnątrz.
     *
     * @return do konfigurowania obsługi rachunków
     */
    public static IConfigurableDevice createOfflineDevice(ConfigStore5 cfg) {
        return OtherDeviceFactory.createOtherConfigurable(cfg);
    }

    /**
     * Fabryka tworząca obsługę rachunków opartą na imporcie danych.
     *
     * @return gotowy obiekt obsługi rachunków
     */
    public static TerminalDevice createImportService(SectionParams cfg,
            PaymentCallback pch, Company token, Logger2 log) {

        return DeviceFactory2.createPrepaidService(cfg, pch, token, log);
    }

    /**
     * Fabryka obiektów konfigurujących obsługę rachunków opartą na imporcie
     * danych.
     *
     * @return do konfigurowania obsługi rachunków
     */
    public static IConfigurableDevice createImportDevice(ConfigStore5 cfg) {
        return DeviceFactory2.createPrepaidDevice(cfg);
    }

    /**
     * Fabryka tworząca obsługę rachunków z lokalnym terminalem.
     *
     * @return gotowy obiekt obsługi rachunków
     */
    public static TerminalDevice createLocalService(SectionParams cfg,
            PaymentCallback pch, Company token, Logger2 log) {

        return BillBirdFactory.createPrepaidDevice(cfg, pch, token, log);
    }

    /**
     * Fabryka obiektów konfigurujących obsługę rachunków z lokalnym
     * terminalem.
     *
     * @return do konfigurowania obsługi rachunków
     */
    public static IConfigurableDevice createLocalDevice(ConfigStore5 cfg) {
        return BillBirdFactory.createPrepaidConfig(cfg);
    }

    /**
     * Fabryka tworząca obsługę rachunków ze zdalnym terminalem.
     *
     * @return gotowy obiekt obsługi rachunków
     */
    public static TerminalDevice createRemoteService(SectionParams cfg, String prefix,
            PaymentCallback pch, Company token, Logger2 log, String appTitle, String version)
            throws DeviceException2 {

        // The only factory method that declares DeviceException2, thrown when the remote device
        // cannot be created.
        return DeviceFactory3.createDevice(cfg, prefix, pch, token, log, appTitle, version);
    }

    /**
     * Fabryka obiektów konfigurujących obsługę rachunków ze zdalnym
     * terminalem.
     *
     * @return do konfigurowania obsługi rachunków
     */
    public static IConfigurableDevice createRemoteDevice(ConfigStore5 cfg) {
        return DeviceFactory3.createConfigurableDevice(cfg);
    }

    /**
     * Service and configuration factories come in pairs; each service method has a matching device
     * method that takes a ConfigStore5.
     */
    public static TerminalDevice createSecureService(SectionParams cfg,
            PaymentCallback pch, Company token,
            Logger2 log) {

        return SecureBillServiceFactory.createPrepaidService(cfg, pch, token, log);
    }

    public static IConfigurableDevice createSecureDevice(ConfigStore5 cfg) {
        return SecureBillServiceFactory.createPrepaidDevice(cfg);
    }

    public static TerminalDevice createBasicService(SectionParams cfg,
            PaymentCallback pch, Company token,
            Logger2 log) {

        return EPayDeviceFactory.createPrepaidDevice(cfg, pch, token, log);
    }

    public static IConfigurableDevice createBasicDevice(ConfigStore5 cfg) {
        return EPayDeviceFactory.createPrepaidConfigurable(cfg);
    }
}
