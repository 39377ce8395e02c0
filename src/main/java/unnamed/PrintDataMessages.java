package unnamed;

/**
 * Messages class for the printing data UI components.
 * Provides a singleton instance that loads message strings from the pl.com.galnolix.minimarket.printdata message bundle.
 */
public class PrintDataMessages extends MessageBundle {

    /** Singleton instance of this message bundle class. */
private static PrintDataMessages instance = null;

    private PrintDataMessages() {
}

    /**
     * Gets the singleton instance of PrintDataMessages, creating it if necessary.
     *
     * @return the PrintDataMessages singleton instance
     */
    public static PrintDataMessages getInstance() {
        // Lazy singleton without synchronization. createBundle runs on every getInstance call, not
        // only when the instance is created.
        if (instance == null) {
            instance = new PrintDataMessages();
        }
        instance.createBundle();

        return instance;
    }

    /**
     * Returns the fully qualified name of the message bundle resource.
     *
     * @return the bundle resource name for printing data
     */
    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.minimarket.printdata.messages";
    }
}
