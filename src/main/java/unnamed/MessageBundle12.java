/*
 * Singleton message bundle: getInstance creates the one instance on its first call, and every call
 * reruns createBundle before returning it.
 */
package unnamed;

public class MessageBundle12 extends MessageBundle {

  private static MessageBundle12 instance = null;

  private MessageBundle12() {
  }

  public static MessageBundle12 getInstance() {
    if (instance == null) {
      instance = new MessageBundle12();
    }
    instance.createBundle();
    return instance;
  }

  @Override
  public String getBundleNameJar() {
    return "pl.com.galnolix.documentprinting.templates.messages";
  }
}
