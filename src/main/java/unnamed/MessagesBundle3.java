/*
 * Lazily created singleton bundle for messages shared by the posui components. getInstance calls
 * createBundle on every call, and getBundleNameJar supplies the bundle's base name.
 */
package unnamed;

public class MessagesBundle3 extends MessageBundle {

  private static MessagesBundle3 instance = null;

  /**
   * Dostęp do kilku komunikatów wspólnych dla wszystkich komponentów
   * pakietu posui.
   */

  private MessagesBundle3() {
  }

  @SuppressWarnings("synthetic-access")
  public static MessagesBundle3 getInstance() {
    if (instance == null) {
      instance = new MessagesBundle3();
    }
    instance.createBundle();
    return instance;
  }

  @Override
  public String getBundleNameJar() {
    return "pl.com.galnolix.retail.posui.messages";
  }
}
