/*
 * Static dialog helpers used on a PosWindow while loyalty configuration is being saved. The two
 * warn methods show an information box and then always throw ConfigurationException. Each confirm
 * method asks a yes/no question and throws the same exception unless the answer is YES, so a
 * caller aborts the save simply by letting the exception propagate. notifyRestartRequired only
 * shows a message and never throws. Every exception thrown here carries the same text about the
 * save being interrupted.
 */
package unnamed;

class LoyaltyConfigWarnings {
    /**
     * systemName is inserted into the title and three times into the body. The exception is thrown
     * once showInfo returns, with no condition, so this method never returns normally.
     */
    static void warnInvalidConfig(PosWindow parent, String systemName) throws ConfigurationException {
        parent.showInfo(" Nieprawidłowa konfiguracja pracy systemu lojalnościowego " + systemName,
                        " Uruchomienie systemu lojalnościowego " + systemName + " w tej konfiguracji nie jest możliwe. System lojalnościowy " + systemName + " nie współpracuje z innymi systemami lojalnościowymi.");
        throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * This is a fixed-text variant for when several loyalty systems are enabled together; like
     * warnInvalidConfig, it cannot return normally.
     */
    static void warnSystemsConflict(PosWindow parent) throws ConfigurationException {
        parent.showInfo("Nieprawidłowa konfiguracja pracy systemu lojalnościowego.",
                        "Systemy: PC-Loyalty, domyślny, M/platform nie współpracują jednocześnie ze sobą.");
        throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * Any result other than YES aborts the save, so NO or any other YesNoOption value throws; only
     * an explicit YES lets the caller continue.
     */
    static void confirmPcLoyaltyImportMode(PosWindow parent) throws ConfigurationException {
        if (parent.createDialog("Zmiana sposobu zapisu importu reguł w systemie lojalnościowy PC-Loyalty online ", " Operacja zmiany sposobu zapisu importu reguł PC-Loyalty, na import bezpośredni z bazy danych PCM, spowoduje dezaktywację wszystkich reguł rabatowych istniejących w lokalnej bazie. Usunięte zostaną wpisy o niepełnym imporcie reguł z serwisu PC-Loyalty online. Następnie przy włączonej wymianie danych reguły zostaną zaimportowane z bazy danych PCM. \n\nZmiany zostaną wprowadzone po ponownym uruchomieniu programu. Czy chcesz kontynuować ?") != YesNoOption.YES)
            throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * Uses the same pattern. The text covers switching rule import to the online service, which
     * deactivates local discount rules, and says a restart is needed.
     */
    static void confirmPcLoyaltyOnlineImport(PosWindow parent) throws ConfigurationException {
        if (parent.createDialog("Zmiana sposobu zapisu importu reguł w systemie lojalnościowy PC-Loyalty online ", " Operacja zmiany sposobu zapisu importu reguł PC-Loyalty, na import z serwisu PC-Loyalty online, spowoduje dezaktywację wszystkich reguł rabatowych istniejących w lokalnej bazie. Następnie reguły zostaną zaimportowane z serwisu PC-Loyalty online. \n\nZmiany zostaną wprowadzone po ponownym uruchomieniu programu. Czy chcesz kontynuować ?") != YesNoOption.YES)
            throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * This is asked when the online loyalty service is started with online rule import, and it
     * returns normally only on YES.
     */
    static void confirmPcLoyaltyStart(PosWindow parent) throws ConfigurationException {
        if (parent.createDialog("Uruchomienie systemu lojalnościowego PC-Loyalty", " Uruchomienie systemu lojalnościowego PC-Loyalty online, z importem reguł PC-Loyalty z serwisu online, spowoduje dezaktywację wszystkich reguł rabatowych istniejących w lokalnej bazie. Następnie reguły zostaną zaimportowane z serwisu PC-Loyalty online. \n\nZmiany zostaną wprowadzone po ponownym uruchomieniu programu. Czy chcesz kontynuować ?") != YesNoOption.YES)
            throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * This is asked when the online loyalty service is switched off; declining throws and stops
     * the save.
     */
    static void confirmPcLoyaltyStop(PosWindow parent) throws ConfigurationException {
        if (parent.createDialog("Wyłączenie serwisu lojalnościowego PC-Loyalty online", " Wyłączenie serwisu lojalnościowego PC-Loyalty online, spowoduje dezaktywację wszystkich reguł rabatowych istniejących w lokalnej bazie. Usunięte zostaną wpisy o niepełnym imporcie reguł z serwisu PC-Loyalty online. Następnie przy włączonej wymianie danych reguły zostaną zaimportowane z bazy danych programu PC-Market. \n\nZmiany zostaną wprowadzone po ponownym uruchomieniu programu. Czy chcesz kontynuować ?") != YesNoOption.YES)
            throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * Warns that return-to-receipt and gift-issue documents are unsupported; unlike the start and
     * stop dialogs, it says nothing about a restart.
     */
    static void confirmUnsupportedDocuments(PosWindow parent) throws ConfigurationException {
        if (parent.createDialog("Uruchomienie systemu lojalnościowego PC-Loyalty online", "W obecnej wersji systemu lojalnościowego dokument zwrotu do paragonu (odliczenie punktów) oraz wydania prezentu nie jest wspierany. \n\nCzy chcesz kontynuować ?") != YesNoOption.YES)
            throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * Confirms a start that re-imports all rules; anything but YES throws.
     */
    static void confirmLoyaltyPointStart(PosWindow parent) throws ConfigurationException {
        if (parent.createDialog("Uruchomienie systemu lojalnościowego Loyalty Point", "Uruchomienie systemu lojalnościowego Loyalty Point, spowoduje ponowne zaimportowanie wszystkich reguł. \n\nZmiany zostaną wprowadzone po ponownym uruchomieniu programu. Czy chcesz kontynuować ?") != YesNoOption.YES)
            throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * Confirms a stop that deactivates local discount rules; anything but YES throws.
     */
    static void confirmLoyaltyPointStop(PosWindow parent) throws ConfigurationException {
        if (parent.createDialog("Wyłączenie serwisu lojalnościowego Loyalty Point", " Wyłączenie serwisu lojalnościowego Loyalty Point, spowoduje dezaktywację wszystkich reguł rabatowych istniejących w lokalnej bazie. Usunięte zostaną wpisy o niepełnym imporcie reguł z serwisu Loyalty Point.\n\n Zmiany zostaną wprowadzone po ponownym uruchomieniu programu. Czy chcesz kontynuować ?") != YesNoOption.YES)
            throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * Uses the same unsupported-documents text as confirmUnsupportedDocuments, under a different
     * title.
     */
    static void confirmLoyaltyPointUnsupported(PosWindow parent) throws ConfigurationException {
        if (parent.createDialog("Uruchomienie systemu lojalnościowego Loyalty Point", "W obecnej wersji systemu lojalnościowego dokument zwrotu do paragonu (odliczenie punktów) oraz wydania prezentu nie jest wspierany. \n\nCzy chcesz kontynuować ?") != YesNoOption.YES)
            throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * Confirms a start that re-imports all rules; anything but YES throws.
     */
    static void confirmMPlatformStart(PosWindow parent) throws ConfigurationException {
        if (parent.createDialog("Uruchomienie systemu lojalnościowego M/platform", " Uruchomienie systemu lojalnościowego M/platform, spowoduje ponowne zaimportowanie wszystkich reguł. \n\nZmiany zostaną wprowadzone po ponownym uruchomieniu programu. Czy chcesz kontynuować ?") != YesNoOption.YES)
            throw new ConfigurationException("Przerwano zapis konfiguracji.");
    }

    /**
     * This is purely informational: it never throws, so the caller carries on after it.
     */
    static void notifyRestartRequired(PosWindow parent) {
        parent.showMessage("Należy ponownie uruchomić program", "Należy ponownie uruchomić program. ");
    }
}
