/*
 * Lazily created singleton message bundle for user-interface texts; every getInstance call also
 * runs createBundle again.
 */
package unnamed;

public class UiMessages2 extends MessageBundle {

  private static UiMessages2 instance = null;
  
  private UiMessages2() {}
  
  public static UiMessages2 getInstance() {
    if (instance == null) instance = new UiMessages2();
    instance.createBundle();
    return instance;
  }

  public String getBundleNameJar() {
    return "pl.com.galnolix.monitoring.ui.messages";
  }

}
