package unnamed;

/**
  Zbiór komunikatów dla pakietu
 */

public class MessageBundle13
extends MessageBundle {

  /** jedyny obiekt MessageBundle13 */
  private static MessageBundle13 instance = null;

    /** ukryty konstruktor */
    private MessageBundle13() {
        super();
    }

    /** zwraca pojedynczy obiekt komunikatów */
    public static MessageBundle13 getInstance() {
        // Lazy creation without synchronization; concurrent first calls may create more than one
        // instance.
        if (instance == null) {
            instance = new MessageBundle13();
        }
        // createBundle() is called on every getInstance(), not only when the instance is first
        // created.
        instance.createBundle();
        return instance;
    }

    /** podaj nazwe bundla dla pliku JAR */
    @Override
    public  String getBundleNameJar() {
        return "pl.com.galnolix.fiscalprinter.messages";
    }

} // MessageBundle13
