/*
 * Lazily created single instance of this package's message bundle, loaded under the base name
 * returned by getBundleNameJar.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.MessageBundle;

public class MessagesBundle
  extends MessageBundle {
  
  private static MessagesBundle instance = null;
  
  private MessagesBundle() {}
  
  @Override
  public String getBundleNameJar() {
    return "pl.com.galnolix.pcpos7.application.main.messages";
  }
  
  /**
   * createBundle runs on every call, not only when the instance is first created.
   */
  public static MessagesBundle getInstance() {
    if (instance == null) {
      instance = new MessagesBundle();
    }
    instance.createBundle();
    return instance;
  }
  
}
