/*
 * Lazily created singleton that gives access to localized message texts loaded from a fixed bundle
 * name.
 */
package unnamed;

/**
 * Klasa udostępnia obsługę zbioru lokalizowanych tekstów komunikatów
 */
public class MessageBundle6
extends MessageBundle
{
  private static MessageBundle6 instance = null;

  private MessageBundle6()
  {}

  public static MessageBundle6 getInstance()
  {
    if(instance == null)
      instance = new MessageBundle6();
    // createBundle runs on every getInstance call, not only when the instance is first created.
    instance.createBundle();
    return instance;
  }

  public String getBundleNameJar()
  {
    return "pl.com.galnolix.retail.customersui.messages";
  }
}
