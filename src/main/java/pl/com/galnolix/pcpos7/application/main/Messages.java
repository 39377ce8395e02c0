package pl.com.galnolix.pcpos7.application.main;

/**
 * Texts of this package: the module's message bundle under the name its callers use.
 */
public class Messages {

    private Messages() {
    }

    /**
     * @return the bundle of this package's texts, refreshed for the current language
     */
    public static MessagesBundle getBundle() {
        return MessagesBundle.getInstance();
    }
}
