/*
 * Every method is a static one-line delegate that passes its arguments unchanged to one backend
 * factory and returns that factory's result. Nothing here keeps state or checks input. Reader
 * methods take the section parameters, payment callback and company, plus a Logger2 for every
 * backend except spoof and demo. Device methods take only the ConfigStore5.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Static factory pairs for each bill backend. One method builds the runtime BillReader and the
 * other builds its configurable device from a ConfigStore5.
 */
public class BillReaderFactory {

    /**
     * The only method with no arguments: each call builds a new SpoofBillService fixed to
     * PaymentKind.BILL.
     */
    public static BillReader createSpoofBillReader() {
        return new SpoofBillService(PaymentKind.BILL);
    }

    /**
     * Of the backend reader methods, only the demo one gets no Logger2.
     */
    public static BillReader createDemoBillReader(SectionParams sectionParams, PaymentCallback paymentCallback, Company company) {
        return DemoServiceFactory.createBillService(sectionParams, paymentCallback, company);
    }

    public static IConfigurableDevice createDemoBillDevice(ConfigStore5 configStore) {
        return DemoServiceFactory.createBillDevice(configStore);
    }

    public static BillReader createDeviceFactoryBillReader(SectionParams sectionParams, PaymentCallback paymentCallback, Company company, Logger2 logger) {
        return DeviceFactory2.createBillService(sectionParams, paymentCallback, company, logger);
    }

    public static IConfigurableDevice createDeviceFactoryBillDevice(ConfigStore5 configStore) {
        return DeviceFactory2.createBillDevice(configStore);
    }

    /**
     * The BillBird, ePay and Payland factories use their own method names, so a new pair must call
     * whatever names its own factory exposes.
     */
    public static BillReader createBillBirdReader(SectionParams sectionParams, PaymentCallback paymentCallback, Company company, Logger2 logger) {
        return BillBirdFactory.createBillDevice(sectionParams, paymentCallback, company, logger);
    }

    public static IConfigurableDevice createBillBirdDevice(ConfigStore5 configStore) {
        return BillBirdFactory.createBillConfig(configStore);
    }

    public static BillReader createSecureBillReader(SectionParams sectionParams, PaymentCallback paymentCallback, Company company, Logger2 logger) {
        return SecureBillServiceFactory.createBillService(sectionParams, paymentCallback, company, logger);
    }

    public static IConfigurableDevice createSecureBillDevice(ConfigStore5 configStore) {
        return SecureBillServiceFactory.createBillDevice(configStore);
    }

    public static BillReader createEPayBillReader(SectionParams sectionParams, PaymentCallback paymentCallback, Company company, Logger2 logger) {
        return EPayDeviceFactory.createBillDevice(sectionParams, paymentCallback, company, logger);
    }

    public static IConfigurableDevice createEPayBillDevice(ConfigStore5 configStore) {
        return EPayDeviceFactory.createBillConfigurable(configStore);
    }

    public static BillReader createPaylandBillReader(SectionParams sectionParams, PaymentCallback paymentCallback, Company company, Logger2 logger) {
        return PaylandFactory.createPaylandService(sectionParams, paymentCallback, company, logger);
    }

    public static IConfigurableDevice createPaylandBillDevice(ConfigStore5 configStore) {
        return PaylandFactory.createPaylandDevice(configStore);
    }
}
