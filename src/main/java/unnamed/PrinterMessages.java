package unnamed;

public class PrinterMessages extends MessageBundle {

  /**
   * Komunikaty tekstowe
   */
  private static PrinterMessages instance = null;

  private PrinterMessages() {
  }

  public static PrinterMessages getInstance() {
    if (instance == null) {
      instance = new PrinterMessages();
    }
    // The bundle is created again on every call, not only the first time.
    instance.createBundle();
    return instance;
  }

  @Override
  public String getBundleNameJar() {
    // Base name of the resource bundle for printer messages.
    return "pl.com.galnolix.notfiscalsprinter.messages";
  }
}
