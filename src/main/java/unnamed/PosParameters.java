package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Parametry pracy stanowiska czytane z konfiguracji programu (sekcja Application), tak jak
 * pozostałe ustawienia drukowania paragonu w MainApplication.initReceiptSettings.
 */
public class PosParameters {

    private static final String APPLICATION = "Application";

    private static PosParameters instance = null;

    private PosParameters() {
    }

    public static synchronized PosParameters getInstance() {
        if (instance == null) {
            instance = new PosParameters();
        }
        return instance;
    }

    /**
     * Parametr FullyToPrint: paragon jest drukowany w całości; brak parametru to "N".
     */
    public boolean isFullPrintEnabled() {
        return MainApplication.getConfiguration().getBooleanOr(APPLICATION, "FullyToPrint", false);
    }
}
