package unnamed;

/**
 * Klasa singletona do utrzymywania pliku wiadomości.
 */
public class DbEngineMessages
    extends MessageBundle {

  /**
   * Konstruktor prywatny.
   */
  private DbEngineMessages() {
  }

  /**
   * Pobiera uchwyt do instancji klasy.
   *
   * @return uchwyt do instancji klasy.
   */
  public static DbEngineMessages getInstance() {
    // Lazy creation without synchronization; meant for a single thread.
    if (instance == null) {
      instance = new DbEngineMessages();
    }
    // The bundle is created again on every call, not only on the first.
    instance.createBundle();
    return instance;
  }

  @Override
  public String getBundleNameJar() {
    return "pl.com.galnolix.utilities.swing.dbconf.messages";
  }
  /**
   * Instancja singletona.
   */
  private static DbEngineMessages instance = null;
}
