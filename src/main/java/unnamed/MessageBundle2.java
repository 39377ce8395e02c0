/*
 * Singleton message bundle whose getBundleNameJar reports a fixed resource name.
 */
package unnamed;

/**
 * Klasa obsługująca pliki z komunikatami.
 */
public class MessageBundle2 extends MessageBundle {

    private static MessageBundle2 instance = null;

    private MessageBundle2() {
    }

    @Override
    public String getBundleNameJar(){
        return "pl.com.galnolix.minimarket.database.messages";
    }

    /**
     * Zwraca singleton klasy
     * @return egzemplarz singletonu
     */
    public static MessageBundle2 getInstance() {
        // Created lazily on the first call. createBundle below runs on every call, not only the
        // first.
        if (instance == null) {
            instance = new MessageBundle2();
        }

        instance.createBundle();
        return instance;
    }

}
