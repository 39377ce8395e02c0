package unnamed;

/**
 * Klasa udostępniająca komunikaty użytkownika dla jednostek miary.
 */
public class UnitNameMessages extends MessageBundle {

    /**
     * Shared lazily created instance; creation is not synchronized.
     */
    private static UnitNameMessages instance = null;

    /** Ukryty konstruktor. */
    private UnitNameMessages() {
    }

    /** Tworzy instancję klasy i wczytuje zkompilowane komunikaty. */
    public static UnitNameMessages getInstance() {
        if (instance == null) {
            instance = new UnitNameMessages();
        }
        // The bundle is rebuilt on every call, not only when the instance is first created.
        instance.createBundle();
        return instance;
    }

    /** Udostępnia nazwę pakietu JAR, który zawiera komunikaty. */
    @Override
    public String getBundleNameJar() {
        return "pl.com.galnolix.retail.unitname.messages";
    }
}
