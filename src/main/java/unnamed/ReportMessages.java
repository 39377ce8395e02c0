/*
 * Lazily creates one shared report message bundle. getInstance calls createBundle on every call,
 * not only the first. getBundleNameJar always returns the same fixed bundle path.
 */
package unnamed;

/**
 * Singleton do pobierania komunikatów dla raportów
 *
 */
public class ReportMessages extends MessageBundle {

    private static ReportMessages instance = null;

    private ReportMessages() {
        super();
    }

    public static ReportMessages getInstance() {
        if (instance == null) {
            instance = new ReportMessages();
        }
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.pcpos7.application.ui.posadminreports.messages";
    }
}
