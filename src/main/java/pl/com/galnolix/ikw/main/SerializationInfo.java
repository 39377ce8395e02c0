/*
 * Loads license data through the AbstractLicense base and keeps the status of the currency-rate
 * import entry, resetting to an empty state when loading hits a malformed number.
 * printSerializationInfo writes a dashed block with a provider's mode, dates, NIP, serial number
 * and import status to standard output.
 */
package pl.com.galnolix.ikw.main;

import java.util.logging.Level;

import unnamed.AbstractLicense;
import unnamed.LicenseStatus;
import unnamed.Logger2;
import unnamed.StringUtils;

class SerializationInfo extends AbstractLicense implements SerializationProvider {

    private LicenseStatus serializationInfo = null;

    public SerializationInfo(String licenseFile, Logger2 appLogger) {

        try {
            // Resets first so serializationInfo holds an empty parameter even if the lookup below
            // fails.
            initialize();

            super.load(licenseFile, appLogger);

            try {
                // Any failure of the lookup is only printed, leaving the empty parameter set by
                // initialize.
                serializationInfo = super.findParameter("ImporterKursowWalut");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (NumberFormatException ex) {
            appLogger.log(Level.SEVERE, "Błąd odczytu danych o serializacji", ex);
            // A NumberFormatException during load resets again, discarding whatever load had
            // already read.
            initialize();
        }
    }

    /**
     * Inicjalizacja domyślna
     */
    private void initialize() {

        super.reset();

        serializationInfo = super.createEmptyParameter();
    }

    @Override
    public LicenseStatus getSerializationInfo() {
        return serializationInfo;
    }

    static void printSerializationInfo(SerializationProvider provider) {

        try {

            System.out.println(StringUtils.pad("", 70, 70, '-'));
            String s = "Serialization Info - ";

            // Only the demo-serialized and normal-serialized modes also print a date; a status
            // outside the three cases prints no mode line.
            switch (provider.getDemoStatus()) {

                case DEMO_NOT_SERIALIZED:
                    System.out.println(s + "Tryb: " + "DEMO_NOT_SERIALIZED");
                    break;

                case DEMO_SERIALIZED:
                    System.out.println(s + "Tryb: " + "DEMO_SERIALIZED");
                    System.out.println(s + "Data ważności demo: " + provider.getExpiryDate().format("yyyy-MM-dd"));
                    break;

                case NORMAL_SERIALIZED:
                    System.out.println(s + "Tryb: " + "NORMAL_SERIALIZED");
                    System.out.println(s + "Data ważności upgrade: " + provider.getUpgradeDate().format("yyyy-MM-dd"));
                    break;
            }
            System.out.println(s + "NIP: " + provider.getNip());
            System.out.println(s + "Nr seryjny: " + provider.getSerialNo());
            System.out.println(s + "Import kursów walut: " + provider.getSerializationInfo());
            System.out.println(StringUtils.pad("", 70, 70, '-'));

        } catch (Throwable tw) {
            System.out.println("Błąd podczas wypisywania informacji o serializacji");
        }
    }
}
